// Stand-in for CameraX (not served here): marks the frame's underlying image as an API that must be opted into.
package androidx.camera.core;

public @interface ExperimentalGetImage {
}
