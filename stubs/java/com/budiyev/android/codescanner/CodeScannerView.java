// Stand-in for CodeScannerView of com.budiyev.android:code-scanner, which is not served. Instead of
// a camera preview it shows the image handed to it (setImageBitmap / setImageDrawable), which is
// the frame its CodeScanner decodes.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CodeScannerView extends AppCompatImageView {
    private CodeScanner scanner;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setScanner(CodeScanner scanner) {
        this.scanner = scanner;
    }

    Bitmap getFrame() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (scanner != null) {
            scanner.decodeFrame();
        }
    }
}
