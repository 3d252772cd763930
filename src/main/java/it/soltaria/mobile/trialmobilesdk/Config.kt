/*
 * Holds two NetworkEnvironment settings as lazy singletons, each built once on first access and
 * reused afterwards.
 */
package it.soltaria.mobile.trialmobilesdk

import eu.velnetix.networking.NetworkEnvironment

object Config {

    val networkEnvironment: NetworkEnvironment by lazy {
        NetworkEnvironment("Trial API Production",
            "https://trial-api.example/api/v2",
            hashMapOf("Content-Type" to "text/json")
        )
    }

    /**
     * Unlike the API environment, this one gets an empty header map, so it carries no Content-Type
     * entry.
     */
    val timeNetworkEnvironment: NetworkEnvironment by lazy {
        NetworkEnvironment("Time network",
            "https://www.google.com",
            hashMapOf<String, String>()
        )
    }

}
