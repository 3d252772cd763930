/*
 * Loads the "native-lib" library when the class is first used and exposes its native Magisk check.
 */
package com.mobile.android.infocert.rootbeersupport;

class Native {

    static native boolean isMagiskPresentNative();

    static {
        System.loadLibrary("native-lib");
    }
}
