// Stand-in for the phone's front camera (CameraX preview and frame analysis on a device). It sees the
// picture stored in the app's files folder as front_camera.jpg: while started, it hands that picture to
// the listener as a JPEG frame every FRAME_INTERVAL_MS on the main thread; a still is the same picture.
// While recording (the phone's video recorder), the frames are kept and written as an MP4 file with one
// Motion-JPEG video track when the recording stops.
package stubs.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrontCamera {

    public static final String IMAGE_FILE = "front_camera.jpg";
    public static final long FRAME_INTERVAL_MS = 100;

    public interface FrameListener {
        void onFrame(ImageProxy frame);
    }

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameListener listener;
    private File recordingFile;
    private final List<Sample> recorded = new ArrayList<>();
    private int width;
    private int height;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            try {
                ImageProxy frame = takeFrame();
                if (recordingFile != null) {
                    recorded.add(new SampleImpl(frame.getPlanes()[0].getBuffer()));
                    width = frame.getWidth();
                    height = frame.getHeight();
                }
                listener.onFrame(frame);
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

    public void startRecording(File file) {
        recorded.clear();
        recordingFile = file;
    }

    public void stopRecording() throws IOException {
        Movie movie = new Movie();
        movie.addTrack(new MotionJpegTrack());
        try (FileOutputStream out = new FileOutputStream(recordingFile)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        } finally {
            recordingFile = null;
        }
    }

    /** The recorded frames as a video track, each shown for FRAME_INTERVAL_MS. */
    private class MotionJpegTrack extends AbstractTrack {
        private final List<Sample> samples = new ArrayList<>(recorded);
        private final TrackMetaData metaData = new TrackMetaData();

        MotionJpegTrack() {
            super("front camera");
            metaData.setTimescale(1000);
            metaData.setWidth(width);
            metaData.setHeight(height);
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            VisualSampleEntry jpeg = new VisualSampleEntry("jpeg");
            jpeg.setDataReferenceIndex(1);
            jpeg.setWidth(width);
            jpeg.setHeight(height);
            jpeg.setDepth(24);
            SampleDescriptionBox box = new SampleDescriptionBox();
            box.addBox(jpeg);
            return box;
        }

        @Override
        public long[] getSampleDurations() {
            long[] durations = new long[samples.size()];
            Arrays.fill(durations, FRAME_INTERVAL_MS);
            return durations;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }

    public ImageProxy takeFrame() throws IOException {
        ByteBuffer jpeg = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg.array(), 0, jpeg.capacity(), bounds);
        return new ImageProxy() {
            @Override
            public int getFormat() {
                // Each frame here reports JPEG and has one plane that holds the whole file.
                // CameraX's ImageAnalysis instead delivers YUV_420_888 frames with three planes by
                // default.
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

            // Closing does nothing here, so a frame left open holds nothing back. In CameraX,
            // close releases the image, and image analysis delivers no further frame until the
            // current one is closed.
            @Override
            public void close() {
            }
        };
    }
}
