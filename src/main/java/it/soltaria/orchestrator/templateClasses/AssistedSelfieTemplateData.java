package it.soltaria.orchestrator.templateClasses;

import android.graphics.Bitmap;

import com.google.gson.Gson;

/**
 * The selfie as the IQP face-matching request takes it; the image travels as Base64 JPG.
 */
public class AssistedSelfieTemplateData {

    private final String name;
    private final String contentType;
    private final String content;

    public AssistedSelfieTemplateData(String name, String contentType, Bitmap selfie) {
        this.name = name;
        this.contentType = contentType;
        this.content = DocCaptureTemplateData.toBase64(selfie);
    }

    public String getJsonString() {
        return new Gson().toJson(this);
    }
}
