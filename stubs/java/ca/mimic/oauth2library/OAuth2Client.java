// Stand-in for the OAuth2 client library ca.mimic:oauth2library (not served by the registries here):
// the members the orchestrator calls. It asks the token URL for an access token with an OAuth2
// client_credentials grant (client id and secret as HTTP Basic credentials).
package ca.mimic.oauth2library;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OAuth2Client {
    private final String clientId;
    private final String clientSecret;
    private final String site;
    private final String grantType;

    private OAuth2Client(Builder builder) {
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        site = builder.site;
        grantType = builder.grantType;
    }

    public OAuthResponse requestAccessToken() throws IOException {
        Request request = new Request.Builder().url(site)
                .header("Authorization", Credentials.basic(clientId, clientSecret))
                .post(new FormBody.Builder().add("grant_type", grantType).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new OAuthResponse(response.code(), response.body() != null ? response.body().string() : "");
        }
    }

    public static class Builder {
        private final String clientId;
        private final String clientSecret;
        private final String site;
        private String grantType;

        public Builder(String clientId, String clientSecret, String site) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.site = site;
        }

        public Builder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        public OAuth2Client build() {
            return new OAuth2Client(this);
        }
    }
}
