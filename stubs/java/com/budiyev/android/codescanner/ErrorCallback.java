// Stand-in for ErrorCallback of com.budiyev.android:code-scanner (not served). The library reports
// camera errors through it; the stand-in has no camera, so it never calls it.
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Exception error);
}
