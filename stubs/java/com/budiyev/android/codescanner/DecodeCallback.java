// Stand-in for DecodeCallback of com.budiyev.android:code-scanner (not served): receives the
// decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
