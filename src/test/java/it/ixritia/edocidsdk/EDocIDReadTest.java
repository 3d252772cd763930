/*
 * Robolectric tests that read an ID card chip through EDocIDMainActivity. setUp makes the device
 * report NFC and switches the adapter on. It also builds a calling activity and a DocumentChip
 * that holds full MRZ data and a small photo. Each reading test builds an intent with the EDocID
 * builder and starts the screen, and read then delivers the chip as a discovered NFC tag and polls
 * until the screen finishes. The cases cover matching and mismatching MRZ data passed in, MRZ
 * typed into the screen, and the date rules of the MRZ models.
 */
package it.ixritia.edocidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.GregorianCalendar;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCodeSpecific;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.init.EDocID;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;
import it.ixritia.edocidsdk.models.common.MRZDocCode;
import it.ixritia.edocidsdk.models.common.Sex;
import it.ixritia.edocidsdk.models.input.EDocIDConfig;
import it.ixritia.edocidsdk.models.input.EDocIDDocType;
import it.ixritia.edocidsdk.models.input.MRZModelForBAC;
import it.ixritia.edocidsdk.models.input.MRZModelFull;
import it.ixritia.edocidsdk.models.output.EDocIDDateUtils;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentHolder;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDPossibleOutputStatus;
import it.ixritia.edocidsdk.userInterfaces.EDocIDMainActivity;
import stubs.nfc.DocumentChip;

/** Reads an ID card chip (stand-in) through the eDocID screen, started from EDocID's intent. */
@RunWith(RobolectricTestRunner.class)
public class EDocIDReadTest {

    /**
     * GregorianCalendar counts months from zero, so month 2 is March and month 4 is May, the 03
     * and 05 typed in mrzTypedByUserOpensTheChip.
     */
    private static final Date BIRTH = new GregorianCalendar(1985, 2, 12).getTime();
    private static final Date EXPIRY = new GregorianCalendar(2031, 4, 20).getTime();

    /**
     * setUp rebuilds both fields before each test.
     */
    private Activity caller;
    private DocumentChip chip;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The device is made to report NFC first, and then the adapter is fetched and switched on,
        // so the screen finds NFC both present and enabled.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The chip holds the document number, birth and expiry against which the tests below give
        // the screen matching or mismatching access data, plus a 30x40 photo.
        chip = new DocumentChip(new MRZModelFull(MRZDocCode.C, "MARIO", "ROSSI", "CA12345AB", "ITA", Sex.MALE, BIRTH, EXPIRY, "ITA"),
                Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
    }

