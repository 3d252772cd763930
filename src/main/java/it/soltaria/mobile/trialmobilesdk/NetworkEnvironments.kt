/*
 * Lists the API environments the SDK can target, each wrapping a NetworkEnvironment built from a
 * display name, a base URL ending in the v2 API path, and the default headers sent with its
 * requests.
 */
package it.soltaria.mobile.trialmobilesdk

import eu.velnetix.networking.NetworkEnvironment

enum class NetworkEnvironments(val value: NetworkEnvironment) {

    PROD(NetworkEnvironment("Trial API Production", "https://prod.service.example/api/v2", hashMapOf("Content-Type" to "text/json"))),

    /**
     * TEST and SVIL also send an Expect: 100-continue header, which PROD and LOCAL leave out.
     */
    TEST(NetworkEnvironment("Trial API Test", "https://test.service.example/api/v2", hashMapOf("Content-Type" to "text/json", "Expect" to "100-continue"))),

    SVIL(NetworkEnvironment("Trial API Sviluppo", "http://dev.service.example/api/v2", hashMapOf("Content-Type" to "text/json", "Expect" to "100-continue"))),

    // The server on this machine, at the app's setting "server.url" (EndpointHelper).
    LOCAL(NetworkEnvironment("Trial API Local", System.getProperty("server.url") + "api/v2", hashMapOf("Content-Type" to "text/json"))),
}
