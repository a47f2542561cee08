// Stand-in for CameraX (not served here): the preview use case; this machine has no screen to show frames on.
package androidx.camera.core;

public final class Preview extends UseCase {
    /** Where the preview's frames go (a PreviewView); the image-file camera sends none. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
