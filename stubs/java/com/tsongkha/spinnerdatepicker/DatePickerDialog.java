// Stand-in for SpinnerDatePicker's DatePickerDialog (the library is not served here): a dialog around one DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    /**
     * The library builds its own spinner-style picker, but this stub wraps the platform
     * DatePicker, so the library's spinner layout is not reproduced.
     */
    DatePickerDialog(Context context, OnDateSetListener callback, boolean showTitle) {
        super(context);
        picker = new DatePicker(context);
        setView(picker);
        if (!showTitle) setTitle(null);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (callback != null) callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}
