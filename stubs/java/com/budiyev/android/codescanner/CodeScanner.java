// Stand-in for CodeScanner of com.budiyev.android:code-scanner, which is not served: only the
// members that QRCodeReaderFragment uses. There is no camera: the frame is the image handed to the
// CodeScannerView. While the preview runs, each frame is decoded with zxing core in the formats set
// and the text goes to the decode callback; in single mode the preview then stops until
// startPreview is called again. A frame without a readable code gives nothing, as on a camera.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CodeScanner {
    public static final int CAMERA_BACK = -1;

    private final CodeScannerView scannerView;
    private ScanMode scanMode = ScanMode.SINGLE;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = Collections.singletonList(BarcodeFormat.QR_CODE);
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        scannerView = view;
        view.setScanner(this);
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void startPreview() {
        previewActive = true;
        decodeFrame();
    }

    public void releaseResources() {
        previewActive = false;
    }

    /** Decodes the frame that the view shows, if the preview runs. */
    void decodeFrame() {
        Bitmap frame = scannerView.getFrame();
        if (!previewActive || frame == null || decodeCallback == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return;
        }
        if (scanMode == ScanMode.SINGLE) {
            previewActive = false;
        }
        decodeCallback.onDecoded(result);
    }
}
