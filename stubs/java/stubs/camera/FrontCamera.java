// Stand-in for the phone's front camera (CameraX preview and frame analysis on a device). It sees the
// picture stored in the app's files folder as front_camera.jpg: while started, it hands that picture to
// the listener as a JPEG frame every FRAME_INTERVAL_MS on the main thread; a still is the same picture.
package stubs.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

public class FrontCamera {

    public static final String IMAGE_FILE = "front_camera.jpg";
    public static final long FRAME_INTERVAL_MS = 100;

    public interface FrameListener {
        void onFrame(ImageProxy frame);
    }

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameListener listener;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            try {
                listener.onFrame(takeFrame());
            } catch (IOException e) {
                stop();
            }
            if (listener != null) {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public FrontCamera(Context context) {
        file = new File(context.getFilesDir(), IMAGE_FILE);
    }

    public boolean isAvailable() {
        return file.isFile();
    }

    public boolean isRunning() {
        return listener != null;
    }

    public void start(FrameListener frameListener) {
        stop();
        listener = frameListener;
        handler.post(nextFrame);
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
        listener = null;
    }

    public ImageProxy takeFrame() throws IOException {
        ByteBuffer jpeg = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg.array(), 0, jpeg.capacity(), bounds);
        return new ImageProxy() {
            @Override
            public int getFormat() {
                return ImageFormat.JPEG;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{() -> jpeg};
            }

            @Override
            public int getWidth() {
                return bounds.outWidth;
            }

            @Override
            public int getHeight() {
                return bounds.outHeight;
            }

            @Override
            public void close() {
            }
        };
    }
}
