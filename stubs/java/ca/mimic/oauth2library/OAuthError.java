// Stand-in for ca.mimic:oauth2library (see OAuth2Client): the error of a refused token request.
package ca.mimic.oauth2library;

public class OAuthError {
    private final String error;

    OAuthError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
