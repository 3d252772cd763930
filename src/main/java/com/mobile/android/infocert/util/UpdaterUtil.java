/*
 * Tracks whether version 3.3.0 has already been recorded, by keeping that string in
 * last_version.txt in the app's files directory. saveCurrentVersion creates the file and writes
 * the string. isNewVersion reads it back and reports true when the content differs or cannot be
 * read. Both use java.nio.file.Files on API 26 and above and stream classes below that, and I/O
 * errors are logged rather than passed to the caller.
 */
package com.mobile.android.infocert.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

public class UpdaterUtil {

    public static boolean isVeryNewVersion(Context context) {
        File file = new File(context.getFilesDir(), "last_version.txt");
        // Checks only that the file exists; unlike isNewVersion, it never reads the content.
        return !file.exists();
    }

    public static boolean isNeverInstalled(Context context) {
        // True when the files directory has no "sdk" entry, whether that entry would be a file or
        // a folder.
        return !new File(context.getFilesDir(), "sdk").exists();
    }

    public static void saveCurrentVersion(Context context) {
        try {
            File file = new File(context.getFilesDir(), "last_version.txt");
            // exists() short-circuits createNewFile. If creation returns false, nothing is written
            // and no error is logged.
            if (file.exists() || file.createNewFile()) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    saveCurrentVersion(file);
                } else {
                    saveCurrentVersionV25(file);
                }
            }
        } catch (IOException e) {
            Log.e("UpdaterUtil", e.getLocalizedMessage(), e);
        }
    }

    public static boolean isNewVersion(Context context) {
        File file = new File(context.getFilesDir(), "last_version.txt");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Despite its name, this File overload compares the file's content, while the Context
            // overload above only tests whether the file exists.
            return isVeryNewVersion(file);
        } else {
            return isNewVersionV25(file);
        }
    }

    private static boolean isNewVersionV25(File file) {
        try {
            // the reader appends a newline to every line, so trim before comparing
            String fileString = getStringFromFile(file.getPath()).trim();
            // Exact match after trimming: content "3.3.0\n" gives false, and "3.3.1" gives true.
            return !fileString.equals("3.3.0");
        } catch (Exception exception) {
            Log.e("UpdaterUtil", exception.getLocalizedMessage(), exception);
            // A missing or unreadable file ends up here and counts as a new version.
            return true;
        }
    }

    private static boolean isVeryNewVersion(File file) {
        try {
            List<String> lines = Files.readAllLines(file.toPath());
            // readAllLines strips line terminators, and only the first line is compared,
            // untrimmed; an empty file counts as new.
            return lines.isEmpty() || !lines.get(0).equals("3.3.0");
        } catch (IOException exception) {
            Log.e("UpdaterUtil", exception.getLocalizedMessage(), exception);
        }
        // Reached only when reading threw an IOException.
        return true;
    }

    private static void saveCurrentVersionV25(File file) {
        try {
            // FileWriter truncates the file, and the string is written without a trailing newline.
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write("3.3.0");
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        } catch (IOException exception) {
            Log.e("UpdaterUtil", exception.getLocalizedMessage(), exception);
        }
    }


    private static void saveCurrentVersion(File file) {
        try {
            // With no options given, Files.write creates or truncates the file before writing.
            Files.write(file.toPath(), "3.3.0".getBytes());
        } catch (IOException exception) {
            Log.e("UpdaterUtil", exception.getLocalizedMessage(), exception);
        }
    }


    private static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        // Closing the reader also closes the underlying stream, so the try-with-resources close in
        // getStringFromFile has no further effect.
        reader.close();
        return sb.toString();
    }

    private static String getStringFromFile(String filePath) throws  IOException {
        File fl = new File(filePath);
        try (FileInputStream fin = new FileInputStream(fl)) {
            return convertStreamToString(fin);
        }
    }

}
