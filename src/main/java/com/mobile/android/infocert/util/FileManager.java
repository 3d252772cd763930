package com.mobile.android.infocert.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mobile.android.infocert.util.provider.MySoltaRiaFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves downloaded documents in the app's files and shares them with other apps.
 */
public class FileManager {

    /**
     * Copies what the URL serves into the file, creating its folder.
     */
    public static void downloadFile(URL url, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Writes the bytes to a file of that name in the app's files.
     */
    public static File fileFromByte(Context context, String fileName, byte[] bytes) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Offers the file to the apps that take a PDF, through the app's file provider.
     */
    public static void shareFile(Activity activity, File file) {
        Uri uri = MySoltaRiaFileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
