/*
 * Turns the results of the identity SDKs into template data and uses it to fill request bodies,
 * and drives the calls that start a backend process or create a dossier. SDK outputs arrive live
 * or are restored from the database through openOrchestratorDb and transformDbResultsInTemplates.
 * The populate methods convert them into objects held in the OrchestratorTemplatesData singleton,
 * and compileTemplate reads those objects to replace ${key} placeholders. Connection settings, the
 * token, the process instance and flags are shared through the OrchestratorData singleton. Since
 * the token request reads the credentials and endpoint from there, updateIQPInfo has to run before
 * startProcess or createNewToken.
 */
package it.soltaria.orchestrator;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import ca.mimic.oauth2library.OAuth2Client;
import ca.mimic.oauth2library.OAuthResponse;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputStatus;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocument;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;
import it.soltaria.orchestrator.database.DatabaseManager;
import it.soltaria.orchestrator.database.OrchestratorDBManager;
import it.soltaria.orchestrator.publicClasses.IQPInfo;
import it.soltaria.orchestrator.publicClasses.OrchestratorErrorCode;
import it.soltaria.orchestrator.publicClasses.OrchestratorException;
import it.soltaria.orchestrator.retrofit.CallbackController;
import it.soltaria.orchestrator.retrofit.RetrofitController;
import it.soltaria.orchestrator.templateClasses.AssistedSelfieTemplateData;
import it.soltaria.orchestrator.templateClasses.DocCaptureTemplateData;
import it.soltaria.orchestrator.templateClasses.EDocIDDateForTemplate;
import it.soltaria.orchestrator.templateClasses.EDocIDDocumentForTemplate;
import it.soltaria.orchestrator.templateClasses.EDocIDDocumentHolderForTemplate;
import it.soltaria.orchestrator.templateClasses.EDocIDDocumentInfoForTemplate;
import it.soltaria.orchestrator.templateClasses.EDocIDOutputStatusForTemplate;
import it.soltaria.orchestrator.templateClasses.EDocIDTemplateData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

    /**
     * Private constructor so the class is never instantiated; every member shown is static.
     */
    private Utilities() {

    }

    // Replaces the ${key} placeholders found in the template with the data collected by the orchestrator
    public static String compileTemplate(String data) {
        // A null or empty template yields an empty string, so it causes no lookups and no error
        // reports.
        if (TextUtils.isEmpty(data))
            return "";
        // Each check below tests only the bare key name with contains, not the full ${key} form.
        // So the key appearing anywhere in the text, even outside a placeholder, triggers its
        // lookup and, if data is missing, an error report. Only keys put into this map are
        // replaced later; a key left out keeps its ${key} text in the result.
        Map<String, String> subs = new HashMap<>();
        if (data.contains("actualProcessInstance")) {
            // The process instance is put even when it is null; substituteStr then replaces its
            // placeholder with an empty string.
            subs.put("actualProcessInstance", OrchestratorData.getInstance().getActualProcessInstance());
        }
        if (data.contains("assistedSelfieData")) {
            if (OrchestratorTemplatesData.getInstance().getAssistedSelfieTemplateData() != null) {
                subs.put("assistedSelfieData", OrchestratorTemplatesData.getInstance().getAssistedSelfieTemplateData().getJsonString());
            } else {
                // Reported through OrchestratorErrorManager; if that call returns, the key stays
                // out of subs and its placeholder is left in the output.
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_ASSISTED_SELFIE_DATA_FOUND, "Assisted selfie data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("nfcData")) {
            if (OrchestratorTemplatesData.getInstance().geteDocIDTemplateData() != null) {
                subs.put("nfcData", OrchestratorTemplatesData.getInstance().geteDocIDTemplateData().getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_EDOC_DATA_FOUND, "EDoc data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("electronicIdFrontData")) {
            // A null or empty capture list is reported as missing data. A non-empty list that
            // lacks the named file is not reported; in that case the placeholder simply stays
            // unreplaced.
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                // The loop has no break, so if two captures share the file name, the last one in
                // the list wins. The name matched here is the one
                // populateDocCaptureTemplateFromOutput assigns to an ELECTRONIC_ID_CARD_FRONT
                // capture.
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("electronic-id-front.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("electronicIdFrontData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        // The same lookup repeats below for each captured file name. Only the searched name and
        // the key differ, and each name matches one case in populateDocCaptureTemplateFromOutput.
        if (data.contains("paperIdFrontData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("paper-id-front.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("paperIdFrontData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("electronicIdBackData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("electronic-id-back.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("electronicIdBackData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("paperIdBackData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("paper-id-back.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("paperIdBackData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        // Passport captures are stored as passport.jpg with side RECTO, so this entry's template
        // data was built with the front photo.
        if (data.contains("passportData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("passport.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("passportData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("drivingLicenceFrontData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("driving-licence-front.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("drivingLicenceFrontData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("drivingLicenceBackData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("driving-licence-back.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("drivingLicenceBackData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        // Health insurance cards are the captures with category TS rather than IDENTITY; they are
        // still looked up by file name like the rest.
        if (data.contains("healthInsuranceFrontData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("health-insurance-front.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("healthInsuranceFrontData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("healthInsuranceBackData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                DocCaptureTemplateData toAdd = null;
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    if (item.getName().equals("health-insurance-back.jpg")){
                        toAdd = item;
                    }
                }
                if (toAdd != null)
                    subs.put("healthInsuranceBackData", toAdd.getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("docCaptureListData")) {
            if (OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData() != null && !OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData().isEmpty()) {
                ArrayList<DocCaptureTemplateData> docCaptureTemplateData = OrchestratorTemplatesData.getInstance().getDocCaptureTemplateData();
                // Builds a JSON array out of every captured document
                StringBuilder toAdd = new StringBuilder();
                toAdd.append("[");
                for (DocCaptureTemplateData item : docCaptureTemplateData){
                    toAdd.append(item.getJsonString()).append(",");
                }
                // Every item is followed by a comma, so the last comma is stripped before the
                // bracket is closed. For two items A and B the text goes from "[A,B," to "[A,B"
                // and finally "[A,B]".
                String toAddString = toAdd.toString();
                if (toAddString.endsWith(","))
                    toAddString = toAddString.substring(0, toAddString.length()-1);
                toAddString += "]";
                subs.put("docCaptureListData", toAddString);
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_DOC_CAPTURE_DATA_FOUND, "DocCapture data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        if (data.contains("webIdData")) {
            // No method in this class sets the web ID data; it is only read here.
            if (OrchestratorTemplatesData.getInstance().getWebIdTemplateData() != null) {
                subs.put("webIdData", OrchestratorTemplatesData.getInstance().getWebIdTemplateData().getJsonString());
            } else {
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(OrchestratorErrorCode.ERROR_NO_WEB_ID_DATA_FOUND, "WebId data not found in orchestrator, are you sure you completed the sdk confirmation?"));
            }
        }
        // All collected values are substituted in one pass over the map.
        return substituteStr(data, subs);
    }

    /**
     * Replaces every occurrence of each ${key} with its value, treating a null value as empty. For
     * example, "id=${a}" with a mapped to "42" gives "id=42". Keys are applied in the map's
     * iteration order, which a HashMap does not fix. So if one value itself contains another
     * ${key}, whether that inner placeholder is also filled depends on that order.
     */
    public static String substituteStr(String data, Map<String, String> data1) {
        for (Map.Entry<String, String> entry : data1.entrySet()) {
            data = data.replace("${" + entry.getKey() + "}", entry.getValue() != null ? entry.getValue() : "");
        }
        return data;
    }

    /**
     * Validates the settings before storing any of them, so a failed check leaves OrchestratorData
     * unchanged. completeInfo is checked first. Then both URLs must be network URLs as URLUtil
     * defines them, that is http or https.
     */
    protected static void updateIQPInfo(IQPInfo iqpInfo) throws OrchestratorException {
        if (!iqpInfo.completeInfo())
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_INCOMPLETE_IQP_INFO, "Error updating IQP Infos some information in missing or empty");
        if (!URLUtil.isNetworkUrl(iqpInfo.getBase_url()))
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_INVALID_URL, String.format("Error, invalid base url: \"%s\"", iqpInfo.getBase_url()));
        if (!URLUtil.isNetworkUrl(iqpInfo.getoAuthUrl()))
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_INVALID_URL, String.format("Error, invalid oAuth url: \"%s\"", iqpInfo.getoAuthUrl()));
        if (!iqpInfo.getBase_url().endsWith("/"))
            iqpInfo.setBase_url(iqpInfo.getBase_url().concat("/"));
        OrchestratorData.getInstance().setBase_url(iqpInfo.getBase_url());
        OrchestratorData.getInstance().setUser(iqpInfo.getUser());
        OrchestratorData.getInstance().setSecret(iqpInfo.getSecret());
        OrchestratorData.getInstance().setApiKey(iqpInfo.getApiKey());
        OrchestratorData.getInstance().setoAuthUrl(iqpInfo.getoAuthUrl());
        // Called with true only after all five values are stored in OrchestratorData; the returned
        // controller is not kept here.
        RetrofitController.getInstance(true);
    }

    /**
     * Stores the body as given, with no check that it is non-empty or valid JSON.
     */
    public static void setCreateDossierCustomTemplate(String createDossierCustomTemplate) {
        IQPBodyTemplateContainer.getInstance().setCreateDossierTemplate(createDossierCustomTemplate);
    }

    public static void setStartProcessCustomTemplate(String startProcessCustomTemplate) {
        IQPBodyTemplateContainer.getInstance().setStartProcessTemplate(startProcessCustomTemplate);
    }

    // Reads an asset file into a single string, dropping line breaks
    public static String convertPathToString(String path, Context context) {
        // Lines are appended with no separator, so an asset with lines "a" and "b" becomes "ab";
        // any content whose meaning depends on line breaks is altered.
        StringBuilder body = new StringBuilder();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(path)));

            String mLine = bufferedReader.readLine();
            while (mLine != null) {
                body.append(mLine);
                mLine = bufferedReader.readLine();
            }
            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, any text read so far is discarded and an empty string is returned,
            // which a caller cannot tell apart from an empty asset.
            body = new StringBuilder("");
        }

        return body.toString();
    }

    // Requests an OAuth token with client credentials and starts the process once obtained
    public static void createNewToken() {
        // requestAccessToken returns its response directly, so it runs on a new thread. This
        // method returns at once, and the token is stored later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The credentials and token endpoint come from OrchestratorData, so
                    // updateIQPInfo must have stored them first. The grant is client credentials,
                    // with no user login involved.
                    OAuth2Client client = new OAuth2Client.Builder(OrchestratorData.getInstance().getUser(), OrchestratorData.getInstance().getSecret(), OrchestratorData.getInstance().getoAuthUrl())
                            .grantType("client_credentials")
                            .build();
                    OAuthResponse response = client.requestAccessToken();
                    if (response != null) {
                        if (response.isSuccessful()) {
                            String accessToken = response.getAccessToken();
                            // The token must be stored before startProcess is called: startProcess
                            // checks for an empty token and would otherwise request another one.
                            // The follow-up network calls are therefore enqueued from this
                            // background thread.
                            OrchestratorData.getInstance().setToken(accessToken);
                            startProcess();
                        } else {
                            // A failed response is reported with the OAuth error string from the
                            // server.
                            String error = response.getOAuthError().getError();
                            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(error));
                        }
                        response.getCode();
                    }
                } catch (Exception e) {
                    // Any exception, such as an unreachable endpoint or a missing error body, is
                    // reported with its message only.
                    OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * Null or empty tokens are rejected. Because startProcess only checks that a token is present,
     * a token set here means createNewToken is not called.
     */
    public static void setCustomOAuthToken(String token) throws OrchestratorException{
        if (TextUtils.isEmpty(token))
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT,"Error, empty oAuth token");
        OrchestratorData.getInstance().setToken(token);
        OrchestratorData.getInstance().setManualToken(true);
    }

    /**
     * After this, startProcess takes the manual path: it skips starting a new process and only
     * creates a dossier, if one is required, for this instance.
     */
    public static void setCustomProcessInstance(String processInstance) throws OrchestratorException{
        if (TextUtils.isEmpty(processInstance))
            throw new OrchestratorException(OrchestratorErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT,"Error, empty process instance");
        OrchestratorData.getInstance().setActualProcessInstance(processInstance);
        OrchestratorData.getInstance().setManualProcessInstance(true);
    }

    /**
     * There are three outcomes. With no token, it requests one and returns, and createNewToken
     * calls back here once the token is stored. With a token but IQP processing inactive, it does
     * nothing. Otherwise it starts a process or, for a manual process instance, creates a dossier.
     */
    public static void startProcess() {
        if (TextUtils.isEmpty(OrchestratorData.getInstance().getToken())) {
            Utilities.createNewToken();
            return;
        }
        if (OrchestratorData.getInstance().isActivateIQPProcess()) {
            if(OrchestratorData.getInstance().isManualProcessInstance()){
                // With a manual process instance, the dossier request is sent only when dossier
                // creation was flagged; if it was not, nothing is sent. The body carries the
                // ${actualProcessInstance} placeholder, a key that compileTemplate knows how to
                // fill.
                if(OrchestratorData.getInstance().isDossierRequired())
                    RetrofitController.getInstance(true).createDossier("{\"runnableId\": \"iqp-create-dossier\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"createDossier\",\"actionRequest\": {\"data\": {}}}").enqueue(CallbackController.getInstance().getCallBackCreateDossier());
            }else{
                // Without a manual instance, a fixed start-process body is sent, and the reply
                // goes to the start-process callback from CallbackController.
                RetrofitController.getInstance(true).startProcess("{    \"processId\": \"SDK_ORCHESTRATOR_BETA\",    \"sharedData\": {         \"externalId\": \"yasdhaksdas8d9asdad-asd9asd70as\"    }}").enqueue(CallbackController.getInstance().getCallBackStartProcess());
            }
        }
    }

    /**
     * Only records the flag; it takes effect at the next call to startProcess or
     * createDossierIfRequired.
     */
    public static void isDosserCreationRequired(boolean required) {
        OrchestratorData.getInstance().setDossierRequired(required);
    }

    /**
     * Sends the same dossier body as the manual path of startProcess, but whether or not the
     * process instance was set manually, and without checking for a token.
     */
    public static void createDossierIfRequired() {
        if(OrchestratorData.getInstance().isDossierRequired())
            RetrofitController.getInstance(true).createDossier("{\"runnableId\": \"iqp-create-dossier\",\"processInstanceId\": \"${actualProcessInstance}\",\"routingKey\": \"createDossier\",\"actionRequest\": {\"data\": {}}}").enqueue(CallbackController.getInstance().getCallBackCreateDossier());
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array. "{"a":1}" passes on the
     * first try; "[1,2]" fails as an object and passes as an array; "abc" fails both and returns
     * false.
     */
    public static boolean isJSONValid(String toCheck) {
        try {
            new JSONObject(toCheck);
        } catch (JSONException ex) {
            try {
                new JSONArray(toCheck);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts only connected networks whose type name is WIFI or MOBILE, ignoring case, so another
     * connected type such as Ethernet alone yields false. If the ConnectivityManager is
     * unavailable, the loop runs over an empty array and the result is false.
     */
    public static boolean haveNetwork(Context context) {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = new NetworkInfo[]{};
        if (connectivityManager != null)
            networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_WIFI || have_MobileData;
    }

    public static void openOrchestratorDb(Context context) {
        // The flag is set before the work starts, so a repeated call returns at once instead of
        // reloading. It is cleared again when opening or loading throws, so a later call can
        // retry.
        if (OrchestratorData.getInstance().isdbOpened())
            return;
        OrchestratorData.getInstance().setdbOpened(true);
        try {
            DatabaseManager manager = new DatabaseManager(context);
            manager.open();
            // Once the database is open, the stored SDK results are copied into the template data,
            // so compileTemplate can use them without a new capture.
            transformDbResultsInTemplates(context);
        } catch (Exception e) {
            e.printStackTrace();
            OrchestratorData.getInstance().setdbOpened(false);
        }
    }

    /**
     * Flattens the NFC reading result into the EDocID template classes, building the date, holder,
     * info and status objects before the top-level one. Dates are formatted as yyyy/MM/dd with the
     * raw value kept alongside, so 5 March 1990 becomes "1990/03/05". Any exception, such as a
     * null anywhere in the getter chains, is reported with its message. The setter is reached only
     * after every object is built, so on failure the previously stored eDoc data stays.
     */
    public static void populateEDocTemplateFromOutput(EDocIDOutputObject eDoc, Context context) {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ITALIAN);

            EDocIDDateForTemplate birth = new EDocIDDateForTemplate(sdf.format(eDoc.getDocument().getHolder().getDateOfBirth().getDate()), eDoc.getDocument().getHolder().getDateOfBirth().getRawDate());
            EDocIDDocumentHolderForTemplate holder = new EDocIDDocumentHolderForTemplate(birth, eDoc.getDocument().getHolder().getName(), eDoc.getDocument().getHolder().getNationality(), eDoc.getDocument().getHolder().getNationalityFullName(), eDoc.getDocument().getHolder().getOtherNames(), eDoc.getDocument().getHolder().getPhoto(context), eDoc.getDocument().getHolder().getSex().getValue(), eDoc.getDocument().getHolder().getSurname());
            EDocIDDateForTemplate expiry = new EDocIDDateForTemplate(sdf.format(eDoc.getDocument().getInfo().getDateOfExpiry().getDate()), eDoc.getDocument().getInfo().getDateOfExpiry().getRawDate());
            EDocIDDocumentInfoForTemplate info = new EDocIDDocumentInfoForTemplate(eDoc.getDocument().getInfo().getCode().getType(), expiry, eDoc.getDocument().getInfo().getFullUnparsedMrz(), eDoc.getDocument().getInfo().getIssuingState(), eDoc.getDocument().getInfo().getIssuingStateFullName(), eDoc.getDocument().getInfo().getNumber());
            EDocIDDocumentForTemplate document = new EDocIDDocumentForTemplate(holder, info);
            EDocIDOutputStatusForTemplate outStatus = new EDocIDOutputStatusForTemplate(eDoc.getOutputStatus().getError().toString(), eDoc.getOutputStatus().getStatus().toString());
            EDocIDTemplateData eDocTemplateData = new EDocIDTemplateData(document, outStatus, eDoc.getTrustLevelReached().toString(), eDoc.getTrustLevelRequest().toString());

            OrchestratorTemplatesData.getInstance().seteDocIDTemplateData(eDocTemplateData);
        }catch (Exception e){
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
        }

    }

    /**
     * Merges the single document and the document list into one list, single document first, then
     * converts each into a DocCaptureTemplateData. The stored list is replaced, not appended to,
     * so captures from an earlier call are dropped.
     */
    public static void populateDocCaptureTemplateFromOutput(DocCaptureOutputObject docCaptureOutputObject, Context context) {
        ArrayList<DocCaptureDocument> documents = new ArrayList<DocCaptureDocument>();

        if (docCaptureOutputObject.getDocCaptureDocument() != null)
            documents.add(docCaptureOutputObject.getDocCaptureDocument());
        if (docCaptureOutputObject.getDocCaptureDocumentList() != null && !docCaptureOutputObject.getDocCaptureDocumentList().isEmpty())
            documents.addAll(docCaptureOutputObject.getDocCaptureDocumentList());

        ArrayList<DocCaptureTemplateData> docCaptureTemplateData = new ArrayList<DocCaptureTemplateData>();

        for (DocCaptureDocument item : documents){
            String category = "";
            String type = "";
            String name = "";
            // Every capture is labelled image/jpg, whatever its type.
            String contentType = "image/jpg";
            String source = "";
            String side = "";

            // Each document type fixes the category, type, side and source, plus the file name
            // that compileTemplate later searches for. A type not listed falls to default, which
            // leaves every field empty except the content type; such an item is still added,
            // without an image.
            switch (item.getDocCaptureDocType()) {
                case ELECTRONIC_ID_CARD_FRONT:
                    category = "IDENTITY";
                    type = "IDENTITY_CARD";
                    name = "electronic-id-front.jpg";
                    side = "RECTO";
                    source = "ELECTRONIC";
                    break;
                case PAPER_ID_CARD_FRONT:
                    category = "IDENTITY";
                    type = "IDENTITY_CARD";
                    name = "paper-id-front.jpg";
                    side = "RECTO";
                    source = "PAPER";
                    break;
                case ELECTRONIC_ID_CARD_BACK:
                    category = "IDENTITY";
                    type = "IDENTITY_CARD";
                    name = "electronic-id-back.jpg";
                    side = "VERSO";
                    source = "ELECTRONIC";
                    break;
                case PAPER_ID_CARD_BACK:
                    category = "IDENTITY";
                    type = "IDENTITY_CARD";
                    name = "paper-id-back.jpg";
                    side = "VERSO";
                    source = "PAPER";
                    break;
                case PASSPORT:
                    category = "IDENTITY";
                    type = "PASSPORT";
                    name = "passport.jpg";
                    side = "RECTO";
                    source = "ELECTRONIC";
                    break;
                case DRIVING_LICENCE_FRONT:
                    category = "IDENTITY";
                    type = "DRIVING_LICENSE";
                    name = "driving-licence-front.jpg";
                    side = "RECTO";
                    source = "ELECTRONIC";
                    break;
                case DRIVING_LICENCE_BACK:
                    category = "IDENTITY";
                    type = "DRIVING_LICENSE";
                    name = "driving-licence-back.jpg";
                    side = "VERSO";
                    source = "ELECTRONIC";
                    break;
                case HEALTH_INSURANCE_CARD_FRONT:
                    category = "TS";
                    type = "HEALTH_INSURANCE_CARD";
                    name = "health-insurance-front.jpg";
                    side = "RECTO";
                    source = "ELECTRONIC";
                    break;
                case HEALTH_INSURANCE_CARD_BACK:
                    category = "TS";
                    type = "HEALTH_INSURANCE_CARD";
                    name = "health-insurance-back.jpg";
                    side = "VERSO";
                    source = "ELECTRONIC";
                    break;
                default:
                    break;
            }

            Bitmap image = null;
            try{
                // RECTO captures take the front photo and VERSO captures the back photo; an empty
                // side fetches no image.
                if (!TextUtils.isEmpty(side) && "RECTO".equals(side)){
                    image = item.getDocumentPhotoFront(context);
                }else if (!TextUtils.isEmpty(side) && "VERSO".equals(side)){
                    image = item.getDocumentPhotoBack(context);
                }
            }catch (Exception e){
                // A failed photo read is reported, but the capture is still added with a null
                // image rather than skipped.
                OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
            }

            DocCaptureTemplateData capture = new DocCaptureTemplateData(category, side, type, name, contentType, source, image);

            docCaptureTemplateData.add(capture);
        }

        OrchestratorTemplatesData.getInstance().setDocCaptureTemplateData(docCaptureTemplateData);
    }

    /**
     * Stores a selfie only when the output exists, its status is OK and a bitmap is returned; in
     * every other case the previously stored selfie data is left unchanged. Only
     * AssistedSelfieException is caught here.
     */
    public static void populateAssistedSelfieTemplateFromOutput(AssistedSelfieOutputObject assistedSelfieOutputObject, Context context) {
        Bitmap selfie = null;
        try{
            if (assistedSelfieOutputObject != null)
                if (assistedSelfieOutputObject.getOutputStatus().equals(AssistedSelfieOutputStatus.OK))
                    selfie = assistedSelfieOutputObject.getSelfie(context);

            if (selfie != null){
                // The selfie is always stored under the fixed name selfie.jpg with content type
                // image/jpg.
                AssistedSelfieTemplateData caSelfie = new AssistedSelfieTemplateData("selfie.jpg", "image/jpg", selfie);
                OrchestratorTemplatesData.getInstance().setAssistedSelfieTemplateData(caSelfie);
            }
        }catch (AssistedSelfieException e){
            OrchestratorErrorManager.getInstance().throwError(new OrchestratorException(e.getMessage()));
        }
    }

    // Restores the stored SDK results from the database into the template data
    public static void transformDbResultsInTemplates(Context context){
        // Each of the three results is restored on its own, in the order eDoc, document capture,
        // selfie. A null result is skipped and leaves the current template data for that SDK
        // untouched.
        OrchestratorDBManager managerDb = OrchestratorDBManager.getInstance(context);

        EDocIDOutputObject eDoc = managerDb.getEDocResult(managerDb.getEDocCursor());
        if (eDoc != null) {
            populateEDocTemplateFromOutput(eDoc, context);
        }

        DocCaptureOutputObject docCaptureOutputObject = managerDb.getDocCaptureResult(managerDb.getDocCaptureCursor());
        if (docCaptureOutputObject != null) {
            populateDocCaptureTemplateFromOutput(docCaptureOutputObject, context);
        }

        AssistedSelfieOutputObject assistedSelfieOutputObject = managerDb.getAssistedSelfieResult(managerDb.getAssistedSelfieCursor());
        if (assistedSelfieOutputObject != null) {
            populateAssistedSelfieTemplateFromOutput(assistedSelfieOutputObject, context);
        }
    }
}
