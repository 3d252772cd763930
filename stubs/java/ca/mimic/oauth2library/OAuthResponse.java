// Stand-in for ca.mimic:oauth2library (see OAuth2Client): the token endpoint's answer.
package ca.mimic.oauth2library;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthResponse {
    private final int code;
    private final JSONObject body;

    OAuthResponse(int code, String body) {
        this.code = code;
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        this.body = json;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300 && body.has("access_token");
    }

    public String getAccessToken() {
        return body.optString("access_token", null);
    }

    public OAuthError getOAuthError() {
        return new OAuthError(body.optString("error", "HTTP " + code));
    }

    public int getCode() {
        return code;
    }
}
