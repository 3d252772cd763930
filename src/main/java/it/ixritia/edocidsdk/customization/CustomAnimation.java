/*
 * Holds the two NFC animation slots shown while waiting for a document and while reading it, each
 * with a default file name, an asset folder and an optional user-supplied animation. Both setJSON
 * overloads store the animation in jsonName and mark the slot user-defined, and getJsonName
 * returns null until one of them has run. Enum constants are single shared instances, so these
 * values apply to the whole process and must be set before screens read them.
 */
package it.ixritia.edocidsdk.customization;

import android.content.Context;
import android.util.Log;

import it.ixritia.edocidsdk.exceptions.EDocIDException;

import org.json.JSONObject;

public enum CustomAnimation {
    SEARCH_ANIMATION("edocid_nfc_waiting_animation.json", null) {
        @Override
        public String getJsonName() {
            // An unset slot returns null here, not the file name passed to the constructor.
            if (!isUserDefined())
                return null;
            else
                return SEARCH_ANIMATION.jsonName;
        }
    },
    PROCESS_ANIMATION(
            "edocid_nfc_reading_animation.json", null) {
        @Override
        public String getJsonName() {
            if (!isUserDefined())
                return null;
            else
                return PROCESS_ANIMATION.jsonName;
        }
    }
    ;

    private String resourceName;
    private String jsonName;
    private boolean userDefined;
    /**
     * Asset folder, "images" by default; setting it to null makes hasAssetPath return false.
     */
    private String assetPath;

    CustomAnimation(String resourceName, String jsonName) {
        this.resourceName = resourceName;
        this.jsonName = jsonName;
        userDefined = false;
        assetPath = "images"; // default path for animations (assets)
    }

    public String getAssetPath() { return assetPath; }
    public String getJsonName() {
        return jsonName;
    }
    public String getResourceName() { return resourceName; }
    public boolean hasAssetPath() { return assetPath != null; }
    public boolean isUserDefined() {
        return userDefined;
    }

    public void setAssetPath(String assetPath) { this.assetPath = assetPath; }

    protected synchronized void setJSON(String json) {
        this.jsonName = json;
        this.userDefined = true;
    }

    protected synchronized void setJSON(Context context, String jsonResourceName) {
        String prefixDebug = "CustomAnimation - setValue - ";
        try {
            JSONObject json = CustomizerUtils.loadAnimation(context, jsonResourceName);
            // On success jsonName holds the serialized JSON content rather than a file name.
            this.jsonName = json instanceof JSONObject ? ((JSONObject) json).toString() : json.toString() ;
            userDefined = true;
        } catch (EDocIDException e) {
            Log.e("INIT_LOG", prefixDebug + "Key not found! - " + jsonResourceName);
        }
    }
}
