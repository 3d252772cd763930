/*
 * Enrolls the current device with two authentication back ends, an STS core (`stsCore`) and the
 * trial SDK, based on a server-supplied list of `Authenticator` records, and removes the trial
 * enrollment again. `addBinds` filters the list, runs the STS binds, then the trial binds, then
 * `setCap`. Every back-end call first fetches a JWT through `getJWTToken` and hands it to the
 * relevant SDK. Binds run in the order OTP first, then push or FIDO, then QR code, because the
 * later binds are confirmed with an OTP that the first bind makes possible. Most calls block the
 * calling thread until the server answers.
 */
package com.mobile.android.infocert.manager

import android.os.Build
import android.util.Log

import androidx.core.app.NotificationManagerCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.dto.Authenticator
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.EndpointHelper
import com.mobile.android.infocert.util.push.PushUtils
import com.pixplicity.easyprefs.library.Prefs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import it.ixritia.mobile.sdk.Account
import it.ixritia.mobile.sdk.AuthScheme
import it.ixritia.mobile.sdk.OtpHolder
import it.ixritia.mobile.sdk.SDKException
import it.ixritia.mobile.sdk.STS
import it.soltaria.mobile.trialmobilesdk.commons.Failure
import it.soltaria.mobile.trialmobilesdk.commons.KeyPairManager
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.commons.TrialSDK
import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.DeleteBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.TOTPResult

import retrofit2.HttpException

/**
 * Bind steps throw on failure, so an exception in the STS phase stops `addBinds` before the trial
 * binds, `setCap` and the `identityId` reset run.
 */
class AuthenticatorFacade(private val stsCore: STS) {

    /**
     * Built from the application context; `init` may switch its environment.
     */
    private val trialSDK = TrialSDK(App.context)

    private val keyPairManager =
        KeyPairManager("MySoltaria")

    /**
     * Optional identity override set through `setIdentityId`. When it is null, lookups fall back
     * to the stored account or the current session. It is cleared after `addBinds` finishes and
     * when a bind runs out of retries.
     */
    private var identityId: String? = null

    /**
     * The environment is only changed when the helper returns one; otherwise the SDK keeps its own
     * default.
     */
    init {
        EndpointHelper.getCurrentsTrialEnvironment()?.let {
            trialSDK.setEnvironment(it)
        }
    }

    fun setIdentityId(identityId : String){
        this.identityId = identityId
    }

