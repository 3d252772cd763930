// Stand-in for the PDF viewer widget of com.github.barteksc:android-pdf-viewer (not served here; it
// renders through the native pdfium library). It reads the file, checks that it is a PDF, counts its
// pages and shows the document's name and page count as text; the load and error listeners are
// called as the widget would call them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) throw new IOException("not a PDF: " + file.getName());
                int pages = 0;
                for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
                setText(file.getName() + "\n" + "page " + Math.min(defaultPage + 1, pages) + " / " + pages);
                if (onLoad != null) onLoad.loadComplete(pages);
            } catch (IOException e) {
                setText(file.getName());
                if (onError != null) onError.onError(e);
            }
        }
    }
}
