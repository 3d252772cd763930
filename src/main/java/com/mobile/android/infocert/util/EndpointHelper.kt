/*
 * Resolves the app's server endpoints from a fixed table of four environments, selected by a
 * server-address id stored in the default shared preferences. Each table row is a string map built
 * by createCustomAddress. The table is rebuilt on every lookup, so the LOCAL row follows the
 * current server.url system property. The getCurrent* methods read the stored id, find the
 * matching row and return one field of it, while performCheatCode and useLocalServer write the id.
 * useLocalServer should run before the getters, because with no stored id every getter returns
 * null.
 */
package com.mobile.android.infocert.util

import android.util.Log
import androidx.preference.PreferenceManager
import com.mobile.android.infocert.App
import it.ixritia.mobile.sdk.SttpClientScope
import it.soltaria.mobile.trialmobilesdk.NetworkEnvironments

class EndpointHelper{

    companion object {
        /**
         * Log tag shared by every log call in this helper.
         */
        private val TAG: String = "GGSettingsManager"
        /**
         * Keys of each environment map written by createCustomAddress and read by the getCurrent*
         * methods.
         */
        class AddressMap {
            companion object {
                const val id  = "id"
                const val name  = "name"
                const val order  = "order"
                const val address  = "address"
                const val smsAddress  = "smsAddress"
                const val recoveryAddress  = "recoveryAddress"
                const val trialEnvironment = "trialEnvironment"
                const val stsEnvironment = "stsEnvironment"
            }
        }

        /**
         * Fixed gateway, SMS and recovery URLs for the PROD, TEST and SVIL rows. The COLL
         * constants fill the TEST row.
         */
        private const val KEY_PREF_SMS_ADDRESS_PROD_VALUE = "https://sttp.provider.example/sttp-rest/"
        private const val KEY_PREF_SMS_ADDRESS_COLL_VALUE = "https://sttpcl.provider.example/sttp-rest/"
        private const val KEY_PREF_SMS_ADDRESS_SVIL_VALUE = "https://sttpcl.provider.example/sttp-rest/"

        private const val KEY_PREF_SERVER_ADDRESS_PROD_VALUE = "https://gateway.provider.example/inga-rest/"
        private const val KEY_PREF_SERVER_ADDRESS_COLL_VALUE = "https://gatewaycl.provider.example/inga-rest/"
        private const val KEY_PREF_SERVER_ADDRESS_SVIL_VALUE = "https://gateway.svint.provider.example/inga-rest/"

        private const val KEY_PREF_RECOVERY_ADDRESS_PROD_VALUE = "https://my.provider.example/selfcare/recovery.html#/recovery/1"
        private const val KEY_PREF_RECOVERY_ADDRESS_COLL_VALUE = "https://mycl.provider.example/selfcare/recovery.html#/recovery/1"
        private const val KEY_PREF_RECOVERY_ADDRESS_SVIL_VALUE = "https://mycl.provider.example/selfcare/recovery.html#/recovery/1"

        /**
         * The one server setting: the base URL of the server on this machine (the gateway
         * stand-in), system property "server.url". LOCAL's gateway, SMS, recovery and Trial API
         * addresses all sit under it.
         */
        const val SERVER_URL_PROPERTY = "server.url"
        /**
         * Used whenever server.url is unset, by both useLocalServer and getDefaultServerAddress.
         * It ends in a slash so the path suffixes appended to it join directly.
         */
        private const val SERVER_URL_DEFAULT = "http://127.0.0.1:8089/"

        /**
         * Called at start: gives the setting its default and makes LOCAL the server when none
         * has been chosen.
         */
        fun useLocalServer() {
            // Sets the property only when it is absent, so a value supplied earlier wins.
            if (System.getProperty(SERVER_URL_PROPERTY) == null) System.setProperty(SERVER_URL_PROPERTY, SERVER_URL_DEFAULT)
            // Only a missing key switches to LOCAL. A stored id that valueOf cannot parse is left
            // as is, and it then resolves to NONE.
            if (PreferenceManager.getDefaultSharedPreferences(App.context).getString(KEY_PREF_SERVER_ADDRESS_ID, null) == null) {
                setServerAddressId(ServerAddressId.LOCAL)
            }
        }

        /**
         * Preference key holding the ServerAddressId name of the selected environment.
         */
        private val KEY_PREF_SERVER_ADDRESS_ID = "pref_server_address_value"

        /**
         * Finds the row whose id equals the stored enum name and returns its gateway URL. It
         * returns null when the id is NONE (missing or unparseable) or no row matches. Example: a
         * stored "TEST" returns KEY_PREF_SERVER_ADDRESS_COLL_VALUE.
         */
        fun getCurrentServerAddress() : String? {
            val serverAddressesList = getServerAddresses()
            val currentServerAddressId : ServerAddressId = getServerAddressId()
            if (serverAddressesList != null && currentServerAddressId != ServerAddressId.NONE) {
                for (serverAddressData in serverAddressesList) {
                    if (serverAddressData.get(AddressMap.id) != null && currentServerAddressId.name == serverAddressData.get(AddressMap.id)) {
                        return serverAddressData.get(AddressMap.address)
                    }
                }
            }
            return null
        }

        /**
         * Same lookup as getCurrentServerAddress, but returns the row's SMS URL. Example: SVIL
         * returns KEY_PREF_SMS_ADDRESS_COLL_VALUE.
         */
        fun getCurrentSMSServerAddress() : String? {
            val serverAddressesList = getServerAddresses()
            val currentServerAddressId : ServerAddressId = getServerAddressId()
            if (serverAddressesList != null && currentServerAddressId != ServerAddressId.NONE) {
                for (serverAddressData in serverAddressesList) {
                    if (serverAddressData.get(AddressMap.id) != null && currentServerAddressId.name == serverAddressData.get(
                            AddressMap.id)) {
                        return serverAddressData.get(AddressMap.smsAddress)
                    }
                }
            }
            return null
        }

        /**
         * Same lookup, returning the row's recovery URL.
         */
        fun getCurrentRecoveryServerAddress() : String? {
            val serverAddressesList = getServerAddresses()
            val currentServerAddressId : ServerAddressId = getServerAddressId()
            if (serverAddressesList != null && currentServerAddressId != ServerAddressId.NONE) {
                for (serverAddressData in serverAddressesList) {
                    if (serverAddressData.get(AddressMap.id) != null && currentServerAddressId.name == serverAddressData.get(AddressMap.id)) {
                        return serverAddressData.get(AddressMap.recoveryAddress)
                    }
                }
            }
            return null
        }

        /**
         * Same lookup, then parses the stored stsEnvironment back with SttpClientScope.valueOf.
         * The row holds an enum name written by createCustomAddress, so TEST maps back to CLINT,
         * and both SVIL and LOCAL map to SVINT.
         */
        fun getCurrentsSTSEnvironment() : SttpClientScope? {
            val serverAddressesList = getServerAddresses()
            val currentServerAddressId : ServerAddressId = getServerAddressId()
            if (serverAddressesList != null && currentServerAddressId != ServerAddressId.NONE) {
                for (serverAddressData in serverAddressesList) {
                    if (serverAddressData.get(AddressMap.id) != null && currentServerAddressId.name == serverAddressData.get(AddressMap.id)) {
                        return serverAddressData.get(AddressMap.stsEnvironment)?.let { SttpClientScope.valueOf(it) }
                    }
                }
            }
            return null
        }

        /**
         * Same lookup, parsing trialEnvironment back with NetworkEnvironments.valueOf. Example:
         * LOCAL yields NetworkEnvironments.LOCAL.
         */
        fun getCurrentsTrialEnvironment() : NetworkEnvironments? {
            val serverAddressesList = getServerAddresses()
            val currentServerAddressId : ServerAddressId = getServerAddressId()
            if (serverAddressesList != null && currentServerAddressId != ServerAddressId.NONE) {
                for (serverAddressData in serverAddressesList) {
                    if (serverAddressData.get(AddressMap.id) != null && currentServerAddressId.name == serverAddressData.get(AddressMap.id)) {
                        return serverAddressData.get(AddressMap.trialEnvironment)?.let { NetworkEnvironments.valueOf(it) }
                    }
                }
            }
            return null
        }

        /**
         * Returns a freshly built table on each call, so every lookup sees the current server.url.
         */
        private fun getServerAddresses(): List<Map<String, String>>? {
            return getDefaultServerAddress()
        }

        /**
         * Turns the stored string into an enum. A missing key gives NONE, and so does a name that
         * valueOf rejects, in which case a warning is also logged.
         */
        private fun getServerAddressId() : ServerAddressId {
            val serverAddressIdString = PreferenceManager.getDefaultSharedPreferences(App.context).getString(KEY_PREF_SERVER_ADDRESS_ID, null)
            var serverAddressId = ServerAddressId.NONE
            if (serverAddressIdString != null) {
                try {
                    serverAddressId = ServerAddressId.valueOf(serverAddressIdString)
                } catch (e: IllegalArgumentException) {
                    serverAddressId = ServerAddressId.NONE
                    Log.w(TAG, "serverAddressId '" + serverAddressIdString + "' not recognized!")
                }

            }
            return serverAddressId
        }

        /**
         * Splits the input on "/" and applies each non-empty segment in order, upper-cased, as an
         * environment switch, so the last recognised segment decides the stored id. Example:
         * "test//prod" stores PROD. "prod/foo" stores PROD and then returns false at "foo". An
         * empty string splits into one empty segment and returns true without changes.
         */
        fun performCheatCode(
            cheatCode: String,
        ): Boolean {
            Log.d(TAG, "PerformCheatcode")

            // Captured once, only so the logs can show the id from before any change.
            val currentServerAddressId : ServerAddressId = getServerAddressId()

            Log.d(TAG, "cheatCode: $cheatCode")
            val cheatCodeArray: List<String> = cheatCode.split("/")

            for (i in cheatCodeArray.indices) {
                if(cheatCodeArray[i].isNotEmpty()){
                    // Upper-casing makes matching case-insensitive. Any other segment yields null
                    // and falls into the else branch.
                    val cheat = CheatCode.from(cheatCodeArray[i].uppercase())
                    when (cheat) {
                        CheatCode.PROD -> {
                            Log.d(TAG, "prod!")
                            // Re-reads the stored id for each segment, so the comparison in
                            // changeServerAddressId reflects what earlier segments wrote.
                            changeServerAddressId(getServerAddressId(), ServerAddressId.PROD)
                        }
                        CheatCode.TEST -> {
                            Log.d(TAG, "test!")
                            changeServerAddressId(getServerAddressId(), ServerAddressId.TEST)
                        }
                        CheatCode.SVIL -> {
                            Log.d(TAG, "svil!")
                            changeServerAddressId(getServerAddressId(), ServerAddressId.SVIL)
                        }
                        else -> {
                            Log.w(TAG, "cheat '" + cheatCodeArray[i] + "' not recognized!")
                            // Stops at the first unknown segment. Segments already applied stay
                            // stored.
                            return false
                        }
                    }
                    Log.d(TAG, "ServerAddresses: " + getServerAddresses() + " oldServerAddressId: " +
                            currentServerAddressId + " newServerAddressId: " + getServerAddressId())
                }
            }
            return true
        }

        /**
         * Builds the rows in the order PROD, TEST, SVIL, LOCAL, with order strings "0" to "3". An
         * environment without a row here, identified by its enum name, makes every getter return
         * null.
         */
        private fun getDefaultServerAddress(): List<Map<String, String>> {
            val serverAddressDefaults = ArrayList<Map<String, String>>()
            var serverAddressData: Map<String, String>
            serverAddressData = createCustomAddress(ServerAddressId.PROD, "Produzione", "0",
                KEY_PREF_SERVER_ADDRESS_PROD_VALUE, KEY_PREF_SMS_ADDRESS_PROD_VALUE,
                KEY_PREF_RECOVERY_ADDRESS_PROD_VALUE, NetworkEnvironments.PROD, SttpClientScope.PRINT)
            serverAddressDefaults.add(serverAddressData)
            serverAddressData = createCustomAddress(ServerAddressId.TEST, "Testing", "1",
                KEY_PREF_SERVER_ADDRESS_COLL_VALUE, KEY_PREF_SMS_ADDRESS_COLL_VALUE,
                KEY_PREF_RECOVERY_ADDRESS_COLL_VALUE, NetworkEnvironments.TEST, SttpClientScope.CLINT)
            serverAddressDefaults.add(serverAddressData)
            // SVIL pairs its own gateway URL with the same SMS and recovery URLs as TEST.
            serverAddressData = createCustomAddress(ServerAddressId.SVIL, "Sviluppo", "2",
                KEY_PREF_SERVER_ADDRESS_SVIL_VALUE, KEY_PREF_SMS_ADDRESS_COLL_VALUE,
                KEY_PREF_RECOVERY_ADDRESS_COLL_VALUE, NetworkEnvironments.SVIL, SttpClientScope.SVINT)
            serverAddressDefaults.add(serverAddressData)
            // Read on each call. LOCAL's URLs are the base plus fixed suffixes, so the base needs
            // its trailing slash. Example: a base of X/ gives the gateway X/inga-rest/.
            val local = System.getProperty(SERVER_URL_PROPERTY, SERVER_URL_DEFAULT)
            serverAddressData = createCustomAddress(ServerAddressId.LOCAL, "Locale", "3",
                local + "inga-rest/", local + "sttp-rest/",
                local + "selfcare/recovery.html#/recovery/1", NetworkEnvironments.LOCAL, SttpClientScope.SVINT)
            serverAddressDefaults.add(serverAddressData)

            return serverAddressDefaults
        }

        /**
         * Stores every field as a string, with environments stored by enum name, so the getters
         * can parse them back with valueOf.
         */
        private fun createCustomAddress(serverAddressId: ServerAddressId, name: String, order: String,
                                        address: String, smsAddress: String, recoveryAddress: String,
                                        trialEnv: NetworkEnvironments, stsEnv: SttpClientScope): Map<String, String> {
            val serverAddressData = HashMap<String, String>()
            serverAddressData[AddressMap.id] = serverAddressId.name
            serverAddressData[AddressMap.name] = name
            serverAddressData[AddressMap.order] = order
            serverAddressData[AddressMap.address] = address
            serverAddressData[AddressMap.smsAddress] = smsAddress
            serverAddressData[AddressMap.recoveryAddress] = recoveryAddress
            serverAddressData[AddressMap.trialEnvironment] = trialEnv.name
            serverAddressData[AddressMap.stsEnvironment] = stsEnv.name
            return serverAddressData
        }

        /**
         * Writes only when the new id differs from the given one, and reports whether it wrote.
         */
        private fun changeServerAddressId(currentServerAddressId: ServerAddressId,
                                          newServerAddressId: ServerAddressId) : Boolean {
            if (newServerAddressId != currentServerAddressId) {
                setServerAddressId(newServerAddressId)
                return true
            }
            return false
        }

        /**
         * apply() persists asynchronously but updates the in-memory preferences at once, so an
         * immediate getServerAddressId already sees the new id.
         */
        private fun setServerAddressId(serverAddressId: ServerAddressId) {
            PreferenceManager.getDefaultSharedPreferences(App.context).edit().
            putString(KEY_PREF_SERVER_ADDRESS_ID, serverAddressId.name).apply()
        }
    }


}
