// Stand-in for CameraX (not served here): a camera frame handed to an analyzer, to be closed when done with.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();

    @Override
    void close();
}
