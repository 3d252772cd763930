/*
 * Runs a chip read as a small state machine. onCreate checks the input and the NFC hardware, then
 * shows the access form or starts waiting at once. While the screen is resumed, foreground
 * dispatch sends tags to onNewIntent, which accepts one tag only while waiting. The accepted tag
 * stops the search timeout and leads to readDocument on a worker thread, which reads the files,
 * builds the document and verifies it. Every outcome goes through finishWithResult, which posts to
 * the UI thread and lets the first result through using the shared resultSet flag. The overridden
 * finish gives a "nothing done" result to any close that happens before a result is set.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import it.ixritia.edocidsdk.R;
import it.ixritia.edocidsdk.customization.CustomColor;
import it.ixritia.edocidsdk.customization.CustomDimension;
import it.ixritia.edocidsdk.customization.CustomDrawable;
import it.ixritia.edocidsdk.customization.CustomFont;
import it.ixritia.edocidsdk.customization.CustomString;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCodeSpecific;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;
import it.ixritia.edocidsdk.models.common.Sex;
import it.ixritia.edocidsdk.models.input.EDocIDInputObject;
import it.ixritia.edocidsdk.models.input.MRZModelForBAC;
import it.ixritia.edocidsdk.models.output.EDocIDCertificate;
import it.ixritia.edocidsdk.models.output.EDocIDCertificateStatus;
import it.ixritia.edocidsdk.models.output.EDocIDDateUtils;
import it.ixritia.edocidsdk.models.output.EDocIDDocument;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentDates;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentHolder;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentInfo;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDOutputStatus;
import it.ixritia.edocidsdk.models.output.EDocIDPossibleOutputStatus;
import it.ixritia.edocidsdk.utilities.ConfigurationUtils;
import it.ixritia.edocidsdk.utilities.Constants;

import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_WHILE_PROCESSING_DOCUMENT_INFOS;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_WHILE_READING_DOCUMENT;

/**
 * The eDocID screen started by EDocID.init() with the "inputObject" extra. It takes the MRZ access
 * data (handed in, or typed by the user when the input asks to show them), waits for the document's
 * chip (NFC, IsoDep), opens it with Basic Access Control, reads EF.COM, EF.SOD, DG1 and DG2, verifies
 * up to the trust level asked, and returns an EDocIDOutputObject as the "outputObject" extra.
 */
public class EDocIDMainActivity extends AppCompatActivity {

    /**
     * Set once a tag is accepted. Later tags are then ignored, so a second read cannot start while
     * the first one runs.
     */
    boolean processingMode;
    ProgressBar progressBar;
    View progressContainer, completionView, anchorView, frameView, frameAnchorView, alignedLayout, processingLayout;
    TextView searchView, statusView, detailView, infoText;
    Rect anchorRect;

