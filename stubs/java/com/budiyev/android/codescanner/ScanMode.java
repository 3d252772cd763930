// Stand-in for ScanMode of com.budiyev.android:code-scanner (not served): SINGLE stops the preview
// after the first decoded code.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE
}
