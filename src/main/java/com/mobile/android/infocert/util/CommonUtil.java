/*
 * Gathers static helpers used across the app. Routing helpers combine the device-bound flag from
 * the account provider with the shared AuthenticationManager session. Other helpers read the
 * "self-id" step inside a service's first action, compare remote and local personal data, and
 * handle preferences, assets, fragments, focus and Base64 encoding. checkFlowAfterLogin and
 * isBindNeeded read the singleton session, so a login must have happened. servicesDecorator writes
 * the filtered service list back into that session, and shouldSetCap later reads it.
 */
package com.mobile.android.infocert.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.nfc.NfcManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.network.dto.Authenticator;
import com.mobile.android.infocert.network.response.Service;
import com.mobile.android.infocert.section.bind.ui.BindActivity;
import com.mobile.android.infocert.section.biometric.ui.PasscodeActivity;
import com.mobile.android.infocert.section.login.ui.LoginActivity;
import com.mobile.android.infocert.section.main.MainActivity;
import com.mobile.android.infocert.section.quickactions.QuickActionsActivity;
import com.mobile.android.infocert.section.registration.dto.Value;
import com.mobile.android.infocert.util.widget.PdfModalFragment;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.top.com.toplibrary.api.persondata.Address;
import sdk.top.com.toplibrary.api.persondata.ContactDetails;
import sdk.top.com.toplibrary.api.persondata.IdentityDocumentInfo;
import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonalData;

public class CommonUtil {


    /**
     * State sets are matched in order and the first match wins: pressed, focused and checked, each
     * only while enabled, then any enabled state, then the empty set, which matches the rest, i.e.
     * disabled. The colors array pairs with states index by index, which is why defaultColor sits
     * fourth.
     */
    public static ColorStateList createColorStateList(int defaultColor, int pressedColor, int focusedColor, int checkedColor, int disabledColor) {
        int[] colors = new int[]{pressedColor, focusedColor, checkedColor, defaultColor, disabledColor};
        int[][] states = new int[5][2];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_enabled};
        states[4] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * Stays true until the "first-access" preference is stored as true; on a fresh install the
     * default false makes it return true.
     */
    public static boolean showCarosello() {
        boolean shouldShow = !Prefs.getBoolean("first-access", false);
        return shouldShow;
    }


    /**
     * Any stored value other than 2 counts as new, including the default 0 when nothing is stored;
     * saveCurrentManagerVersion writes 2, so later calls return false.
     */
    public static boolean isNewManagerVersion() {
        return Prefs.getInt("auth_manager_version", 0) != 2;
    }

    public static void saveCurrentManagerVersion() {
        Prefs.putInt("auth_manager_version", 2);
    }

