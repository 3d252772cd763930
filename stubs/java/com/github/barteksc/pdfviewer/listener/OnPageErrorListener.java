// Stand-in for the listener of com.github.barteksc:android-pdf-viewer (see PDFView).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
