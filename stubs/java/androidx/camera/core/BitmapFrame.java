// Stand-in for CameraX (not served here): a frame of the image-file camera, an upright RGBA_8888 image of one plane.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class BitmapFrame implements ImageProxy {
    private final Image image;

    BitmapFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        ByteBuffer pixels = ByteBuffer.allocate(colors.length * 4);
        for (int color : colors) pixels.putInt(color << 8 | color >>> 24);
        pixels.rewind();
        Image.Plane plane = new Image.Plane() {
            @Override public int getRowStride() { return width * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return pixels; }
        };
        image = new Image() {
            @Override public int getFormat() { return PixelFormat.RGBA_8888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            // The timestamp is fixed at 0, whereas a camera Image carries its capture time.
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return new Plane[] {plane}; }
            @Override public void close() { }
        };
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public ImageInfo getImageInfo() {
        // Rotation is always 0 here; CameraX reports the degrees that turn the frame upright.
        return () -> 0;
    }

    @Override
    public void close() {
        image.close();
    }
}