    public static String getAppVersionName(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode is an int field, turned into text here; an empty string comes back when the
     * package is not found, as in getAppVersionName.
     */
    public static String getAppVersionCode(Context c) {
        try {
            return String.valueOf(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Same routing as the three-argument form, with overrideOtp false.
     */
    public static Intent loginResolver(Context context, String from) {
        return loginResolver(context, false, from);
    }

    /**
     * Picks the next screen. An unbound device goes to login. A bound device goes to the main
     * screen when the session is logged or overrideOtp is set. Otherwise a launch from one of the
     * two listed sources opens the passcode screen in a new task that clears the old one, and any
     * other source, null included, opens quick actions.
     */
    public static Intent loginResolver(Context context, boolean overrideOtp, String from) {
        Intent goToIntent = null;
        // Both provider calls run on every resolve, before isDeviceBinded reads the flag, whatever
        // screen is chosen.
        AccountProviderKotlin.Companion.getInstance(context).cleanUnbinded();
        AccountProviderKotlin.Companion.getInstance(context).addMissingAlias();
        if (isDeviceBinded()) {
            if (AuthenticationManager.getInstance().isLogged()) {
                goToIntent = new Intent(context, MainActivity.class);
            } else if (overrideOtp) {
                goToIntent = new Intent(context, MainActivity.class);
            } else {
                if (!TextUtils.isEmpty(from) && ("com.mobile.android.infocert.qrcode".equals(from) || "com.mobile.android.infocert.otp".equals(from))) {
                    goToIntent = new Intent(context, PasscodeActivity.class);
                    goToIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    goToIntent = new Intent(context, QuickActionsActivity.class);
                }
            }
        } else {
            goToIntent = new Intent(context, LoginActivity.class);
        }


        return goToIntent;
    }


    /**
     * A null from the provider is treated as not bound.
     */
    public static boolean isDeviceBinded() {
        Boolean res = AccountProviderKotlin.Companion.getInstance(App.context).isDeviceBinded();
        return res != null ? res : false;
    }

    public static void setDeviceBinded(boolean binded) {
        AccountProviderKotlin.Companion.getInstance(App.context).setDeviceBinded(binded);
    }

    /**
     * Returns null when no session exists yet; otherwise isBindNeeded chooses between the bind
     * screen and the main screen.
     */
    public static Class checkFlowAfterLogin() {
        if ((AuthenticationManager.getInstance().getSession() == null)) {
            return null;
        }
        if (isBindNeeded()) {
            return BindActivity.class;
        }
        return MainActivity.class;
    }

    /**
     * An alias is needed only when the provider returns null; an empty string still counts as
     * present.
     */
    public static boolean isAliasNeed() {
        boolean alias = false;
        String dbAlias = AccountProviderKotlin.Companion.getInstance(App.context).getAlias();
        if (dbAlias == null) {
            alias = true;
        }
        return alias;
    }

    /**
     * Bind is needed when the device is not bound, or when the session requires activating
     * authenticators and those waiting are not just one or two PUSH or FIDO ones. It calls
     * getSession() without a null check, so a session must exist; checkFlowAfterLogin checks that
     * first.
     */
    public static boolean isBindNeeded() {
        if (!isDeviceBinded() || (AuthenticationManager.getInstance().getSession().isAuthToActivateRequired()
                && !isOnlyPushBindNeeded(AuthenticationManager.getInstance().getSession().getAuthenticators()))) {
            return true;
        }
        return false;
    }

    /**
     * Counts authenticators in state "TO_ACTIVATE", skipping "SMSP" ones, and clears the flag if
     * any counted one is neither "FIDO" nor "PUSH". For example, PUSH and FIDO waiting gives a
     * count of 2 and true. Three PUSH/FIDO ones give 3 and false. None waiting gives 0 and false.
     */
    public static boolean isOnlyPushBindNeeded(List<Authenticator> session) {
        // Atomic holders let the lambda update values, since it cannot reassign locals.
        AtomicInteger to_activate = new AtomicInteger();
        AtomicBoolean push_and_fido = new AtomicBoolean(true);
        session.forEach(authenticator -> {
            if (!"SMSP".equals(authenticator.getAuthType())) {
                if ("TO_ACTIVATE".equals(authenticator.getAuthState())) {
                    to_activate.set(to_activate.get() + 1);
                    if (!"FIDO".equals(authenticator.getAuthType()) && !"PUSH".equals(authenticator.getAuthType())) {
                        push_and_fido.set(false);
                    }
                }
            }
        });
        return to_activate.get() > 0 && to_activate.get() <= 2 && push_and_fido.get();
    }


    /**
     * A null default adapter means the device offers no NFC reader.
     */
    public static boolean isNFCReaderAvailable(Context context) {
        final NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        return nfcManager.getDefaultAdapter() != null;
    }

    /**
     * Sorts steps ascending by their order text parsed as an int, so a non-numeric order throws
     * NumberFormatException during the sort.
     */
    public static Comparator<Service.Action.Step> serviceCompataror = new Comparator<Service.Action.Step>() {
        @Override
        public int compare(Service.Action.Step s1, Service.Action.Step s2) {
            if (Integer.parseInt(s1.getOrder()) < Integer.parseInt(s2.getOrder())) {
                return -1;
            } else if (Integer.parseInt(s1.getOrder()) > Integer.parseInt(s2.getOrder())) {
                return +1;
            } else {
                return 0;
            }
        }
    };

    /**
     * In mock mode it reports true without reading the service.
     */
    public static boolean isSpidInProgressOrWaiting(Service service) {
        if (App.isMock()) return true;
        return isSpidInProgress(service) || isSpidInWaiting(service);
    }

    /**
     * Looks only at the first action. It sorts that action's steps in place by order, then reports
     * whether the first step with id "self-id" is "RUNNING". Returns false for a null service, a
     * null or empty action list, or no such step.
     */
    public static boolean isSpidInProgress(Service service) {

        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return false;
        }

        Service.Action action = service.getActionsList().get(0);

        action.getSteps().sort(serviceCompataror);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id")) {
                return step.getExecuted().equals("RUNNING");
            }
        }
        return false;
    }

    /**
     * Same lookup as isSpidInProgress, matched against "WAITING".
     */
    public static boolean isSpidInWaiting(Service service) {
        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return false;
        }

        Service.Action action = service.getActionsList().get(0);

        action.getSteps().sort(serviceCompataror);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id")) {
                return step.getExecuted().equals("WAITING");
            }
        }
        return false;
    }

    /**
     * Same lookup as isSpidInProgress, matched against "ERROR".
     */
    public static boolean isSpidInError(Service service) {
        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return false;
        }

        Service.Action action = service.getActionsList().get(0);

        action.getSteps().sort(serviceCompataror);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id")) {
                return step.getExecuted().equals("ERROR");
            }
        }
        return false;
    }

    /**
     * Unlike the state checks, this does not sort. It returns the info list of the first "self-id"
     * step that has one, or a new empty list.
     */
    public static List<Service.Action.Step.Info> getSpidInfoList(Service service) {

        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return new LinkedList<Service.Action.Step.Info>();
        }

        Service.Action action = service.getActionsList().get(0);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id") && step.getInfo() != null) {
                return step.getInfo();
            }
        }
        return new LinkedList<Service.Action.Step.Info>();
    }

    /**
     * Takes the value keyed "iqp.processid" from the first "self-id" step with info. It stops at
     * that step even when the key is absent, which leaves the empty string. Mock mode returns a
     * fixed id instead.
     */
    public static String getProcessInstanceId(Service service) {
        if (App.isMock()) return "603380bf9a043868e09c575f";
        String processId = "";
        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return processId;
        }

        Service.Action action = service.getActionsList().get(0);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id") && step.getInfo() != null) {
                Optional<Service.Action.Step.Info> matchingObject = step.getInfo().stream().
                        filter(i -> Objects.equals(i.getKey(), "iqp.processid")).
                        findFirst();
                if (matchingObject.isPresent()) {
                    processId = matchingObject.get().getValue();
                }
                break;
            }
        }

        return processId;
    }

    /**
     * Same search as getProcessInstanceId, for the "iqp.sendEvidenceDate" key; the local variable
     * named processId holds this date text.
     */
    public static String getProcessDate(Service service) {
        if (App.isMock()) return "2021-02-25T14:00:43.086";
        String processId = "";
        if (service == null || service.getActionsList() == null || service.getActionsList().isEmpty()) {
            return processId;
        }

        Service.Action action = service.getActionsList().get(0);

        for (Service.Action.Step step : action.getSteps()) {
            if (step.getStepId().equals("self-id") && step.getInfo() != null) {
                Optional<Service.Action.Step.Info> matchingObject = step.getInfo().stream().
                        filter(i -> Objects.equals(i.getKey(), "iqp.sendEvidenceDate")).
                        findFirst();
                if (matchingObject.isPresent()) {
                    processId = matchingObject.get().getValue();
                }
                break;
            }
        }

        return processId;
    }

    /**
     * True on API 23 and above.
     */
    public static boolean hasPostMarshmallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On an IOException it logs and returns null; Gson.fromJson of a null string returns null, so
     * readIdCategory and readDocumentType then return null too.
     */
    public static String readJSONFromAsset(Context context, String json) {
        String jsonStr = null;
        try {
            InputStream inputStream = context.getAssets().open(json);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonStr = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.e("", "", e);
        }
        return jsonStr;
    }

    /**
     * Shared by convertDataIntoMillis. SimpleDateFormat is lenient by default, so an out-of-range
     * day rolls into the next month instead of raising ParseException.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * "dd/MM/yyyy" text as milliseconds; 0 when the text is empty or not a date.
     */
    public static long convertDataIntoMillis(String date) {
        try {
            // Parsing uses the device's default time zone, so the result marks local midnight of
            // that day.
            return TextUtils.isEmpty(date) ? 0 : dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The context is not used. Turning off both enabled and focusable stops editing and focus.
     */
    public static void disableEditText(Context context, EditText editText) {
        editText.setEnabled(false);
        editText.setFocusable(false);
    }

    /**
     * The registration's text fields take capitals only.
     */
    public static void setupTOPInputView(EditText editText) {
        // setFilters replaces any filters already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Foreign tax id types, under "default" and under the alpha-2 of the countries that add their
     * own.
     */
    public static Map<String, List<Value>> readIdCategory(Context context) {
        // The TypeToken keeps the generic map-of-lists type available to Gson at run time.
        return new Gson().fromJson(readJSONFromAsset(context, "registration/id_categories.json"),
                new TypeToken<Map<String, List<Value>>>() {}.getType());
    }

    /**
     * Identity document types, under "default" and under the alpha-2 of the countries that add
     * their own.
     */
    public static Map<String, List<Value>> readDocumentType(Context context) {
        return new Gson().fromJson(readJSONFromAsset(context, "registration/document_types.json"),
                new TypeToken<Map<String, List<Value>>>() {}.getType());
    }

    /**
     * Shows the PDF over the whole screen in a fragment tagged "pdf", which back removes.
     */
    public static void showPdfInModalView(FragmentManager fragmentManager, String path, boolean addToBackStack, String name) {
        // The fragment is added over the activity's content root, not in place of it.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(android.R.id.content, PdfModalFragment.newInstance(path, name), "pdf");
        // Without this entry, back does not remove the fragment; it stays until something removes
        // it by its tag.
        if (addToBackStack) {
            transaction.addToBackStack("pdf");
        }
        transaction.commit();
    }

    public static void clearStack(FragmentManager fragmentManager) {
        // A null name with the inclusive flag pops every back stack entry, immediately rather than
        // queued.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Records that the user agreed to the collection of the registration data.
     */
    public static void dataCollectGranted() {
        Prefs.putBoolean("data_collection_granted", true);
    }

    /**
     * False until dataCollectGranted has stored true.
     */
    public static boolean isDataCollectionGranted() {
        return Prefs.getBoolean("data_collection_granted", false);
    }

    /**
     * A copy through serialization, sharing nothing with the original.
     */
    public static Object deepClone(Serializable object) {
        // Every object in the graph must be serializable; a NotSerializableException is an
        // IOException, so it surfaces as an IllegalStateException.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Personal data differ in a field, or, without a fiscal code, in the foreign tax id.
     */
    public static boolean checkIfPersonDataIsUpdated(Person remote, Person local, boolean hasFiscalCode) {
        PersonalData r = remote.getPersonalData();
        PersonalData l = local.getPersonalData();
        boolean updated = !Objects.equals(r.getFirstName(), l.getFirstName()) || !Objects.equals(r.getLastName(), l.getLastName())
                || !Objects.equals(r.getSex(), l.getSex()) || r.getBirthDate() != l.getBirthDate()
                || !Objects.equals(r.getBirthPlace(), l.getBirthPlace()) || !Objects.equals(r.getBirthProvince(), l.getBirthProvince())
                || !Objects.equals(r.getBirthCountry(), l.getBirthCountry()) || !Objects.equals(r.getCitizenship(), l.getCitizenship())
                || !Objects.equals(r.getFiscalCode(), l.getFiscalCode());
        // Without a fiscal code, the country code, serial type and serial number stand for the
        // foreign tax id, so a change in any of them also counts.
        if (!hasFiscalCode) {
            updated = updated || !Objects.equals(remote.getCountryCode(), local.getCountryCode())
                    || !Objects.equals(remote.getSerialType(), local.getSerialType())
                    || !Objects.equals(remote.getSerialNumber(), local.getSerialNumber());
        }
        return updated;
    }

    /**
     * A null remote record always counts as updated; local must not be null, since its getters are
     * called.
     */
    public static boolean checkIfContactDetailIsUpdated(ContactDetails remote, ContactDetails local) {
        return remote == null || !Objects.equals(remote.getEmail(), local.getEmail()) || !Objects.equals(remote.getMobileNumber(), local.getMobileNumber());
    }

    /**
     * As with contact details, a null remote counts as updated, and each of the six address fields
     * is compared with null-tolerant equality.
     */
    public static boolean checkIfAddressIsUpdated(Address remote, Address local) {
        return remote == null || !Objects.equals(remote.getStreet(), local.getStreet()) || !Objects.equals(remote.getNumber(), local.getNumber())
                || !Objects.equals(remote.getZip(), local.getZip()) || !Objects.equals(remote.getCity(), local.getCity())
                || !Objects.equals(remote.getProvince(), local.getProvince()) || !Objects.equals(remote.getCountry(), local.getCountry());
    }

    /**
     * Same rule: a null remote counts as updated, and local must not be null.
     */
    public static boolean checkIfDocumentInfoIsUpdated(IdentityDocumentInfo remote, IdentityDocumentInfo local) {
        return remote == null || !Objects.equals(remote.getType(), local.getType()) || !Objects.equals(remote.getNumber(), local.getNumber())
                || !Objects.equals(remote.getIssuer(), local.getIssuer()) || remote.getIssueDate() != local.getIssueDate()
                || !Objects.equals(remote.getIssuePlace(), local.getIssuePlace()) || !Objects.equals(remote.getIssueProvince(), local.getIssueProvince())
                || !Objects.equals(remote.getIssueCountry(), local.getIssueCountry()) || remote.getExpirationDate() != local.getExpirationDate();
    }

    /**
     * The keyboard is hidden through the view's window token; flag 0 hides it whatever way it was
     * shown.
     */
    public static void clearFocus(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Filters the services, then stores the result in the current session, which must exist;
     * shouldSetCap reads this stored list later.
     */
    public static Service[] servicesDecorator(Service[] services) {
        services = removeEcommerce(services);
        AuthenticationManager.getInstance().getSession().setUserAvailableServices(services);
        return services;
    }

    /**
     * Drops the first service of type "ECOMMERCE" by copying the parts before and after it into an
     * array one shorter. For example, length 4 with a match at index 1 copies index 0, then
     * indexes 2..3 into 1..2. With no match the same array comes back.
     */
    private static Service[] removeEcommerce(Service[] services) {

        for (int i = 0; i < services.length; i++) {
            if ("ECOMMERCE".equals(services[i].getType())) {

                // E' stato trovato. Crea un nuovo array e copia gli elementi da quello vecchio
                Service[] copy = new Service[services.length - 1];

                // copia i primi elementi
                System.arraycopy(services, 0, copy, 0, i);

                // copia gli ultimi elementi
                System.arraycopy(services, i + 1, copy, i, services.length - i - 1);

                return copy;
            }
        }
        return services;
    }

    /**
     * True when the stored services include one of type "SPID", ignoring case; false when there is
     * no session.
     */
    public static boolean shouldSetCap() {

        Session session = AuthenticationManager.getInstance().getSession();
        if (session == null) return false;

        Service[] availableServices = session.getUserAvailableServices();

        // Verifica se esiste il servizio SPID
        for (Service service : availableServices) {
            if ("SPID".equalsIgnoreCase(service.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Re-encodes the decoded image as JPEG at quality 100 before Base64, so the bytes differ from
     * the file's even for a JPEG source. NO_WRAP gives a single line with no newlines.
     */
    public static String getBase64FromImagePath(String path) {
        Bitmap bmp = BitmapFactoryInstrumentation.decodeFile(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bt = bos.toByteArray();
        return Base64.encodeToString(bt, Base64.NO_WRAP);
    }

    /**
     * Encodes the file's raw bytes unchanged. On API 26 and up it uses Files.readAllBytes; below
     * that, a buffer sized by the file length is filled by one read call.
     */
    public static String getBase64FromVideoPath(String path) throws IOException {
        byte[] inputData = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inputData = Files.readAllBytes(new File(path).toPath());
        } else {
            File file = new File(path);
            int size = (int) file.length();
            inputData = new byte[size];
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
                buf.read(inputData, 0, inputData.length);
            }
        }

        String base64enc = Base64.encodeToString(inputData, Base64.NO_WRAP);
        return base64enc;
    }

    /**
     * Same JPEG-at-100 and NO_WRAP encoding as getBase64FromImagePath, starting from a bitmap
     * already in memory.
     */
    public static String getBase64FromBitmap(Bitmap bmp){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns a fixed help desk address.
     */
    public static String buildHelpLink() {
        String url = "https://helpdesk.example/ticket/index.php?s=app";
        return url;
    }
}
