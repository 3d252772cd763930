/*
 * Shapes camera pictures and keeps them as JPEG files under the app's files folder. The resize and
 * upright-turn helpers and the camera-frame decoder work on bitmaps in memory. The save, load and
 * delete helpers resolve a bare file name against Context.getFilesDir(), so a name written by one
 * is found by the others. A bad size, a failed write, an undecodable file or a failed delete
 * becomes an AssistedSelfieException with its own error code. Rotation and frame decoding never
 * throw: they hand back the input bitmap or null.
 */
package it.ixritia.assistedSelfieSDK.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Bitmap and internal-storage helpers of the SDK. Files live in the app's files folder.
 */
public class Utilities {

    /**
     * Scales the bitmap to fit in maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) throws AssistedSelfieException {
        // An empty bitmap or a zero or negative bound would give a zero or infinite factor, so
        // both are rejected before any division.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_SCALING_IMAGE, "Unable to scale image");
        }
        // The smaller ratio makes both sides fit. For example, 4000x3000 into 1000x1000 gives
        // factors 0.25 and 0.333, so 0.25 wins and the result is 1000x750. A picture smaller than
        // the box gets a factor above 1 and is enlarged.
        float factor = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Math.max keeps a side from rounding to zero. For example, 1000x2 into 100x100 gives a
        // factor of 0.1, and the height of 0.2 would round to 0, so it becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }

    /**
     * Turns a landscape camera picture upright when the device is held in portrait. The front camera's sensor
     * is turned the other way from the back camera's.
     */
    public static Bitmap checkRotation(Context context, Bitmap bitmap, boolean frontCamera) {
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Only a wider-than-tall picture on a portrait screen is turned; square and upright
        // pictures come back unchanged, as the same instance.
        if (!portrait || bitmap.getWidth() <= bitmap.getHeight()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A quarter turn swaps width and height, so 1920x1080 becomes 1080x1920; the front camera
        // turns 270 degrees and the back camera 90.
        matrix.postRotate(frontCamera ? 270 : 90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapToInternalStorage(Bitmap bitmap, Context context, String fileName, int quality) throws AssistedSelfieException {
        // The file is created or overwritten, and try-with-resources closes the stream on every
        // path.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            // A false return from compress is turned into an IOException, so both kinds of failure
            // leave through the same ERROR_ON_SAVING_SELFIE path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG compression failed");
            }
        } catch (IOException e) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_ON_SAVING_SELFIE, "Error on saving " + fileName + ": " + e.getMessage());
        }
    }

    public static Bitmap loadBitmapFromInternalStorage(Context context, String fileName) throws AssistedSelfieException {
        // decodeFile gives null both for a missing file and for one it cannot decode, and the
        // check below treats both the same way.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
        if (bitmap == null) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_ON_LOADING_SELFIE, "Error on loading " + fileName);
        }
        return bitmap;
    }

    public static void cleanPhotoFile(Context context, String fileName) throws AssistedSelfieException {
        File file = new File(context.getFilesDir(), fileName);
        // A file that does not exist counts as already clean; only a delete that fails on an
        // existing file throws.
        if (file.exists() && !file.delete()) {
            throw new AssistedSelfieException(AssistedSelfieErrorCode.CRITICAL_INTERNAL_ERROR, "Error on deleting " + fileName);
        }
    }

    /**
     * Decodes a JPEG camera image; other formats give null.
     */
    public static Bitmap toBitmap(ImageProxy image) {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        // A JPEG ImageProxy carries the whole encoded picture in a single plane, so any other
        // format or plane count is refused.
        if (image.getFormat() != ImageFormat.JPEG || planes == null || planes.length != 1) {
            return null;
        }
        ByteBuffer buffer = planes[0].getBuffer();
        // Rewinding reads the buffer from its start even if it was read before; remaining() then
        // sizes the array to the full content.
        buffer.rewind();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
