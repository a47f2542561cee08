// Stand-in for CameraX (not served here): the analysis use case, handing each camera frame to its analyzer.
package androidx.camera.core;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Called by the camera provider with each frame while the use case is bound. */
    public void deliver(Bitmap frame) {
        if (analyzer != null) executor.execute(() -> analyzer.analyze(new BitmapFrame(frame)));
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
