/*
 * Supplies the API implementation, a new RetrofitNetworkService on every call.
 */
package sdk.top.com.toplibrary;

import sdk.top.com.toplibrary.api.TopApiInterface;

class NetworkManagerFactory {


    public TopApiInterface getNetworkManager() {
        return new RetrofitNetworkService();
    }

}
