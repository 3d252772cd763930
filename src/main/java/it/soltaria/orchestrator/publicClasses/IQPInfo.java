/*
 * Holds five connection settings as strings and reports through completeInfo whether all are
 * usable. Only the base URL has a setter; the other four have getters only.
 */
package it.soltaria.orchestrator.publicClasses;

import android.text.TextUtils;

/**
 * The IQP server settings: base URL, OAuth URL and credentials.
 */
public class IQPInfo {

    private String base_url;
    private String user;
    private String secret;
    private String apiKey;
    private String oAuthUrl;

    /**
     * True only when none of the five fields is null or empty. One missing value, such as an empty
     * secret, makes it false.
     */
    public boolean completeInfo() {
        return !TextUtils.isEmpty(base_url) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(secret)
                && !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(oAuthUrl);
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getUser() {
        return user;
    }

    public String getSecret() {
        return secret;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getoAuthUrl() {
        return oAuthUrl;
    }
}
