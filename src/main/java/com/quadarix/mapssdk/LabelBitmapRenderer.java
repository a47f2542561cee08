/*
 * Draws a marker bitmap that combines an icon with a rounded label holding either text or a small
 * bitmap, centred on the icon's anchor point. The label size is measured first. The canvas is then
 * enlarged evenly around the icon so the label still fits, and finally the icon and label are
 * painted. It returns null when the label has neither text nor bitmap.
 */
package com.quadarix.mapssdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.DisplayMetrics;

final class LabelBitmapRenderer {

    static Bitmap render(LabelInfo label) {
        Bitmap icon = label.icon;
        float density = label.density;
        Size iconSize = new Size(icon.getWidth(), icon.getHeight());

        PointF anchor = label.anchor.point;

        // calculate the label size
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(label.typeface);
        textPaint.setColor(label.textColor);
        // Text size and padding are given in density-independent units and are scaled to pixels by
        // the display density here.
        textPaint.setTextSize(label.textSize * density);
        float padding = label.padding * density;
        float doublePadding = padding * 2;

        Size pl;
        if (label.text != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(label.text, 0, label.text.length(), bounds);
            pl = new Size(bounds.width() + doublePadding, bounds.height() + doublePadding);
        } else if (label.labelBitmap != null) {
            // calculate label size
            Rect bounds = new Rect(0, 0, label.labelBitmap.getWidth(), label.labelBitmap.getHeight());
            float labelSize = bounds.height() + doublePadding;
            pl = new Size(bounds.width() + doublePadding, labelSize);
        } else return null;

        // the label is at least as wide as it is high
        float labelSize = pl.width > pl.height ? pl.width : pl.height;
        pl = new Size(labelSize, pl.height);

        // calculate the dimensions of the bitmap
        float dim1, dim2, dimx, dimy;
        // Worked example: 40x40 icon, anchor (0.9, 0.1), label 30x20. dim1 = 30/40/2 + 0.9 =
        // 1.275, so dimx = (1 + 2*0.275) * 40 = 62; dim2 = 20/40/2 + 0.9 = 1.15, so dimy = 1.3 *
        // 40 = 52.
        dim1 = pl.width / iconSize.width / 2;
        dim2 = pl.height / iconSize.height / 2;
        float vl = anchor.x < (1 - anchor.x) ? (1 - anchor.x) : anchor.x;
        dim1 += vl;
        vl = anchor.y < (1 - anchor.y) ? (1 - anchor.y) : anchor.y;
        dim2 += vl;
        // Any overflow past one icon size is doubled because the canvas grows on both sides to
        // keep the icon centred; with no overflow the canvas stays the icon's size.
        dimx = dim1 > 1 ? 1 + (2 * (dim1 - 1)) : 1;
        dimx *= iconSize.width;
        dimy = dim2 > 1 ? 1 + (2 * (dim2 - 1)) : 1;
        dimy *= iconSize.height;

        Size d = new Size(dimx, dimy);
        PointF biasOffset = new PointF((dimx - iconSize.width) / 2, (dimy - iconSize.height) / 2);
        // Continuing the example: bias (11, 6), label offset (11 + 36 - 15, 6 + 4 - 10) = (32, 0),
        // so the 30-wide label ends exactly at the 62-pixel right edge.
        PointF labelOffset = new PointF(biasOffset.x + (iconSize.width * anchor.x) - ((pl.width) / 2), biasOffset.y + (iconSize.height * anchor.y) - ((pl.height) / 2));

        Bitmap canvasBitmap = Bitmap.createBitmap((int) d.width, (int) d.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        // draw the bitmap
        int scalar;
        // scalar is the shorter canvas side minus padding. The icon is drawn at its original size,
        // centred by the bias offset.
        if (d.width > d.height) {
            scalar = (int) (d.height - doublePadding);
        } else {
            scalar = (int) (d.width - doublePadding);
        }
        canvas.drawBitmap(label.icon, biasOffset.x, biasOffset.y, new Paint());
        RectF labelRect = new RectF(labelOffset.x, labelOffset.y, labelOffset.x + pl.width, labelOffset.y + pl.height);
        Paint labelRectPaint = new Paint();
        labelRectPaint.setColor(label.backgroundColor);

        if (label.text != null) {
            // draw the label rect
            float d1 = (Math.min(labelRect.height(), labelRect.width())) / 2;
            canvas.drawRoundRect(labelRect, d1, d1, labelRectPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text is centred horizontally, with its baseline one padding above the rect's bottom.
            canvas.drawText(label.text, labelRect.centerX(), labelRect.bottom - padding, textPaint);
        } else {
            Bitmap labelBitmap = label.labelBitmap;
            float d1 = (Math.min(labelRect.height(), labelRect.width())) / 2;
            canvas.drawRoundRect(labelRect, d1, d1, labelRectPaint);

            Paint p = new Paint();
            p.setColor(android.graphics.Color.WHITE);
            // The label bitmap is stretched to fill the whole rect, padding included.
            canvas.drawBitmap(labelBitmap, null, labelRect, p);
        }
        // Tags the bitmap with the dpi its pixel sizes were scaled for; for example, density 2
        // gives 320.
        canvasBitmap.setDensity(Math.round(density * DisplayMetrics.DENSITY_DEFAULT));
        return canvasBitmap;
    }

    static final class Size {
        public float width;
        public float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "Size{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
