/*
 * Reports whether Magisk appears to be present. It first scans this process's mount table for
 * known Magisk paths and defers to the native check only when none match. An I/O error while
 * reading the mount table gives false.
 */
package com.mobile.android.infocert.rootbeersupport;

import android.system.Os;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootBeerSupport {

    private static final String TAG = "RootBeerSupport";

    /**
     * Each entry is matched as a substring of a mount line, so any line that contains one of these
     * paths counts.
     */
    private static final String[] blackListedMountPaths = new String[]{
            "/sbin/.magisk/",
            "/sbin/.core/mirror",
            "/sbin/.core/img",
            "/sbin/.core/db-0/magisk.db"
    };


    public static boolean isMagiskPresent() {
        int uid = Os.getuid();
        Log.d(TAG, "Isolated UID:" + uid);
        String line;
        File file = new File("/proc/self/mounts");
        int count = 0;
        boolean isMagiskNative;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            // The count == 0 condition stops reading after the first matching line, and the break
            // stops after the first matching path, so count never exceeds 1.
            while ((line = bufferedReader.readLine()) != null && count == 0) {
                for (String blackListedMountPath : blackListedMountPaths) {
                    if (line.contains(blackListedMountPath)) {
                        Log.d(TAG, "Blacklisted Path found " + blackListedMountPath);
                        count++;
                        break;
                    }
                }
            }

            bufferedReader.close();
            fileInputStream.close();

            Log.d(TAG, "Count of detected paths " + count);
            if (count > 0) {
                Log.d(TAG, "Found magisk in atleast 1 mount path ");
                return true;
            }

            // No blacklisted mount path found: fall back to the native check
            isMagiskNative = Native.isMagiskPresentNative();
            Log.d(TAG, "Found Magisk in Native " + isMagiskNative);
            return isMagiskNative;
        } catch (IOException e) {
            // On an IOException the native check is never reached and the method returns false.
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return false;
    }
}
