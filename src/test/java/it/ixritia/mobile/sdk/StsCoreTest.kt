/*
 * One test walks StsCore through its lifecycle. It creates a store with a PIN, binds an OTPS
 * account, and gets an 8-digit TOTP whose validTill lies after its timestamp. It then binds a QR
 * code account, which is refused with a wrong OTPS code and accepted with the current one. Finally
 * it stops and reopens with init, where a wrong PIN fails and the right one brings back both
 * accounts.
 */
package it.ixritia.mobile.sdk

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StsCoreTest {
    @Test
    fun createBindOtpAndPinCheck() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sts = StsCore.getInstance(activity, Activity::class.java, null)
        sts.create("1234")
        sts.completeBind(sts.startBind("user-1", "", AuthScheme.OTPS, AuthScheme.NONE), null)
        val account = sts.accounts.single()
        assertEquals(AuthScheme.OTPS, account.scheme)
        val otp = sts.getTOTP(account)
        assertTrue(otp.otp.matches(Regex("\\d{8}")) && otp.validTill > otp.currentTimestamp)

        // a QR code bind needs the current OTPS code
        val qr = sts.startBind("user-1", "", AuthScheme.QRCODE, AuthScheme.OTPS)
        // Adding 1 modulo 10^8 and padding to 8 digits always gives a different 8-digit code; for
        // example, 99999999 becomes 00000000.
        val wrongCode = "%08d".format((otp.otp.toInt() + 1) % 100_000_000)
        assertEquals(ErrorCode.AUTH_ERROR, assertThrows(SDKException::class.java) { sts.completeBind(qr, wrongCode) }.errorBean.getErrorCode())
        sts.completeBind(qr, sts.getTOTP(account).otp)
        sts.stop()

        assertEquals(ErrorCode.WRONG_CREDENTIALS, assertThrows(SDKException::class.java) { sts.init("0000") }.errorBean.getErrorCode())
        sts.init("1234")
        assertEquals(2, sts.accounts.size)
        sts.stop()
    }
}
