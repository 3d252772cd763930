/*
 * Holds one TopApiInterface for the whole process: the eager singleton asks NetworkManagerFactory
 * once, and getApiInterface returns that same RetrofitNetworkService on every call.
 */
package sdk.top.com.toplibrary;

import sdk.top.com.toplibrary.api.TopApiInterface;

public class TopApiClient {

    private static final TopApiClient ourInstance = new TopApiClient();
    private TopApiInterface apiInterface;

    public static TopApiClient getInstance() {
        return ourInstance;
    }

    private TopApiClient() {
        apiInterface = new NetworkManagerFactory().getNetworkManager();
    }

    public TopApiInterface getApiInterface() {
        return apiInterface;
    }
}
