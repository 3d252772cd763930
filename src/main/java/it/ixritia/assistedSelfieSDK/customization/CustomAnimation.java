/*
 * Maps each liveness step to a JSON animation file in the app's assets and caches the parsed JSON
 * on the enum constant itself, so every caller of the enum shares it. A caller passes an
 * AssetManager to setJsonObject, which reads the named file, parses it and stores the result.
 * getJsonObject and getJsonString then hand that result out.
 */
package it.ixritia.assistedSelfieSDK.customization;

import android.content.res.AssetManager;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public enum CustomAnimation {
    LIVENESS_PROCESSING("assisted_selfie_liveness_processing.json"),
    LIVENESS_BLINK("assisted_selfie_liveness_blink.json"),
    LIVENESS_SMILE("assisted_selfie_liveness_smile.json"),
    LIVENESS_TILT_LEFT("assisted_selfie_liveness_tilt_left.json"),
    LIVENESS_TILT_RIGHT("assisted_selfie_liveness_tilt_right.json"),
    LIVENESS_TURN_LEFT("assisted_selfie_liveness_turn_left.json"),
    LIVENESS_TURN_RIGHT("assisted_selfie_liveness_turn_right.json"),
    ;

    private static final String CLASS_NAME = "CustomAnimation - ";
    /**
     * Default folder for every constant built with the one-argument constructor; all seven
     * constants here use it.
     */
    private static final String IMAGE_ASSET_PATH = "images";

    private String resourceName;
    private String assetPath;
    private JSONObject jsonObject;

    CustomAnimation(final String resourceName) {
        this.resourceName = resourceName;
        this.assetPath = IMAGE_ASSET_PATH;
    }

    CustomAnimation(final String resourceName, final String assetPath) {
        this.resourceName = resourceName;
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * True unless assetPath was set to null, through setAssetPath or the two-argument constructor.
     */
    public boolean hasAssetPath() {
        return assetPath != null;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getJsonString() {
        // This needs a successful load first. Without one, jsonObject is null and so is the result.
        return jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonObject) : null;
    }

    /**
     * Loads the file named by this constant's resourceName.
     */
    protected synchronized void setJsonObject(AssetManager am) {
        setJsonObject(am, resourceName);
    }

    /**
     * Opens fileName straight from the assets, without the assetPath folder, and adds a newline
     * after each line read so the parsed text keeps its line breaks. Any failure, from a missing
     * file to malformed JSON, sets jsonObject to null and logs, so a failed call also discards
     * JSON loaded earlier. Locks on the constant, so loads for one constant run one at a time.
     */
    protected synchronized void setJsonObject(AssetManager am, final String fileName) {
        final String LOG_TAG = CLASS_NAME + "setJsonObject - ";
        InputStream is;
        try {
            is = am.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            String json = sb.toString();
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            jsonObject = null;
            Log.e("INIT_LOG", LOG_TAG + "Error on load " + fileName + "! Check provided animation JSON file!");
        }
    }
}
