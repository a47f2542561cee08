// Stand-in for CameraX (not served here): the camera of this machine is an image file, named by the system
// property "camera.image"; each bound analysis use case gets its frame once on binding.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    public static Future<ProcessCameraProvider> getInstance(Context context) {
        return CompletableFuture.completedFuture(INSTANCE);
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        String path = System.getProperty("camera.image");
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        for (UseCase useCase : useCases) {
            bound.add(useCase);
            if (frame != null && useCase instanceof ImageAnalysis) {
                ((ImageAnalysis) useCase).deliver(frame);
            }
        }
    }

    public void unbindAll() {
        bound.clear();
    }
}
