/*
 * A mutable pair of doubles; negate flips both signs in place and returns the same instance, not a
 * copy.
 */
package com.quadarix.mapssdk;

final class Vector2D {
    double x;
    double y;

    Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D negate() {
        this.x = -this.x;
        this.y = -this.y;
        return this;
    }

    @Override
    public String toString() {
        return "Vector2D{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

}
