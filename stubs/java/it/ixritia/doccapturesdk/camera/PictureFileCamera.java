// Stand-in for the device camera of DocCapture's capture screen (a camera preview and shutter on a
// phone): it hands the screen a picture read from a file, which the caller names in the extra
// EXTRA_PICTURE_FILE of DocCapture's intent, in place of a camera frame.
package it.ixritia.doccapturesdk.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureFileCamera {
    public static final String EXTRA_PICTURE_FILE = "pictureFile";

    private final String pictureFile;

    public PictureFileCamera(Intent intent) {
        pictureFile = intent.getStringExtra(EXTRA_PICTURE_FILE);
    }

    /** The "frame" of this camera, or null when no picture can be read. */
    public Bitmap takePicture() {
        return pictureFile == null ? null : BitmapFactory.decodeFile(pictureFile);
    }
}