    /**
     * The Authenticators must be ordered in this way:
    Per gli STS: OTP TP, FIDO e QRCODE e per gli altri TOTP, PUSH e QRCODE – sempre in
    questo ordine.

    In particolare:
    Se per un’identità ci sono più Authenticator OTPS usiamo solo il primo e scartiamo
    gli altri. Quindi ad esempio se riceviamo
    a. Una riga authType= “OTPS” authServer = “STTP”
    b. una riga authType “OTPS” authServer “TRIAL”
    usiamo solo la a e scartiamo la b. In pratica consideriamo il primo element della lista.
     */
    fun addBinds(passcode: String, authenticators: List<Authenticator>, addFirstAccount: Boolean) {
        // Drops SMSP records. If the device is not yet bound, every other record is kept whatever
        // its state; otherwise only TO_ACTIVATE records are kept.
        val availableAuthenticators = authenticators.filter { authenticator ->
            authenticator.authType != "SMSP"
        }.filter { authenticator ->
            authenticator.authState == "TO_ACTIVATE"
                    || !CommonUtil.isDeviceBinded()
        }

        val stsSttpOtpAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "OTPS" && authenticator.authServer == "STTP"
        }
        val stsSttpFIDOAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "FIDO" && authenticator.authServer == "STTP"
        }
        val stsSttpQRCODEAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "QRCD" && authenticator.authServer == "STTP"
        }

        // Passes null for any scheme that has no matching record. If all three are null, the STS
        // phase does nothing.
        stsStartBinds(
            passcode,
            addFirstAccount,
            stsSttpOtpAuthentication,
            stsSttpFIDOAuthentication,
            stsSttpQRCODEAuthentication
        )

        val trialOtpAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "TOTP" && authenticator.authServer == "TRIAL"
        }
        val trialPushAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "PUSH" && authenticator.authServer == "TRIAL"
        }
        val trialQRCODEAuthentication = availableAuthenticators.find { authenticator ->
            authenticator.authType == "QRCD" && authenticator.authServer == "TRIAL"
        }

        trialStartBinds(
            trialOtpAuthentication,
            trialPushAuthentication,
            trialQRCODEAuthentication
        )

        // Runs in blocking mode, so the preference flag is already set, or the failure logged,
        // before the identity override is cleared below.
        setCap()
        // Reset only here and in the retry helpers, so a later call does not reuse this identity
        // by accident.
        identityId = null
    }

    /**
     * Failures never leave this method. HTTP errors and exceptions are logged, and the preference
     * flag is only set to true on a successful response.
     */
    private fun setCap(blocking:Boolean = true){
        try {
            // Uses the override if one was set; otherwise it reads the stored account's identity.
            val identiyId = identityId ?: AccountProviderKotlin.getInstance(App.context).identiyId

            val setCAppObservable = NetworkManager.getInstance().ingaService.api.setcap(identiyId)
            if(blocking){
                // Blocks the calling thread until the first response arrives.
                val result = setCAppObservable.blockingFirst()
                if(result.isSuccessful){
                    //Success
                    Prefs.putBoolean("SETCAPP_PREF_KEY",true)
                    Log.d(TAG, "setcap response successful")
                }else{
                    Log.e(TAG, "setcap response failed: "+ (result.errorBody()?.string() ?: "no error body"))
                }
            }else{
                // The subscription goes into the companion's `CompositeDisposable`, which is
                // shared by all instances. Results are handled on the main thread.
                disposables.add(
                    setCAppObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            {
                                if(it.isSuccessful){
                                    //Success
                                    Prefs.putBoolean("SETCAPP_PREF_KEY",true)
                                    Log.d(TAG, "setcap response successful")
                                }else{
                                    Log.e(TAG, "setcap response failed: "+ (it.errorBody()?.string() ?: "no error body"))
                                }
                            },{
                                //error
                                Log.e(TAG, "setcap failed due to "+it.message,it)
                            }
                        )
                )
            }
        }catch (e: Exception){
            Log.e(TAG, "setcap failed due to "+e.message,e)
        }

    }

    /**
     * Does nothing when no trial secret is stored, because then no trial bind was ever recorded on
     * this device.
     */
    fun removeBinds() {
        val trialSecret = AccountProviderKotlin.getInstance(App.context).trialSecret
        if (trialSecret.isNullOrEmpty()) {
            return
        }
        // Refreshes the trial JWT before the delete. `getJWTToken` throws on HTTP or transport
        // errors, and that aborts the removal.
        getJWTToken(OTPType.TRIAL)
        val jwtTToken = AuthenticationManager.getInstance().jwtTokenTrial
        trialSDK.setBearer(jwtTToken)
        val deviceId = stsCore.deviceId()
        // Deletes by the STS core's device id, the same id used by `trialInitBind`. `get()`
        // blocks, and a `Failure` is rethrown as its error.
        val result =
            trialSDK.service.deleteBind(DeleteBindParams(deviceId = deviceId), null).get()
        when (result) {
            is Failure -> throw result.error
            is Success -> {}
        }
    }

    /**
     * `regOnDemand` comes from `addFirstAccount`. When it is true the core is created with the
     * passcode; when it is false it is initialised with it.
     */
    private fun stsStartBinds(
        password: String,
        regOnDemand: Boolean,
        otpAuthenticator: Authenticator?,
        stsPushAuthenticator: Authenticator?,
        stsQRCDAuthenticator: Authenticator?
    ) {
        // EXIT CONDITION
        if (otpAuthenticator == null
            && stsPushAuthenticator == null
            && stsQRCDAuthenticator == null
        ) {
            return
        }

        // Stores a fresh STTP token in `AuthenticationManager`, which is read back a few lines
        // below.
        getJWTToken(OTPType.STTP)
        val userId =
            identityId ?: AuthenticationManager.getInstance().session.account.identityId

        if(regOnDemand) {
            stsCore.create(password)
        } else{
            stsCore.init(password)
        }
        try {
        stsCore.setEnvironment(EndpointHelper.getCurrentsSTSEnvironment())

        // The push token is set before any bind, so FIDO binds can be reached by push.
        val pushToken = PushUtils.getRegistrationId()
        stsCore.setPushToken(pushToken)

        val jwtToken = AuthenticationManager.getInstance().jwtTokenSTTP
        stsCore.setJWTtoken(jwtToken)

        // The OTPS bind runs first. The FIDO and QR code binds below are confirmed with an OTP
        // taken from the OTPS account, which this bind creates.
        if (otpAuthenticator != null) {
            retrySTSBindWith(userId, AuthScheme.OTPS)
        }

        // The FIDO bind is skipped silently when notifications are disabled for the app.
        if (stsPushAuthenticator != null) {
            if (NotificationManagerCompat.from(App.context).areNotificationsEnabled()) {
                retrySTSBindWith(userId, AuthScheme.FIDO)
            }
        }

        if (stsQRCDAuthenticator != null) {
            retrySTSBindWith(userId, AuthScheme.QRCODE)
        }
        } finally {
            // stop runs whether the binds above completed or threw.
            stsCore.stop()
        }
    }

    /**
     * Blocking call that stores the token in the slot for the given type. For example,
     * `OTPType.TRIAL` with a 200 response sets `jwtTokenTrial` to the response body.
     */
    fun getJWTToken(auth : OTPType){
        val identiyId = identityId ?: AccountProviderKotlin.getInstance(App.context).identiyId
        val result = NetworkManager
            .getInstance().ingaService.api.getJWTToken(identiyId,auth.name).blockingFirst()
        // A transport error is wrapped in a `RuntimeException`. A non-error result with no
        // response stores nothing and throws nothing.
        if(result.isError || result.response() == null){
            if(result.isError){
                throw RuntimeException(result.error())
            }
            result.response()?.let { throw HttpException(it) }
        }else{
            // Only HTTP 200 counts as success. Any other status, including other 2xx codes, raises
            // an `HttpException`.
            if(result.response()!!.code() == 200){
                when(auth){
                    OTPType.TRIAL -> AuthenticationManager.getInstance().jwtTokenTrial = result.response()!!.body()
                    OTPType.STTP -> AuthenticationManager.getInstance().jwtTokenSTTP = result.response()!!.body()
                }
            }else{
                throw HttpException(result.response())
            }
        }
    }

    /**
     * Counts down from the default of 1. For example, the first call uses 1, the retry uses 0, and
     * the next retry uses -1 and throws. So there are two bind attempts in total.
     */
    private fun retrySTSBindWith(userId: String, authScheme: AuthScheme, attempts: Int = 1) {
        // Also clears the identity override before failing, so the next operation starts without
        // it.
        if (attempts < 0) {
            identityId = null
            throw IllegalStateException("STS Bind Attempts Exception")
        }
        try {
            // Starts and completes the bind in one attempt. For schemes other than OTPS, the
            // completion carries an OTP generated for `userId`.
            val bindId = stsStartBind(userId, authScheme)
            Log.d(TAG, "STS $authScheme Bind added")
            stsCompleteBind(
                bindId,
                if (authScheme != AuthScheme.OTPS) getOTP(OTPType.STTP, userId) else null
            )
            Log.d(TAG, "STS $authScheme Bind activated")
        } catch (error: SDKException ) {
            getJWTToken(OTPType.STTP)
            val jwtToken = AuthenticationManager.getInstance().jwtTokenSTTP
            stsCore.setJWTtoken(jwtToken)
            retrySTSBindWith(userId, authScheme, attempts - 1)
        }
    }

    /**
     * Device registration happens once through `trialInitBind`, and each chosen auth type is then
     * bound to the returned `internalId`.
     */
    private fun trialStartBinds(
        otpAuthenticator: Authenticator?,
        trialPushAuthenticator: Authenticator?,
        trialQRCODEAuthenticator: Authenticator?
    ) {
        // EXIT CONDITION
        if (otpAuthenticator == null
            && trialPushAuthenticator == null
            && trialQRCODEAuthenticator == null
        ) {
            return
        }

        getJWTToken(OTPType.TRIAL)
        // The correlation id and bearer must be set on the SDK before `initBind` and every later
        // service call.
        trialSDK.setCorrelationId("MYINFOCERT")
        val jwtToken = AuthenticationManager.getInstance().jwtTokenTrial
        trialSDK.setBearer(jwtToken)
        val bindInitResult = trialInitBind()

        Log.d(TAG, "Trial Added device - internalId: ${bindInitResult.internalId}")
        // TOTP binds first. Its secret is stored by `retryTrialBindWith`, and the push and QR code
        // activations read that stored secret to make their OTP.
        if (otpAuthenticator != null) {
            retryTrialBindWith(bindInitResult.internalId, AuthType.TOTP)
        }

        if (trialPushAuthenticator != null) {
            if (NotificationManagerCompat.from(App.context).areNotificationsEnabled()) {
                retryTrialBindWith(bindInitResult.internalId, AuthType.PUSH)
            }
        }

        if (trialQRCODEAuthenticator != null) {
            retryTrialBindWith(bindInitResult.internalId, AuthType.QRCD)
        }
    }

    /**
     * Same countdown as `retrySTSBindWith`: up to two attempts, retried only on `TrialError`, with
     * the trial token refreshed between attempts.
     */
    private fun retryTrialBindWith(internalId: String, authType: AuthType, attempts: Int = 1) {
        if (attempts < 0) {
            identityId = null
            throw IllegalStateException("Trial Bind Attempts Exception")
        }
        try {
            Log.d(TAG, "Trial start $authType Bind")
            val bindAddedResult = trialAddBind(internalId, authType)
            Log.d(TAG, "Trial $authType Bind added")
            val secret = bindAddedResult.secret
            // Skips both a missing secret and the literal text "null", so an earlier stored secret
            // is not overwritten by either.
            if (secret != null && secret != "null") {
                Log.d(TAG, "Trial $authType Bind secret received")
                AccountProviderKotlin.getInstance(App.context).trialSecret = secret
            }
            // The OTP comes from the stored trial secret, not from this bind's response, so it
            // depends on a secret already being saved.
            val otp = getOTP(OTPType.TRIAL)
            trialActivateBind(bindAddedResult.bindId, bindAddedResult.transactionId, otp)
            Log.d(TAG, "Trial $authType Bind activated")
        } catch (error: TrialError ) {
            Log.e(TAG, "Trial $authType Error", error)
            getJWTToken(OTPType.TRIAL)
            val jwtToken = AuthenticationManager.getInstance().jwtTokenTrial
            trialSDK.setBearer(jwtToken)
            retryTrialBindWith(internalId, authType, attempts - 1)
        }
    }

    /**
     * `userId` matters only for STTP; trial OTPs ignore it.
     */
    private fun getOTP(type: OTPType, userId: String = ""): String {
        return when(type) {
            OTPType.TRIAL -> { getGenerateTrialTOTP().otp }
            OTPType.STTP -> { getGenerateStsTOTP(userId).otp }
        }
    }

    /**
     * Generates an 8-digit TOTP. The secret comes from the account linked to `identityId` when
     * both exist, otherwise from the globally stored trial secret. If neither exists, `secret!!`
     * throws.
     */
    fun getGenerateTrialTOTP(): TOTPResult {
        var secret =
            identityId?.let {
                AccountProviderKotlin.getInstance(App.context)
                    .getAccount(it)
                    ?.let { it1 ->
                        AccountProviderKotlin.getInstance(App.context).getTrialSecret(it1)
                    }
            }
        if (secret == null) {
            secret =
                AccountProviderKotlin.getInstance(App.context).trialSecret
        }
        val deviceId = stsCore.deviceId()
        // Uses the STS device id here as well, so both back ends see the same device.
        val result = trialSDK.service.generateTOTP(GenerateTOTPParams(secret!!, deviceId, length = 8), null).get()
        return when (result) {
            is Failure -> throw result.error
            is Success -> result.data
        }
    }

    /**
     * Reads the OTPS account for `userId` from the core; `findOTPSAccount` returns null when no
     * such account exists.
     */
    fun getGenerateStsTOTP(userId: String): OtpHolder {
        val accounts = stsCore.getAccounts()
        val accountSTS = findOTPSAccount(accounts, userId)
        return stsCore.getTOTP(accountSTS)
    }

    /**
     * Copies the trial OTP and expiry into the STS holder type.
     */
    fun fromTrialToSts(res: TOTPResult): OtpHolder {
        return OtpHolder(res.otp, res.validTill, 0)
    }

    /**
     * Linear scan that returns the first account whose scheme is OTPS and whose `userId` matches,
     * or null if none matches.
     */
    private fun findOTPSAccount(
        accounts: Array<Account>,
        userId: String
    ): Account? {
        for (account in accounts) {
            if (account.scheme == AuthScheme.OTPS && account.userId == userId) {
                return account
            }
        }
        return null
    }

    /**
     * OTPS binds pass NONE as their second scheme. Every other scheme passes OTPS, which matches
     * the OTP sent by `stsCompleteBind`.
     */
    private fun stsStartBind(userId: String, authScheme: AuthScheme): Long {
        return stsCore.startBind(
            userId, "", authScheme,
            if (authScheme == AuthScheme.OTPS) AuthScheme.NONE else AuthScheme.OTPS
        )
    }

    private fun stsCompleteBind(bindId: Long, otp: String?) {
        stsCore.completeBind(bindId, otp)
    }

    /**
     * Registers the device with the trial back end. The returned `internalId` is needed for every
     * later `trialAddBind`.
     */
    private fun trialInitBind(): BindInitResult {

        val app = "MYINFOCERT"

        val deviceId = stsCore.deviceId()
        val pushToken = PushUtils.getRegistrationId()
        // The device model is used as the display name.
        val model = Build.MODEL
        val initBindParams = InitBindParams(
            deviceId = deviceId,
            deviceName = model,
            appId = app,
            pushToken = pushToken,
            domain = "Soltaria",
        )

        val result = trialSDK.service.initBind(
            params = initBindParams,
            completion = null
        ).get()

        return when (result) {
            is Failure -> throw result.error
            is Success -> result.data
        }
    }

    /**
     * A TOTP bind sends no key. Every other type sends a public key and names TOTP as its
     * alternative sub-auth.
     */
    private fun trialAddBind(internalId: String, authType: AuthType): BindAddedResult {
        var addBindParams: AddBindParams? = null
        if (authType == AuthType.TOTP) {
            addBindParams = AddBindParams(
            internalId = internalId,
            subAuth = authType,
            )
        } else {
            // Reuses the key pair held by `keyPairManager` and only generates one when none
            // exists, so push and QR code binds share one key.
            val keyPair = keyPairManager.getKeyPair()
                ?: keyPairManager.generateKeyPair()
            val pkcs1Base64 = keyPairManager.getPKCS1Base64(keyPair.public)
            addBindParams = AddBindParams(
            internalId = internalId,
            subAuth = authType,
            alternativeSubAuth = AuthType.TOTP,
            publicKey = pkcs1Base64
            )
        }

        // Blocks until the service answers; a `Failure` is rethrown as its error.
        val result = trialSDK.service.addBind(
            params = addBindParams,
            completion = null
        ).get()

        return when (result) {
            is Failure -> throw result.error
            is Success -> result.data
        }
    }

    /**
     * Confirms the bind with the OTP under the transaction id returned by `addBind`. A failure
     * throws, which lets `retryTrialBindWith` retry.
     */
    private fun trialActivateBind(bindId: String, transactionId: String, otp: String) {
        val activateBindParams = ActivateBindParams(
            transactionId = transactionId,
            bindId = bindId,
            verification = otp
            )
        val result = trialSDK.service.activateBind(
                params = activateBindParams,
                completion = null
            ).get()

        when (result) {
            is Failure -> throw result.error
            is Success -> {}
        }
    }

    companion object {
        private const val TAG = "AuthenticatorFacade"
        /**
         * Shared by every instance; only the non-blocking `setCap` path adds to it.
         */
        private val disposables = CompositeDisposable()
    }
}