    /**
     * Null only when the extra is missing; onCreate then finishes at once, and errorOutput copes
     * with the null.
     */
    private EDocIDInputObject inputObject;
    /**
     * The BAC key data. It starts as the data handed in, and the form replaces it when the user
     * confirms valid values, so it must be settled before readDocument runs.
     */
    private MRZModelForBAC mrzModel;
    private NfcAdapter nfcAdapter;
    /**
     * Written on the UI thread in onNewIntent and then read by readDocument on the worker thread.
     */
    private CardService cardService;
    private View takeDataLayout;
    private EditText docNumberEdit, expirationDateEdit, birthDateEdit;
    /**
     * Makes the first result final: finishWithResult and finish both set it before setResult, so a
     * later error or timeout cannot overwrite it.
     */
    private boolean resultSet;
    /**
     * Bound to the main looper, so the search timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by waitForDocument. It is removed when a tag is accepted or a result is set, and if
     * it fires first the caller gets ERROR_DOCUMENT_SEARCH_TIMEOUT.
     */
    private final Runnable searchTimeout = () -> finishWithError(EDocIDErrorCode.ERROR_DOCUMENT_SEARCH_TIMEOUT,
            "No document found", EDocIDErrorCodeSpecific.NOT_SPECIFIED);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.edocid_activity_main);
        progressBar = findViewById(R.id.progressBar);
        progressContainer = findViewById(R.id.progressContainer);
        completionView = findViewById(R.id.completionView);
        statusView = findViewById(R.id.statusView);
        detailView = findViewById(R.id.detailView);
        searchView = findViewById(R.id.searchView);
        anchorView = findViewById(R.id.anchorView);
        frameView = findViewById(R.id.frameView);
        frameAnchorView = findViewById(R.id.frameAnchorView);
        alignedLayout = findViewById(R.id.alignedLayout);
        processingLayout = findViewById(R.id.processingLayout);
        infoText = findViewById(R.id.infoText);
        takeDataLayout = findViewById(R.id.takeDataLayout);
        docNumberEdit = findViewById(R.id.docNumberEdit);
        expirationDateEdit = findViewById(R.id.expirationDateEdit);
        birthDateEdit = findViewById(R.id.birthDateEdit);

        ImageButton backButton = findViewById(R.id.backButton), exitButton = findViewById(R.id.exitButton);
        ConfigurationUtils.setImage(backButton, CustomDrawable.EDOCID_BACK_BUTTON.getId());
        ConfigurationUtils.setImage(exitButton, CustomDrawable.EDOCID_EXIT_BUTTON.getId());
        ConfigurationUtils.setImage((ImageView) completionView, CustomDrawable.EDOCID_DONE.getId());
        backButton.setOnClickListener(new BackClickListener(this));
        exitButton.setOnClickListener(new FinishClickListener(this));
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new VisibleRectLayoutListener(this));
        // A background color that cannot be applied is only logged; the screen still opens.
        try {
            ConfigurationUtils.setViewBackground(findViewById(R.id.edocidRoot), CustomColor.LAYOUT_BACKGROUND);
        } catch (EDocIDException e) {
            Log.e(Constants.MAIN_ACTIVITY_TAG_LOG, "Error on background color: " + e.getMessage());
        }
        // The four status and progress texts share the generic text color, font and size.
        for (TextView text : new TextView[]{searchView, statusView, detailView, infoText})
            style(text, CustomColor.TEXT, CustomFont.TEXT_VIEW, CustomDimension.TAKE_DATA_TEXTVIEW_TEXT_DIM);
        detailView.setText(CustomString.NFC_READING_MSG_ANIMATION.getString());
        infoText.setText(CustomString.NFC_READING_CHIP_ACCESS.getString());

        // The key must match the one used by the launching code, or the object reads as null and
        // the screen ends with ERROR_INVALID_INPUT_NULL_OBJECT.
        inputObject = (EDocIDInputObject) getIntent().getSerializableExtra(Constants.MAIN_ACTIVITY_INTENT_INPUT_OBJECT_EXTRA);
        if (inputObject == null) {
            // This runs on the UI thread, so runOnUiThread inside finishWithResult acts at once;
            // the return stops the rest of the setup.
            finishWithError(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid inputObject: null", EDocIDErrorCodeSpecific.NOT_SPECIFIED);
            return;
        }
        // A null default adapter means the device has no NFC hardware.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            finishWithError(EDocIDErrorCode.ERROR_ON_NFC, "This device has no NFC", EDocIDErrorCodeSpecific.DEVICE_WITHOUT_NFC);
            return;
        }
        mrzModel = inputObject.getMrzModelForBAC();
        // When the access data are to be shown, the form decides the BAC data and waiting starts
        // only after OK; otherwise mrzModel is used as handed in.
        if (inputObject.isShowDocumentAccessParameters())
            showTakeData();
        else
            waitForDocument();
    }

    /**
     * setTextSize(float) reads the value in sp, so dimension values are taken as sp.
     */
    private void style(TextView view, CustomColor color, CustomFont font, CustomDimension dimension) {
        view.setTextColor(color.getColor());
        view.setTypeface(font.getTypeface());
        view.setTextSize(dimension.getDimension());
    }

    /**
     * The access data form: doc number, expiry and birth dates (yyyy-MM-dd), filled with the data
     * handed in, if any.
     */
    private void showTakeData() {
        // Locale.US keeps digits and parsing the same whatever the device language. One instance
        // serves both to prefill the fields and to parse them.
        SimpleDateFormat format = new SimpleDateFormat(Constants.MAIN_ACTIVITY_DATE_FORMAT_PLUS, Locale.US);
        TextView info = findViewById(R.id.takeDataInfo);
        Button ok = findViewById(R.id.okButton), clear = findViewById(R.id.clearButton);
        info.setText(CustomString.TAKE_DATA_TEXT_INFO.getString());
        docNumberEdit.setHint(CustomString.TAKE_DATA_DOC_NUMBER.getString());
        expirationDateEdit.setHint(CustomString.TAKE_DATA_EXP_DATE.getString());
        birthDateEdit.setHint(CustomString.TAKE_DATA_BIRTH_DATE.getString());
        ok.setText(CustomString.TAKE_DATA_BUTTON_OK.getString());
        clear.setText(CustomString.TAKE_DATA_BUTTON_CLEAR.getString());
        style(info, CustomColor.TAKE_DATA_TEXT_INFO, CustomFont.TEXT_VIEW, CustomDimension.TAKE_DATA_TEXTVIEW_TEXT_DIM);
        style(docNumberEdit, CustomColor.TAKE_DATA_DOC_NUMBER_TEXT, CustomFont.EDIT_TEXT, CustomDimension.TAKE_DATA_EDIT_TEXT_DIM);
        style(expirationDateEdit, CustomColor.TAKE_DATA_EXP_DATE, CustomFont.EDIT_TEXT, CustomDimension.TAKE_DATA_EDIT_TEXT_DIM);
        style(birthDateEdit, CustomColor.TAKE_DATA_DATE_OF_BIRTH, CustomFont.EDIT_TEXT, CustomDimension.TAKE_DATA_EDIT_TEXT_DIM);
        style(ok, CustomColor.TAKE_DATA_BTN_OK_TEXT, CustomFont.BUTTON_TEXT, CustomDimension.TAKE_DATA_BTN_DIM);
        style(clear, CustomColor.TAKE_DATA_BTN_CLEAR_TEXT, CustomFont.BUTTON_TEXT, CustomDimension.TAKE_DATA_BTN_DIM);
        ok.setBackgroundColor(CustomColor.TAKE_DATA_BTN_OK_BACKGROUND.getColor());
        clear.setBackgroundColor(CustomColor.TAKE_DATA_BTN_CLEAR_BACKGROUND.getColor());
        // The fields are prefilled only when access data were handed in; otherwise they start
        // empty.
        if (mrzModel != null) {
            docNumberEdit.setText(mrzModel.getDocumentNumber());
            expirationDateEdit.setText(format.format(mrzModel.getExpirationDate()));
            birthDateEdit.setText(format.format(mrzModel.getDateOfBirth()));
        }
        clear.setOnClickListener(v -> {
            docNumberEdit.setText("");
            expirationDateEdit.setText("");
            birthDateEdit.setText("");
        });
        ok.setOnClickListener(v -> {
            String number = docNumberEdit.getText().toString().trim();
            String expiry = expirationDateEdit.getText().toString().trim();
            String birth = birthDateEdit.getText().toString().trim();
            // Any blank field shows a toast and leaves the form open; nothing is started.
            if (number.isEmpty() || expiry.isEmpty() || birth.isEmpty()) {
                Toast.makeText(this, CustomString.TAKE_DATA_EMPTY_FIELD.getString(), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Non-lenient parsing rejects a month 13 or day 32 instead of rolling it into the
                // next month or year.
                format.setLenient(false);
                // A parse failure or a model refused by MRZModelForBAC shows its message as a
                // toast and keeps the form, so the user can correct it and press OK again.
                mrzModel = new MRZModelForBAC(number, format.parse(expiry), format.parse(birth));
                // Only a valid model reaches this line and replaces the previous one.
                waitForDocument();
            } catch (ParseException | EDocIDException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        takeDataLayout.setVisibility(View.VISIBLE);
    }

    private void waitForDocument() {
        // The form is hidden before any other outcome, including the NFC-disabled error below.
        takeDataLayout.setVisibility(View.GONE);
        // With NFC switched off the screen ends at once with ERROR_NFC_IS_NOT_ENABLED instead of
        // waiting for a tag that cannot arrive.
        if (!nfcAdapter.isEnabled()) {
            finishWithError(EDocIDErrorCode.ERROR_NFC_IS_NOT_ENABLED, CustomString.DIALOG_NFC_DISABLED.getString(), EDocIDErrorCodeSpecific.NOT_SPECIFIED);
            return;
        }
        searchView.setText(CustomString.NFC_WAITING_INFO.getString());
        // A visible searchView is the signal onNewIntent checks before it accepts a tag.
        searchView.setVisibility(View.VISIBLE);
        // postDelayed takes milliseconds; the timeout ends the screen unless a tag is accepted
        // first.
        handler.postDelayed(searchTimeout, Constants.DOCUMENT_SEARCH_COUNTDOWN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            // SINGLE_TOP delivers the dispatched tag to onNewIntent on this instance instead of
            // starting a new activity.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From API 31 a PendingIntent must state its mutability, and foreground dispatch needs
            // a mutable one so the system can add the tag extras.
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            // Only tags that offer the tech named in Constants.MAIN_ACTIVITY_NFC_TECH_FILTER are
            // dispatched; the null intent filters mean matching goes by tech list alone.
            nfcAdapter.enableForegroundDispatch(this, pending, null, new String[][]{{Constants.MAIN_ACTIVITY_NFC_TECH_FILTER}});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before onPause returns, which pairs with enabling
        // it in onResume.
        if (nfcAdapter != null && nfcAdapter.isEnabled())
            nfcAdapter.disableForegroundDispatch(this);
    }

    /**
     * A document was placed on the device while the screen waits for it: start processing it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Object tag = intent.getExtras() == null ? null : intent.getExtras().get(NfcAdapter.EXTRA_TAG);
        // Tags are dropped while the form is shown, before waiting starts, or once a read has
        // begun.
        if (tag == null || processingMode || searchView.getVisibility() != View.VISIBLE)
            return;
        // a CardService stands for a chip where there is no NFC hardware (see stubs/)
        cardService = tag instanceof CardService ? (CardService) tag : CardService.getInstance(IsoDep.get((Tag) tag));
        // The timeout is removed before the read starts, so it cannot end the screen halfway
        // through.
        handler.removeCallbacks(searchTimeout);
        processingMode = true;
        runOnUiThread(new LayoutSwitchRunnable(this));
    }

    void startProcessing() {
        // Card I/O blocks, so the read runs on a new thread, and every UI change it makes goes
        // through runOnUiThread.
        new Thread(this::readDocument).start();
    }

    private void readDocument() {
        boolean showTasks = inputObject.isShowPerformedTasksDuringDocumentProcessing();
        runOnUiThread(new ShowProgressRunnable(this));
        if (showTasks)
            runOnUiThread(new ShowViewsRunnable(this));
        // The progress values rise through the steps: 30 for access, 50 for personal data, 70 for
        // the photo, then 80 and 90 in verify.
        showTask(CustomString.NFC_READING_CHIP_ACCESS, 30);
        PassportService service = new PassportService(cardService, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
                PassportService.DEFAULT_MAX_BLOCKSIZE, false, true);
        try {
            // The order is fixed: open the connection, select the applet, then BAC. Files can be
            // read only after BAC succeeds.
            service.open();
            // false tells the service that no PACE was run before selecting the applet.
            service.sendSelectApplet(false);
            // BACKey takes the number, the birth date and the expiry date in that order. A wrong
            // value fails here as a CardServiceException.
            service.doBAC(new BACKey(mrzModel.getDocumentNumber(), mrzModel.getDateOfBirth(), mrzModel.getExpirationDate()));
        } catch (CardServiceException e) {
            // The card connection is released before finishing, and the return ends the worker
            // thread.
            service.close();
            finishWithError(EDocIDErrorCode.ERROR_WHILE_PERFORM_DOCUMENT_ACCESS, e.getMessage(),
                    EDocIDErrorCodeSpecific.ERROR_ON_PERFORM_PACE_AND_BAC_AUTHENTICATION);
            return;
        }
        try {
            boolean unTrusted = inputObject.isUnTrustedLevelSet();
            // EF.COM is always read, because its tag list tells whether DG2 exists.
            byte[] com = readFile(service, PassportService.EF_COM, Constants.READ_MANDATORY_FILES_ATTEMPTS, EDocIDErrorCodeSpecific.ERROR_ON_READ_EF_COM_FILE);
            // Untrusted mode skips EF.SOD, so there is no certificate and no verification later.
            byte[] sod = unTrusted ? null : readFile(service, PassportService.EF_SOD, Constants.READ_MANDATORY_FILES_ATTEMPTS, EDocIDErrorCodeSpecific.ERROR_ON_READ_EF_SOD_FILE);
            showTask(CustomString.NFC_READING_PERSONAL_INFO, 50);
            byte[] dg1 = readFile(service, PassportService.EF_DG1, Constants.READ_MANDATORY_FILES_ATTEMPTS, EDocIDErrorCodeSpecific.ERROR_ON_READ_DG1_FILE);
            byte[] dg2 = null;
            boolean hasPhoto = false;
            // Every tag is scanned, and hasPhoto ends true if any of them is the DG2 tag.
            for (int tag : new COMFile(new ByteArrayInputStream(com)).getTagList())
                hasPhoto |= tag == LDSFile.EF_DG2_TAG;
            // DG2 is read when it exists and either verification needs its hash or the caller
            // wants the portrait; untrusted mode without portrait extraction never reads it.
            if (hasPhoto && (!unTrusted || inputObject.isExtractPortraitImage())) {
                showTask(CustomString.NFC_READING_PPHOTO, 70);
                dg2 = readFile(service, PassportService.EF_DG2, Constants.READ_MANDATORY_FILES_ATTEMPTS, EDocIDErrorCodeSpecific.ERROR_ON_READ_DG2_FILE);
            }
            // The card is no longer needed once the bytes are read; parsing and verification work
            // on the bytes alone.
            service.close();
            runOnUiThread(new NfcReadingTextRunnable(this));
            SODFile sodFile = sod == null ? null : new SODFile(new ByteArrayInputStream(sod));
            EDocIDDocument document = createDocument(dg1, dg2, sodFile);
            EDocIDOutputObject output;
            // Untrusted mode reports OK_UNTRUSTED_LEVEL_REACHED without any check and without
            // setting trust levels.
            if (unTrusted) {
                output = new EDocIDOutputObject();
                output.setOutputStatus(outputStatus(EDocIDPossibleOutputStatus.OK_UNTRUSTED_LEVEL_REACHED, null));
                output.setDocument(document);
            } else {
                // verify puts its check failures inside its output, so this path ends with
                // RESULT_OK even when a trust level was missed.
                output = verify(document, sodFile, sod, dg1, dg2);
            }
            runOnUiThread(new HideProgressRunnable(this));
            finishWithResult(RESULT_OK, output);
        } catch (EDocIDException e) {
            service.close();
            // The code, reason and specific code of the exception are passed through unchanged to
            // the caller.
            finishWithError(e.getError().getCode(), e.getError().getReason(), e.getError().getSpecificCode());
        } catch (IOException e) {
            service.close();
            // A parse failure of EF.COM, EF.SOD, DG1 or DG2 ends here with
            // ERROR_WHILE_PROCESSING_DOCUMENT_INFOS.
            finishWithError(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, e.getMessage(), EDocIDErrorCodeSpecific.NOT_SPECIFIED);
        }
    }

    /**
     * The two posts run in order on the UI thread, first the text and then the progress.
     */
    private void showTask(CustomString task, int progress) {
        runOnUiThread(() -> statusView.setText(task.getString()));
        runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }

    private byte[] readFile(PassportService service, short fid, int attempts, EDocIDErrorCodeSpecific error) throws EDocIDException {
        // The loop ends only by return or throw. With 3 attempts it tries three times and throws
        // on the third failure, and an attempt count of 1 or less throws on the first failure.
        for (int attempt = 1; ; attempt++) {
            // Each attempt opens a new stream, which try-with-resources closes before the next
            // one.
            try (CardFileInputStream in = service.getInputStream(fid)) {
                // The length comes from the file on the card. readFully throws an EOFException,
                // which is an IOException and so is retried, if fewer bytes arrive.
                byte[] content = new byte[in.getLength()];
                new DataInputStream(in).readFully(content);
                return content;
            } catch (CardServiceException | IOException e) {
                if (attempt >= attempts)
                    throw new EDocIDException(ERROR_WHILE_READING_DOCUMENT, e.getMessage(), error);
            }
        }
    }

    /**
     * Holder and document data from DG1 (the MRZ), the holder photo from DG2 (saved as
     * HolderPhoto.jpg in the app's files) and the document signer certificate from EF.SOD.
     */
    private EDocIDDocument createDocument(byte[] dg1, byte[] dg2, SODFile sod) throws EDocIDException, IOException {
        // DG1 holds the MRZ, which is parsed from the bytes already read rather than from the
        // card.
        MRZInfo mrz = new DG1File(new ByteArrayInputStream(dg1)).getMRZInfo();
        EDocIDDocumentDates dates = EDocIDDateUtils.createEDocIDDocumentDates(mrz.getDateOfBirth(), mrz.getDateOfExpiry());
        EDocIDDocumentHolder holder = new EDocIDDocumentHolder();
        // The MRZ primary identifier is the surname and the secondary one the given names.
        holder.setSurname(mrz.getPrimaryIdentifier());
        holder.setName(mrz.getSecondaryIdentifier());
        holder.setNationality(mrz.getNationality());
        // The name of the gender enum is mapped through Sex.getMRZSexValue.
        holder.setSex(Sex.getMRZSexValue(mrz.getGender().name()));
        holder.setDateOfBirth(dates.getDateOfBirth());
        holder.setOtherNames(new ArrayList<>());
        if (dg2 != null) {
            // Only the first image of the first face entry is kept.
            FaceImageInfo face = new DG2File(new ByteArrayInputStream(dg2)).getFaceInfos().get(0).getFaceImageInfos().get(0);
            byte[] photo = new byte[face.getImageLength()];
            // The encoded image bytes are copied as they are; nothing is decoded or converted.
            new DataInputStream(face.getImageInputStream()).readFully(photo);
            // MODE_PRIVATE replaces any earlier file of the same name, so each read leaves only
            // the latest holder photo.
            try (FileOutputStream out = openFileOutput(Constants.HOLDER_PHOTO_FILE_NAME, MODE_PRIVATE)) {
                out.write(photo);
            } catch (IOException e) {
                // A failed write becomes ERROR_ON_SAVING_PHOTO and ends the read.
                throw new EDocIDException(EDocIDErrorCode.ERROR_ON_SAVING_PHOTO, e.getMessage());
            }
            holder.setPhotoFileName(Constants.HOLDER_PHOTO_FILE_NAME);
        }
        EDocIDDocumentInfo info = new EDocIDDocumentInfo();
        // MRZ filler characters are dropped, so a code of "P<" is stored as "P".
        info.setCode(mrz.getDocumentCode().replace("<", ""));
        info.setNumber(mrz.getDocumentNumber());
        info.setIssuingState(mrz.getIssuingState());
        info.setDateOfExpiry(dates.getDateOfExpiry());
        // The full MRZ is stored as MRZInfo renders it, with the outer whitespace trimmed.
        info.setFullUnparsedMrz(mrz.toString().trim());
        EDocIDDocument document = new EDocIDDocument();
        document.setHolder(holder);
        document.setInfo(info);
        // Without EF.SOD, as in untrusted mode, there is no certificate, and the status records it
        // as not present in the document.
        X509Certificate certificate = sod == null ? null : sod.getDocSigningCertificate();
        document.setCertificate(new EDocIDCertificate(certificate, certificate == null
                ? EDocIDCertificateStatus.CERTIFICATE_NOT_PRESENT_IN_DOCUMENT : EDocIDCertificateStatus.CERTIFICATE_PRESENT_IN_DOCUMENT));
        return document;
    }

    /**
     * Checks up to the trust level asked, stopping at the first check that fails:
     * TL1 the DG hashes stored in EF.SOD, TL2 the EF.SOD signature by its document signer,
     * TL3 that certificate (the one named by the signature, within its validity period).
     */
    private EDocIDOutputObject verify(EDocIDDocument document, SODFile sod, byte[] sodBytes, byte[] dg1, byte[] dg2) throws EDocIDException {
        EDocIDTrustLevel requested = inputObject.getTrustLevel();
        // Holds the last level passed; a later failure leaves it there.
        int reached = 0;
        EDocIDException failure = null;
        try {
            X509Certificate certificate = document.getCertificate().getdSCertificate();
            // Levels build on each other: asking for level 3 runs the checks for 1, 2 and 3 in
            // that order.
            if (requested.getLevelCode() >= 1) {
                showTask(CustomString.NFC_READING_CHECK_SECURITY, 80);
                // The hash algorithm is the one EF.SOD names, so the hashes are computed the same
                // way the document stored them.
                MessageDigest digest = MessageDigest.getInstance(sod.getDigestAlgorithm());
                // The stored hashes are keyed by DG number, and DG2 is checked only when it was
                // read. A missing entry gives null and fails the comparison.
                if (!Arrays.equals(digest.digest(dg1), sod.getDataGroupHashes().get(1))
                        || (dg2 != null && !Arrays.equals(digest.digest(dg2), sod.getDataGroupHashes().get(2))))
                    throw new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, "Data group hash differs from EF.SOD", EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_INTEGRITY_CHECK);
                reached = 1;
            }
            if (requested.getLevelCode() >= 2) {
                // Level 2 needs the signer certificate carried in EF.SOD.
                if (certificate == null)
                    throw new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, "No DS certificate in EF.SOD", EDocIDErrorCodeSpecific.INVALID_DOCUMENT_SIGNERS_CERTIFICATE_OR_CERTIFICATE_NOT_PRESENT);
                // EF.SOD is the CMS SignedData wrapped in tag 0x77
                int lengthBytes = (sodBytes[1] & 0x80) == 0 ? 0 : sodBytes[1] & 0x7F;
                CMSSignedData signedData = new CMSSignedData(Arrays.copyOfRange(sodBytes, 2 + lengthBytes, sodBytes.length));
                // Only the first signer is checked.
                SignerInformation signer = signedData.getSignerInfos().getSigners().iterator().next();
                // The signature is checked with the public key of the certificate from EF.SOD.
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)))
                    throw new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, "EF.SOD signature does not verify", EDocIDErrorCodeSpecific.INVALID_EF_SOD_SIGNATURE);
                reached = 2;
            }
            if (requested.getLevelCode() >= 3) {
                showTask(CustomString.NFC_READING_CHECK_VALIDITY, 90);
                // When level 3 runs, level 2 has already ruled out a null certificate. The serial
                // number and issuer named in the EF.SOD signer info must both match that
                // certificate.
                if (!certificate.getSerialNumber().equals(sod.getSerialNumber())
                        || !certificate.getIssuerX500Principal().equals(sod.getIssuerX500Principal()))
                    throw new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, "DS certificate is not the EF.SOD signer", EDocIDErrorCodeSpecific.ERROR_ON_DOCUMENT_SIGNERS_CERTIFICATE_SERIAL_NUMBER);
                try {
                    // The check uses the current time; an expired or not-yet-valid certificate
                    // throws a subclass of CertificateException.
                    certificate.checkValidity();
                } catch (java.security.cert.CertificateException e) {
                    throw new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, e.getMessage(), EDocIDErrorCodeSpecific.INVALID_DOCUMENT_SIGNERS_CERTIFICATE_OR_CERTIFICATE_NOT_PRESENT);
                }
                reached = 3;
            }
        } catch (EDocIDException e) {
            failure = e;
        } catch (Exception e) {
            // Any other failure, such as an unknown hash algorithm or a malformed CMS structure,
            // becomes ERROR_ON_EF_SOD_SIGNATURE_VERIFICATION.
            failure = new EDocIDException(ERROR_WHILE_PROCESSING_DOCUMENT_INFOS, e.getMessage(), EDocIDErrorCodeSpecific.ERROR_ON_EF_SOD_SIGNATURE_VERIFICATION);
        }
        // No failure means every requested level was reached. Otherwise the status carries the
        // failure, and the reached level shows how far the checks got.
        EDocIDOutputStatus status = outputStatus(failure == null ? EDocIDPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED
                : EDocIDPossibleOutputStatus.ERROR_ONE_OR_MORE_TRUST_LEVEL_REACHED, failure);
        // level codes follow declaration order
        return new EDocIDOutputObject(status, requested, EDocIDTrustLevel.values()[reached], document);
    }

    private static EDocIDOutputStatus outputStatus(EDocIDPossibleOutputStatus possibleStatus, EDocIDException error) throws EDocIDException {
        EDocIDOutputStatus status = new EDocIDOutputStatus();
        status.setStatus(possibleStatus);
        // The error is attached only when one is given; a success status carries none.
        if (error != null)
            status.setError(error.getError());
        return status;
    }

    void finishWithError(EDocIDErrorCode code, String reason, EDocIDErrorCodeSpecific specific) {
        // Always RESULT_CANCELED. Because it goes through finishWithResult, it can be called from
        // the worker thread.
        finishWithResult(RESULT_CANCELED, errorOutput(code, reason, specific));
    }

    private EDocIDOutputObject errorOutput(EDocIDErrorCode code, String reason, EDocIDErrorCodeSpecific specific) {
        EDocIDOutputObject output = new EDocIDOutputObject();
        try {
            // inputObject may still be null when this is called from onCreate or finish; it then
            // counts as trusted and gives ERROR_NO_TRUST_LEVEL_REACHED.
            boolean unTrusted = inputObject != null && inputObject.isUnTrustedLevelSet();
            output.setOutputStatus(outputStatus(unTrusted ? EDocIDPossibleOutputStatus.ERROR_UNTRUSTED_LEVEL_NOT_REACHED
                    : EDocIDPossibleOutputStatus.ERROR_NO_TRUST_LEVEL_REACHED, new EDocIDException(code, reason, specific)));
            if (inputObject != null && inputObject.getTrustLevel() != null)
                output.setTrustLevelRequest(inputObject.getTrustLevel());
        } catch (EDocIDException e) {
            // A failure while building the status is only logged; the output is still returned and
            // may have no status.
            Log.e(Constants.MAIN_ACTIVITY_TAG_LOG, "Error on output: " + e.getMessage());
        }
        return output;
    }

    private void finishWithResult(int resultCode, EDocIDOutputObject output) {
        // Posting to the UI thread lets the worker thread call this, and keeps the resultSet test
        // and the finish in one place.
        runOnUiThread(() -> {
            if (resultSet)
                return;
            resultSet = true;
            // Removing the timeout stops it from firing after the result is set.
            handler.removeCallbacks(searchTimeout);
            setResult(resultCode, new Intent().putExtra(Constants.INTEGRATING_APP_CODE_FOR_OUTPUT_OBJECT_EXTRA, output));
            // finish sees resultSet already true and keeps this result.
            finish();
        });
    }

    /**
     * Leaving before any result (exit button) tells the caller that nothing was done.
     */
    @Override
    public void finish() {
        // Any close before a result, such as the exit button or the dialog, gives RESULT_CANCELED
        // with NO_OPERATION_PERFORMED_ON_DOCUMENT.
        if (!resultSet) {
            resultSet = true;
            setResult(RESULT_CANCELED, new Intent().putExtra(Constants.INTEGRATING_APP_CODE_FOR_OUTPUT_OBJECT_EXTRA,
                    errorOutput(EDocIDErrorCode.NO_OPERATION_PERFORMED_ON_DOCUMENT, "Closed by the user", EDocIDErrorCodeSpecific.NOT_SPECIFIED)));
        }
        // The timeout is removed on every close, so it cannot fire on a finished screen.
        handler.removeCallbacks(searchTimeout);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once; the two listeners decide what
        // each answer does.
        new AlertDialog.Builder(this)
                .setMessage(CustomString.DIALOG_EXIT.getString())
                .setPositiveButton(CustomString.DIALOG_YES.getString(), new CancelOperationClickListener(this))
                .setNegativeButton(CustomString.DIALOG_NO.getString(), new NoopDialogClickListener(this))
                .show();
    }
}
