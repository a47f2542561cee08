// Stand-in for the indoor-maps SDK's default marker icon (the SDK's art is not served here): a plain solid dot.
package com.quadarix.mapssdk;

import android.graphics.Bitmap;
import android.graphics.Color;

final class DefaultIcons {
    static Bitmap icon;

    private DefaultIcons() {
    }

    static void load() {
        icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(0x1E, 0x6F, 0xD9));
    }
}
