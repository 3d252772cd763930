/*
 * Computes a TOTP code locally, with no network call, and reports when it expires. A
 * TotpGeneratorService is set up with HmacSHA512 and the params' window and length. It builds a
 * seed from the secret and device id, then generates the code for the request time shifted by
 * delta. A null code or any exception becomes a TOTP_ERROR failure, and call() both hands its
 * outcome to the optional completion and returns it.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.logger.LogLevel
import eu.velnetix.logger.LogMode
import eu.velnetix.logger.Logger
import it.soltaria.mobile.trialmobilesdk.commons.Failure
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.commons.mainLogger
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.TOTPResult
import java.util.concurrent.Callable

class GenerateTOTPTask(
    private val params: GenerateTOTPParams,
    private val completion: ((Result<TOTPResult>) -> Unit)?
) : Callable<Result<TOTPResult>> {

    var logger: Logger = mainLogger
    override fun call(): Result<TOTPResult> {
        val time = params.time
        val delta = params.delta
        // Integer division, so a timeWindow below 1000 gives 0. The modulo further down then
        // throws ArithmeticException, and the catch reports it as a failure.
        val maxTotpSeconds = (params.timeWindow/1000)
        // Set just before the completion runs. If the callback throws, the catch returns this
        // value instead of reporting a second, failing result.
        var delivered: Result<TOTPResult>? = null
        try {
            val totpGenerator =
                TotpGeneratorService(
                    "HmacSHA512",
                    params.timeWindow,
                    params.length
                )
            val seed = totpGenerator.updateSeed(params.secret, params.deviceId)
            // The code is generated for the shifted time, and the expiry below uses the same
            // shift, so the two stay consistent.
            val timeWindow = time.plus(delta)
            val totpValue = totpGenerator.generateTOTP(seed, timeWindow)
            println("**************time = $timeWindow")
            return if (totpValue != null) {
                // Local time in seconds plus what is left of the delta-adjusted time window
                val expirationTimeInSeconds = (time.div(1000)).plus(
                    maxTotpSeconds.toLong() - ((delta.div(1000)).plus(time.div(1000)) % maxTotpSeconds.toLong())
                )
                val success = Success(TOTPResult(totpValue, expirationTimeInSeconds))
                delivered = success
                completion?.invoke(success)
                success

            } else {
                val failure = Failure(TrialError.TOTP_ERROR())
                delivered = failure
                completion?.invoke(failure)
                failure
            }
        } catch (e: Exception) {
            delivered?.let { return it }
            // Only the window and length go into the log context, not the secret or the seed.
            logger.log(LogLevel.ERROR, LogMode.FULL, "TOTP Generation", "Error on generating TOTP: ${e.localizedMessage}", hashMapOf(Pair("timeWindow", params.timeWindow), Pair("length", params.length)))
            val failure = Failure(TrialError.TOTP_ERROR(e))
            completion?.invoke(failure)
            return failure
        }
    }
}
