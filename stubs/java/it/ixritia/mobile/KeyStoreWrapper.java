// Stand-in for KeyStoreWrapper of the STS SDK (it.ixritia.mobile), which ships with its native
// library android_wrapper and is not served. The stand-in of that library (stubs/native) keeps its
// store in files under the app's files folder, so there is no key store to set up here.
package it.ixritia.mobile;

import android.app.Activity;

public final class KeyStoreWrapper {
    public static void init(Activity ctx) {
    }
}
