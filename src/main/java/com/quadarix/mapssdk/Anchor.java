/*
 * Holds four preset anchor points as fractions of an icon's width and height, each 0.1 from two
 * edges.
 */
package com.quadarix.mapssdk;

import android.graphics.PointF;

final class Anchor {
    PointF point;

    static Anchor anchorRightTop = new Anchor(0.9f, 0.1f);
    static Anchor anchorLeftTop = new Anchor(0.1f, 0.1f);
    static Anchor anchorRightBottom = new Anchor(0.9f, 0.9f);
    static Anchor anchorLeftBottom = new Anchor(0.1f, 0.9f);

    private Anchor(float x, float y) {
        this.point = new PointF(x, y);
    }

}
