// Stand-in for SpinnerDatePicker's DatePicker (the library is not served here): the platform's date picker.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context) {
        super(context);
    }
}
