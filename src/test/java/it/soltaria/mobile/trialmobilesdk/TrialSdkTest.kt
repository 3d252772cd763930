/*
 * Tests of the trial SDK service: generateTOTP against known SHA-512 8-digit codes, a bind round
 * trip against TrialApiServer on a local HttpServer, and getVerification. The bind test chains its
 * calls: initBind gives the internal id for addBind, whose secret, transaction id and bind id feed
 * generateTOTP and activateBind, and getBinds then shows the outcome.
 */
package it.soltaria.mobile.trialmobilesdk

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import eu.velnetix.networking.NetworkEnvironment
import it.soltaria.mobile.trialmobilesdk.commons.Failure
import it.soltaria.mobile.trialmobilesdk.commons.Signer
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialSDK
import it.soltaria.mobile.trialmobilesdk.domain.AuthType
import it.soltaria.mobile.trialmobilesdk.domain.Status
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.trial.TrialApiServer
import java.net.InetSocketAddress
import java.security.KeyPairGenerator

@RunWith(RobolectricTestRunner::class)
class TrialSdkTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun totpIsRfc6238WithSha512() {
        val service = TrialSDK(context).service
        // RFC 6238 appendix B (SHA-512, 8 digits); an empty device id leaves the seed untouched
        val seed = "3132333435363738393031323334353637383930".repeat(3) + "31323334"
        // The time goes in as 59_000 milliseconds, and validTill comes back as 60, the end of the
        // step that holds it, counted in seconds.
        val at59 = (service.generateTOTP(GenerateTOTPParams(seed, "", 59_000, length = 8), null).get() as Success).data
        assertEquals("90693936", at59.otp)
        assertEquals(60, at59.validTill)
        val later = service.generateTOTP(GenerateTOTPParams(seed, "", 1_111_111_109_000, length = 8), null).get() as Success
        assertEquals("25091201", later.data.otp)
    }

    @Test
    fun bindRoundTripAndRefusedCode() {
        // Port 0 lets the system pick a free port, which is read back to build the URL; backlog 0
        // uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v2", TrialApiServer())
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/api/v2"
            val sdk = TrialSDK(NetworkEnvironment("Trial API Local", url, hashMapOf("Content-Type" to "text/json")), context)
            sdk.setBearer("jwt")
            val service = sdk.service
            val init = service.initBind(InitBindParams(deviceId = "device-1", deviceName = "Robolectric", appId = "MYINFOCERT", domain = "MYINFOCERT"), null).get() as Success
            val added = (service.addBind(AddBindParams(init.data.internalId, AuthType.TOTP), null).get() as Success).data
            // The code is made from the secret that addBind returned and the same device id that
            // was given to initBind.
            val otp = (service.generateTOTP(GenerateTOTPParams(added.secret!!, "device-1", length = 8), null).get() as Success).data.otp

            // The same add-one trick gives 8 digits that never equal the real code.
            val wrong = "%08d".format((otp.toInt() + 1) % 100_000_000)
            val refused = service.activateBind(ActivateBindParams(added.transactionId, added.bindId, wrong), null).get() as Failure
            // The refused activation comes back as a Failure carrying HTTP status 401.
            assertEquals(401, refused.error.code)

            // After the refusal the right code still activates the bind, and single requires
            // getBinds to list exactly one bind, which must be ACTIVE.
            assertTrue(service.activateBind(ActivateBindParams(added.transactionId, added.bindId, otp), null).get() is Success)
            assertEquals(Status.ACTIVE, (service.getBinds(null).get() as Success).data.single().status)
        } finally {
            // Stopped with no delay even when an assertion fails, which frees the port.
            server.stop(0)
        }
    }

    @Test
    fun verificationSignsTheDecodedChallenge() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        // The challenge is sent Base64-encoded without line breaks.
        val challenge = Base64.encodeToString("tx-challenge".toByteArray(), Base64.NO_WRAP)
        val verification = TrialSDK(context).getVerification(challenge, keys.private)
        val json = JSONObject(String(Base64.decode(verification, Base64.NO_WRAP)))
        assertEquals("false", json.getString("accepted"))
        // verify checks the signature against the plain text, so getVerification signs the decoded
        // challenge and not its Base64 form.
        assertTrue(Signer().verify("tx-challenge", json.getString("challenge"), keys.public))
    }
}
