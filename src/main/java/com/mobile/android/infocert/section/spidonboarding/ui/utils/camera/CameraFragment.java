/*
 * Drives a FrontCamera for a camera screen. The camera is built in onCreate, started in onResume
 * through startPreview and stopped in onPause, so frames arrive only while the fragment is
 * resumed. Each frame is decoded with BitmapFactory from the bytes of its first plane and drawn
 * over the whole TextureView that the subclass names. Subclasses start and stop recordings;
 * mIsRecordingVideo tells them whether one is running, and getCurrentFile gives the file last
 * recorded into.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.utils.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TextureView;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import stubs.camera.FrontCamera;

/**
 * Base of the onboarding's camera screens: while the screen is resumed it shows the front camera in
 * the view that getTextureResource names, and it records video clips into new files of the app.
 */
public abstract class CameraFragment extends Fragment {

    protected boolean mIsRecordingVideo;
    private FrontCamera camera;
    private File currentFile;

    public abstract int getTextureResource();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = new FrontCamera(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        camera.stop();
        super.onPause();
    }

    protected void startPreview() {
        // requireView means startPreview needs the fragment's view to exist; onResume runs after
        // onCreateView, so the lookup succeeds on each resume.
        TextureView preview = requireView().findViewById(getTextureResource());
        camera.start(frame -> show(preview, frame));
    }

    private static void show(TextureView preview, ImageProxy frame) {
        Canvas canvas = preview.isAvailable() ? preview.lockCanvas() : null;
        if (canvas != null) {
            ByteBuffer jpeg = frame.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[jpeg.remaining()];
            // duplicate() reads through a separate position over the same bytes, so the frame's
            // own buffer keeps its position for any other reader of that plane.
            jpeg.duplicate().get(bytes);
            Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A null source rect takes the whole bitmap and the destination is the full canvas, so
            // the picture is stretched to fill the view without keeping its aspect ratio.
            canvas.drawBitmap(picture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            preview.unlockCanvasAndPost(canvas);
        }
    }

    protected void startRecordingVideo() {
        // The file is stored before recording starts, so getCurrentFile names it both during the
        // recording and after it stops.
        currentFile = getOutputMediaFile();
        camera.startRecording(currentFile);
        mIsRecordingVideo = true;
    }

    protected void stopRecordingVideo() throws IOException {
        mIsRecordingVideo = false;
        camera.stopRecording();
    }

    protected File getCurrentFile() {
        return currentFile;
    }

    /**
     * A new file in the app's videos folder, or null when the folder can't be made.
     */
    protected File getOutputMediaFile() {
        File folder = new File(requireContext().getFilesDir(), "videos");
        return folder.isDirectory() || folder.mkdirs() ? new File(folder, "VID_" + System.currentTimeMillis() + ".mp4") : null;
    }
}
