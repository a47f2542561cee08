// Stand-in for the indoor-maps SDK's marker icon description (the SDK is not served here): the icon's source, size, tint and anchor.
package com.quadarix.mapssdk;

import android.graphics.Bitmap;

final class MPIconInfo {
    static final int BITMAP = 1 << 2;
    static final int BITMAP_DRAWABLE = 1 << 3;
    static final int VECTOR_DRAWABLE = 1 << 4;
    static final int SIZE = 1 << 5;

    Bitmap bitmap;
    int resourceId;
    int width;
    int height;
    int tintColor;
    float anchorU = 0.5f;
    float anchorV = 0.5f;
    private int flags;

    /** True when every bit of the mask is set. */
    boolean flagsSet(int mask) {
        return (flags & mask) == mask;
    }

    /** True once a bitmap or a drawable resource is the icon's source. */
    boolean hasContent() {
        return bitmap != null || resourceId != 0;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resourceId = 0;
        flags = (flags & SIZE) | BITMAP;
    }

    void setBitmap(Bitmap bitmap, int width, int height) {
        setBitmap(bitmap);
        setSize(width, height);
    }

    void setDrawableRes(int resId) {
        bitmap = null;
        resourceId = resId;
        flags = (flags & SIZE) | BITMAP_DRAWABLE;
    }

    void setDrawableRes(int resId, int width, int height) {
        setDrawableRes(resId);
        setSize(width, height);
    }

    void setVectorRes(int resId) {
        bitmap = null;
        resourceId = resId;
        flags = (flags & SIZE) | VECTOR_DRAWABLE;
    }

    void setVectorRes(int resId, int width, int height) {
        setVectorRes(resId);
        setSize(width, height);
    }

    void setTintColor(int color) {
        tintColor = color;
    }

    void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    private void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        flags |= SIZE;
    }
}
