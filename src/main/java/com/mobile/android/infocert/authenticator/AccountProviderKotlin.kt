/*
 * Keeps the app's account state in the Android AccountManager, for accounts of one fixed type, and
 * stores each setting as string user data on the account. One account at a time carries a "true"
 * current flag. getAccount() resolves that account, and most getters and setters act only on it,
 * returning null when no account exists. saveAccount and setCurrentAccount rewrite the flag on
 * every account. The removal paths move the flag to a remaining account from an asynchronous
 * callback, once the framework reports success. getInstance lazily builds one shared instance per
 * process with double-checked locking.
 */
package com.mobile.android.infocert.authenticator

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.mobile.android.infocert.network.dto.PersonalData
import java.io.IOException

/**
 * The context given to the first getInstance call is kept for the life of the shared instance, and
 * contexts passed on later calls are ignored.
 */
class AccountProviderKotlin private constructor(val context:Context){
    companion object {
        const val KEY_ACCOUNT_TYPE = "myinfocert.it"
        const val KEY_ACCOUNT_TOKEN_TYPE = "bearerToken"
        const val KEY_ACCOUNT_TOKEN_LABEL = "Bearer"
        const val TAG = "AccountProviderKotlin"

        /**
         * User-data keys: every value is stored as a string, and booleans are written with
         * toString and read back with toBoolean, so any value other than "true" (ignoring case)
         * reads as false.
         */
        private const val KEY_ACCOUNT_CURRENT = "keyAccountCurrent"
        private const val KEY_ACCOUNT_PASSCODE = "keyAccountPasscode"
        private const val KEY_ACCOUNT_BINDED = "keyAccountBinded"
        private const val KEY_ACCOUNT_ALIAS = "keyAccountAlias"
        private const val KEY_ACCOUNT_ACCESS_ATTEMPTS = "keyAccountAccessAttempts"
        private const val KEY_ACCOUNT_AUTHENTICATION_TYPE = "keyAccountAuthType"
        private const val KEY_ACCOUNT_IDENTITY = "keyAccountIdentity"
        private const val KEY_ACCOUNT_INTERNAL_ID = "keyInternalId"
        private const val KEY_ACCOUNT_TRIAL_SECRET = "keyTrialSecret"
        internal const val KEY_ACCOUNT_ONBOARDING_SPID_STEP_ID = "keyOnboardingSpidStepId"
        private const val KET_ACCOUNT_PERSONAL_DATA = "keyAccountPersonalData"

        /**
         * Starting attempt count, written when an account is created and again by resetAttempts.
         */
        private const val ACCESS_ATTEMPTS = 5

        /**
         * Volatile so that a thread reading outside the lock sees the fully constructed instance.
         */
        @Volatile
        private var instance: AccountProviderKotlin? = null

        /**
         * The outer check skips the lock once the instance exists. The inner check stops two
         * threads that both passed the outer check from each constructing one.
         */
        fun getInstance(context: Context): AccountProviderKotlin {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AccountProviderKotlin(context)
                    }
                }
            }
            return instance!!
        }
    }

    // Property forms of the getters and setters below, for the Kotlin callers' property syntax.
    @get:JvmName("accountsProperty") val accounts: Array<Account> get() = getAccounts()
    @get:JvmName("accountProperty") val account: Account? get() = getAccount()
    @get:JvmName("passcodeProperty") val passcode: String? get() = getPasscode()
    @get:JvmName("usernameProperty") val username: String? get() = getUsername()
    @get:JvmName("passwordProperty") val password: String? get() = getPassword()
    @get:JvmName("peekAuthTokenProperty") val peekAuthToken: String? get() = getPeekAuthToken()
    @get:JvmName("authTokenTypeProperty") val authTokenType: String? get() = getAuthTokenType()
    @get:JvmName("identiyIdProperty") val identiyId: String? get() = getIdentiyId()
    @get:JvmName("accountNameToShowProperty") val accountNameToShow: String get() = getAccountNameToShow()
    /**
     * Assigning null is not allowed, because the setter forces the value non-null before passing
     * it to setAuthToken.
     */
    @get:JvmName("authTokenProperty") @set:JvmName("authTokenProperty")
    var authToken: String? get() = getAuthToken(); set(value) { setAuthToken(value!!) }
    @get:JvmName("trialSecretProperty") @set:JvmName("trialSecretProperty")
    var trialSecret: String? get() = getTrialSecret(); set(value) { setTrialSecret(value) }

    /**
     * Returns an empty array when no account of this type exists.
     */
    fun getAccounts(): Array<Account> {
        return AccountManager.get(context).getAccountsByType( KEY_ACCOUNT_TYPE)
    }

    /**
     * With one account, it is returned without checking its flag. With several, the first one
     * flagged current wins. If none is flagged, the first is marked current as a side effect and
     * returned. For example, A and B both "false" gives A, and A's flag becomes "true". With zero
     * accounts the result is null.
     */
    fun getAccount(): Account? {
        val accounts = getAccounts()
        return if( accounts.size > 1 ){
            var result: Account? = null
            for(item in accounts){
                if(AccountManager.get(context).getUserData(item, KEY_ACCOUNT_CURRENT)?.toBoolean() == true){
                    result = item
                    break
                }
            }
            if(result == null){
                result = accounts.firstOrNull()?.apply { AccountManager.get(context).setUserData(this, KEY_ACCOUNT_CURRENT, true.toString()) }
            }
            result
        }else{
             accounts.firstOrNull()
        }
    }

    /**
     * An exact, case-sensitive match on the account name is tried first. Only if nothing matches
     * is the stored identity compared. Within each pass the first hit in getAccounts() order wins.
     */
    fun getAccount(nameOrIdentityId:String): Account?{
        var result:Account? = getAccounts().filter { it.name == nameOrIdentityId }.firstOrNull()
        return if( result == null ){
            var filterResult = getAccounts().filter { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_IDENTITY) == nameOrIdentityId }.firstOrNull()
            filterResult
        }else{
            result
        }
    }

    /**
     * Same two-pass lookup as getAccount(String), but case-insensitive on both name and identity,
     * and the match is converted to AccountData.
     */
    fun getAccountData(nameOrIdentityId:String): AccountData?{
        var result:Account? = getAccounts().filter { it.name.equals(nameOrIdentityId, ignoreCase = true) }.firstOrNull()
        return if( result == null ){
            var filterResult = getAccounts().filter { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_IDENTITY).equals(nameOrIdentityId, ignoreCase = true) }.firstOrNull()
            filterResult
        }else{
            result
        }?.let { getAccountData(it) }
    }

    fun getAccountData(account: Account): AccountData{
        val name = account.name
        val identity = AccountManager.get(context).getUserData(account, KEY_ACCOUNT_IDENTITY)
        val alias = AccountManager.get(context).getUserData(account, KEY_ACCOUNT_ALIAS)
        // A missing flag reads as current here, unlike in getAccount(), where an account without
        // the flag is never chosen by the loop.
        val current = AccountManager.get(context).getUserData(account, KEY_ACCOUNT_CURRENT)?.toBoolean() ?: true

        return AccountData(name = name, identity = identity, alias = alias, current = current)
    }

    /**
     * Every existing account is cleared first, so the new one, flagged in its initial bundle
     * together with the full attempt count, is the only current one. If an account with this name
     * already exists, the framework adds nothing and the bundle is not applied, so all accounts
     * stay non-current until getAccount() promotes the first.
     */
    fun saveAccount(username:String, password:String){
        val accounts = getAccounts()
        accounts.forEach {
            AccountManager.get(context).setUserData(it, KEY_ACCOUNT_CURRENT, false.toString())
        }
        AccountManager.get(context).also {
            it.addAccountExplicitly( Account(username, KEY_ACCOUNT_TYPE),
                password,
                Bundle().apply {
                    this.putString(KEY_ACCOUNT_ACCESS_ATTEMPTS, ACCESS_ATTEMPTS.toString())
                    this.putString(KEY_ACCOUNT_CURRENT, true.toString())
                }
            )
        }
    }

    /**
     * Account equality compares name and type, so only the matching account gets "true" and all
     * others get "false".
     */
    fun setCurrentAccount(account: Account){
        val accounts = getAccounts()
        accounts.forEach {
            AccountManager.get(context).setUserData(it, KEY_ACCOUNT_CURRENT, ( account == it ).toString() )
        }
    }

    /**
     * Returns null when there is no account. Otherwise it returns the framework future for the
     * removal of the current account.
     */
    fun removeAccount(): AccountManagerFuture<Bundle>? {
        val account = getAccount()
        if (account != null) {
            // Cleared before removal, so if removal fails the account remains non-current and the
            // next getAccount() falls back to flag or first-account selection.
            AccountManager.get(context) // Set not current account status.
                .setUserData(account, KEY_ACCOUNT_CURRENT, false.toString())
            return AccountManager.get(context).removeAccount(account, null, AccountManagerCallback { future ->
                if (future.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)) {
                    // On success, the first account with a different name becomes current. If none
                    // remains, no account is flagged.
                    getAccounts().filter { it.name != account.name }.firstOrNull()?.apply {
                        // Set first remaining account as current.
                        AccountManager.get(context).setUserData(this, KEY_ACCOUNT_CURRENT, true.toString())
                    }
                }
            }, null)
        }
        return null
    }

    /**
     * The same passcode is written to every existing account. Accounts added later do not get it
     * until this is called again.
     */
    fun setPasscode(passcode:String){
        val allAccounts = getAccounts()
        allAccounts.forEach {
            AccountManager.get(context).setUserData(it, KEY_ACCOUNT_PASSCODE, passcode)
        }
    }

    /**
     * Reads from the first account that has a passcode, whichever account is current.
     */
    fun getPasscode(): String?{
        return getAccounts().firstOrNull { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_PASSCODE) != null }?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_PASSCODE) }
    }

    fun getUsername(): String? {
        return getAccount()?.name
    }

    fun getPassword(): String? {
        return getAccount()?.let { AccountManager.get(context).getPassword(it) }
    }

    fun getPassword(account: Account): String {
        return AccountManager.get(context).getPassword(account)
    }

    fun setPassword(password: String): Unit? {
        return getAccount()?.let { AccountManager.get(context).setPassword(it, password) }
    }

    fun getAlias(): String? {
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_ALIAS)}
    }

    fun setAlias(alias:String?): Unit?{
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_ALIAS, alias)}
    }

    fun resetAttempts(): Unit? {
        // Restores the count to ACCESS_ATTEMPTS (5) on the current account only.
        return getAccount()?.let { AccountManager.get(context).setUserData( it, KEY_ACCOUNT_ACCESS_ATTEMPTS, ACCESS_ATTEMPTS.toString() ) }
    }

    fun saveAttempts(attempts:Int): Unit?{
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_ACCESS_ATTEMPTS, attempts.toString()) }
    }

    /**
     * Expects a numeric value as written by saveAccount, saveAttempts or resetAttempts. A missing
     * or non-numeric value makes toInt throw.
     */
    fun getAttempts(): Int?{
        return getAccount()?.let {
            AccountManager.get(context).getUserData(it, KEY_ACCOUNT_ACCESS_ATTEMPTS).toInt()
        }
    }

    /**
     * Null only when there is no account. A missing flag gives false.
     */
    fun isDeviceBinded(): Boolean?{
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_BINDED)?.toBoolean() == true }
    }

    fun setDeviceBinded(binded:Boolean): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_BINDED, binded.toString()) }
    }

    /**
     * Returns only the cached token without asking the authenticator, so it is null when nothing
     * is cached.
     */
    fun getPeekAuthToken(): String? {
        return getAccount()?.let { AccountManager.get(context).peekAuthToken(it, KEY_ACCOUNT_TOKEN_TYPE) }
    }

    fun setAuthToken(token: String): Unit? {
        return getAccount()?.let { AccountManager.get(context).setAuthToken(it, KEY_ACCOUNT_TOKEN_TYPE, token) }
    }

    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    fun getAuthToken(): String?{
        return getAccount()?.let { AccountManager.get(context).getAuthToken(it, KEY_ACCOUNT_TOKEN_TYPE, null, null, null, null).result.getString(AccountManager.KEY_AUTHTOKEN) }
    }

    /**
     * Same blocking lookup for a given account, without checking the current flag.
     */
    fun getAuthToken(account:Account): String?{
        return AccountManager.get(context).getAuthToken(account, KEY_ACCOUNT_TOKEN_TYPE, null, null, null, null).result.getString(AccountManager.KEY_AUTHTOKEN)
    }

    /**
     * The token is invalidated in the cache for the whole account type. The current account is
     * used only to require that at least one account exists.
     */
    fun invalidateAuthToken(invalidToken:String): Unit?{
        return getAccount()?.let {
            AccountManager.get(context).invalidateAuthToken(KEY_ACCOUNT_TYPE, invalidToken)
        }
    }

    fun setAuthTokeType(tokenType:String): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_AUTHENTICATION_TYPE, tokenType) }
    }

    fun getAuthTokenType(): String?{
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_AUTHENTICATION_TYPE) }
    }

    fun setIdentityId(identityId: String): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_IDENTITY, identityId) }
    }

    fun getIdentiyId(): String?{
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_IDENTITY) }
    }

    fun getIdentiyId(account: Account): String?{
        return AccountManager.get(context).getUserData(account, KEY_ACCOUNT_IDENTITY)
    }

    fun setTrialSecret(secret:String?): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_TRIAL_SECRET, secret) }
    }

    fun getTrialSecret(): String?{
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_TRIAL_SECRET) }
    }

    fun getTrialSecret(account: Account): String?{
        return AccountManager.get(context).getUserData(account, KEY_ACCOUNT_TRIAL_SECRET)
    }

    fun setInternalId(internalId: String?): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KEY_ACCOUNT_INTERNAL_ID, internalId) }
    }

    fun getInternalId(): String?{
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_INTERNAL_ID) }
    }

    fun getInternalId(account: Account): String?{
        return AccountManager.get(context).getUserData(account, KEY_ACCOUNT_INTERNAL_ID)
    }

    /**
     * Personal data is kept as Gson JSON. When nothing is stored, Gson returns null for the null
     * string.
     */
    fun getPersonalData(): PersonalData?{
        return getAccount()?.let {
            Gson().fromJson(AccountManager.get(context).getUserData(it, KET_ACCOUNT_PERSONAL_DATA), PersonalData::class.java)
        }
    }

    fun setPersonalData(personalData: PersonalData): Unit? {
        return getAccount()?.let { AccountManager.get(context).setUserData(it, KET_ACCOUNT_PERSONAL_DATA, Gson().toJson(personalData)) }
    }

    /**
     * Removes every account whose bound flag is missing or not "true". Each removal is
     * asynchronous, and wasCurrent is read before it starts, because the data is gone once removal
     * completes.
     */
    fun cleanUnbinded(){
        val accounts = getAccounts()
        accounts.forEach {
            if( AccountManager.get(context).getUserData(it, KEY_ACCOUNT_BINDED) == null || AccountManager.get(context).getUserData(it, KEY_ACCOUNT_BINDED)!!.toBoolean() == false ){
                val wasCurrent = AccountManager.get(context).getUserData(it, KEY_ACCOUNT_CURRENT)?.toBoolean()?:false
                AccountManager.get(context).removeAccount(it, null, AccountManagerCallback { future ->
                    if(wasCurrent && future.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)){
                        getAccounts().firstOrNull()?.apply {
                            AccountManager.get(context).setUserData(this, KEY_ACCOUNT_CURRENT, true.toString())
                        }
                    }
                }, null )
            }
        }
    }

    /**
     * Sets each account's alias to its name when the alias is null or empty.
     */
    fun addMissingAlias(){
        val accounts = getAccounts()
        accounts.forEach {
            if(TextUtils.isEmpty(AccountManager.get(context).getUserData(it, KEY_ACCOUNT_ALIAS))){
                AccountManager.get(context).setUserData(it, KEY_ACCOUNT_ALIAS, it.name)
            }
        }
    }

    /**
     * Shows the current account's alias, falling back to its name only when the alias is null, so
     * an empty alias yields "". For example, alias null and name "u1" gives "u1". With no account,
     * the result is "".
     */
    fun getAccountNameToShow(): String {
        return getAccount()?.let { AccountManager.get(context).getUserData(it, KEY_ACCOUNT_ALIAS) ?: it.name ?: AccountManager.get(
            context
        ).getUserData(it, KEY_ACCOUNT_IDENTITY) } ?: ""
    }

}
