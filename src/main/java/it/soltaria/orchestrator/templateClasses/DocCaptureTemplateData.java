/*
 * Takes one captured document side plus its descriptive fields and turns the bitmap into a Base64
 * string in the constructor, so the object never holds the image itself. getJsonString then writes
 * every field through Gson as the request body. The selfie and eDoc holder classes of this package
 * reuse the static helper.
 */
package it.soltaria.orchestrator.templateClasses;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;

/**
 * A captured document side as the IQP evidence request takes it; the image travels as Base64 JPG.
 */
public class DocCaptureTemplateData {

    private final String category;
    private final String side;
    private final String type;
    private final String name;
    private final String contentType;
    private final String source;
    private final String content;

    public DocCaptureTemplateData(String category, String side, String type, String name, String contentType, String source, Bitmap image) {
        this.category = category;
        this.side = side;
        this.type = type;
        this.name = name;
        this.contentType = contentType;
        this.source = source;
        this.content = toBase64(image);
    }

    public String getName() {
        return name;
    }

    public String getJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * A null bitmap gives null, which Gson leaves out by default. Otherwise the image is
     * compressed as JPEG at quality 100 and encoded with NO_WRAP, so there are no line breaks
     * inside the JSON value.
     */
    static String toBase64(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
