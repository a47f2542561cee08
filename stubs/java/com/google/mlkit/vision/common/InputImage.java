// Stand-in for ML Kit (not served here): an image handed to a detector, kept as its ARGB colours.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public final class InputImage {
    private final int width;
    private final int height;
    private final int[] colors;

    private InputImage(int width, int height, int[] colors) {
        this.width = width;
        this.height = height;
        this.colors = colors;
    }

    /** An RGBA_8888 camera image (the only format the camera stand-in makes); the rotation is not applied. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int[] colors = new int[image.getWidth() * image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgba = buffer.getInt(y * plane.getRowStride() + x * plane.getPixelStride());
                colors[y * image.getWidth() + x] = rgba >>> 8 | rgba << 24;
            }
        }
        return new InputImage(image.getWidth(), image.getHeight(), colors);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int[] getColors() {
        return colors;
    }
}
