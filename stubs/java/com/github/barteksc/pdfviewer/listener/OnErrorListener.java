// Stand-in for the listener of com.github.barteksc:android-pdf-viewer (see PDFView).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
