// Stand-in for CameraX (not served here): a use case bound to the camera.
package androidx.camera.core;

public abstract class UseCase {
}