    /** Places the chip on the device and waits for the screen's result. */
    private EDocIDOutputObject read(ActivityController<EDocIDMainActivity> screen) throws InterruptedException {
        // Delivers the chip as the tag of an ACTION_TECH_DISCOVERED intent through newIntent, the
        // way a discovered tag reaches a running activity.
        screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, chip));
        // Polls at most 1000 times with 20 ms sleeps, about 20 seconds in all, and stops as soon
        // as the screen is finishing. The sleep lets work on other threads progress, and idle runs
        // whatever was posted to the main looper.
        for (int i = 0; i < 1000 && !screen.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (EDocIDOutputObject) shadowOf(screen.get()).getResultIntent().getSerializableExtra("outputObject");
    }

    /**
     * Builds an intent that asks for trust level 3 and carries the MRZ access data itself;
     * MRZModelForBAC takes the expiry date before the birth date.
     */
    private Intent externalMrz(String documentNumber) throws EDocIDException {
        return EDocID.initializer().setCallingActivity(caller)
                .setTrustLevel(EDocIDTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION)
                .loadMRZDataFromExternalInput(new MRZModelForBAC(documentNumber, EXPIRY, BIRTH), false)
                .setDocType(EDocIDDocType.IDCARD).setEDocIDConfig(new EDocIDConfig()).init();
    }

    @Test
    public void rightMrzReturnsHolderData() throws Exception {
        ActivityController<EDocIDMainActivity> screen = Robolectric.buildActivity(EDocIDMainActivity.class, externalMrz("CA12345AB")).setup();
        EDocIDOutputObject output = read(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // The requested trust level 3 is the level reached.
        assertEquals(EDocIDPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED, output.getOutputStatus().getStatus());
        assertEquals(EDocIDTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION, output.getTrustLevelReached());
        EDocIDDocumentHolder holder = output.getDocument().getHolder();
        assertEquals("ROSSI", holder.getSurname());
        assertEquals("MARIO", holder.getName());
        assertEquals(Sex.MALE, holder.getSex());
        assertEquals(BIRTH, holder.getDateOfBirth().getDate());
        assertEquals("CA12345AB", output.getDocument().getInfo().getNumber());
        assertEquals(EXPIRY, output.getDocument().getInfo().getDateOfExpiry().getDate());
        assertNotNull(holder.getPhoto(screen.get()));
    }

    @Test
    public void wrongMrzEndsInAccessError() throws Exception {
        // CA12345AC differs from the chip's number only in its last character, which is enough for
        // access to fail. The result is RESULT_CANCELED with a PACE and BAC authentication error.
        ActivityController<EDocIDMainActivity> screen = Robolectric.buildActivity(EDocIDMainActivity.class, externalMrz("CA12345AC")).setup();
        EDocIDOutputObject output = read(screen);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        assertEquals(EDocIDPossibleOutputStatus.ERROR_NO_TRUST_LEVEL_REACHED, output.getOutputStatus().getStatus());
        assertEquals(EDocIDErrorCode.ERROR_WHILE_PERFORM_DOCUMENT_ACCESS, output.getOutputStatus().getError().getCode());
        assertEquals(EDocIDErrorCodeSpecific.ERROR_ON_PERFORM_PACE_AND_BAC_AUTHENTICATION, output.getOutputStatus().getError().getSpecificCode());
    }

    @Test
    public void mrzTypedByUserOpensTheChip() throws Exception {
        // No MRZ is passed in: loadMRZDataFromUser makes the screen collect it through its fields,
        // and useUnTrustedLevel(true) asks for the untrusted level that the status check below
        // expects.
        Intent intent = EDocID.initializer().setCallingActivity(caller).useUnTrustedLevel(true).loadMRZDataFromUser()
                .setDocType(EDocIDDocType.IDCARD).setEDocIDConfig(new EDocIDConfig()).init();
        ActivityController<EDocIDMainActivity> screen = Robolectric.buildActivity(EDocIDMainActivity.class, intent).setup();
        ((EditText) screen.get().findViewById(R.id.docNumberEdit)).setText("ca12345ab");
        ((EditText) screen.get().findViewById(R.id.expirationDateEdit)).setText("2031-05-20");
        ((EditText) screen.get().findViewById(R.id.birthDateEdit)).setText("1985-03-12");
        // The fields hold the number in lower case and the dates as year-month-day; the test
        // expects the chip to open with these values.
        screen.get().findViewById(R.id.okButton).performClick();
        EDocIDOutputObject output = read(screen);

        assertEquals(EDocIDPossibleOutputStatus.OK_UNTRUSTED_LEVEL_REACHED, output.getOutputStatus().getStatus());
        assertEquals("ROSSI", output.getDocument().getHolder().getSurname());
    }

    @Test
    public void mrzModelsKeepBirthBeforeExpiry() throws Exception {
        // The full model returns the two dates exactly as given.
        MRZModelFull full = new MRZModelFull(MRZDocCode.P, "MARIO", "ROSSI", "YA0000001", "ITA", Sex.MALE, BIRTH, EXPIRY, "ITA");
        assertEquals(BIRTH, full.getDateOfBirth());
        assertEquals(EXPIRY, full.getExpirationDate());

        // MRZModelForBAC takes expiry second and birth third, so this call puts the expiry before
        // the birth, and the constructor refuses it with ERROR_INVALID_INSERT_DATE.
        EDocIDException swapped = assertThrows(EDocIDException.class, () -> new MRZModelForBAC("YA0000001", BIRTH, EXPIRY));
        assertEquals(EDocIDErrorCode.ERROR_INVALID_INSERT_DATE, swapped.getError().getCode());
    }

    @Test
    public void sixDigitBirthAfterExpiryIsACenturyEarlier() throws Exception {
        // Both dates are six-digit YYMMDD, birth first. Birth year 30 would come after expiry year
        // 25 within one century, so the birth is placed a century earlier, in 1930.
        Date birth = EDocIDDateUtils.createEDocIDDocumentDates("300101", "250101").getDateOfBirth().getDate();
        assertEquals(new GregorianCalendar(1930, 0, 1).getTime(), birth);
    }
}
