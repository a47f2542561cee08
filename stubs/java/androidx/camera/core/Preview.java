// Stand-in for CameraX (not served here): the preview use case; this machine has no screen to show frames on.
package androidx.camera.core;

public final class Preview extends UseCase {
    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
