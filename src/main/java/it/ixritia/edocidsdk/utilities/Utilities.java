package it.ixritia.edocidsdk.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

public class Utilities {

    /**
     * Puts a value between double quotes for messages and toString; null prints as null.
     */
    public static String quote(String value) {
        return value == null ? "null" : "\"" + value + "\"";
    }

    /**
     * Turns an MRZ name into plain text: the '<' fillers become spaces, repeated spaces are
     * merged and the ends trimmed, e.g. "MARIO<LUIGI<<" gives "MARIO LUIGI".
     */
    public static String cleanNameFromInvalidChars(String name) {
        return name.replace('<', ' ').trim().replaceAll("\\s+", " ");
    }

    /**
     * Loads an image saved in the app's internal storage (Context.openFileInput).
     */
    public static Bitmap loadBitmapFromInternalStorage(Context context, String fileName) throws EDocIDException {
        try (InputStream in = context.openFileInput(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                throw new EDocIDException(EDocIDErrorCode.ERROR_ON_LOADING_PHOTO, "Invalid image in file: " + quote(fileName));
            return bitmap;
        } catch (IOException e) {
            throw new EDocIDException(EDocIDErrorCode.ERROR_ON_LOADING_PHOTO, "Error on load photo " + quote(fileName) + ": " + e.getMessage());
        }
    }
}
