// Stand-in for CameraX's ImageCapture use case (see ImageProxy.java beside this file): a still picture
// is taken from the FrontCamera stand-in and handed to the callback on the given executor.
package androidx.camera.core;

import java.io.IOException;
import java.util.concurrent.Executor;

import stubs.camera.FrontCamera;

public class ImageCapture {

    private final FrontCamera camera;

    public ImageCapture(FrontCamera camera) {
        this.camera = camera;
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> {
            try {
                callback.onCaptureSuccess(camera.takeFrame());
            } catch (IOException e) {
                // the picture could not be read: like a camera error, nothing is delivered
            }
        });
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
        }
    }
}
