/*
 * Checks input for login, password, code and personal-data fields. The validators return false for
 * null or empty input before any pattern runs, except the two password checks, which call toString
 * on their input first. Most checks are a full-string regex match compiled anew on each call. The
 * Context overloads of isValidFC first require the 16-character shape, then run a bundled script
 * in a fresh JavaScript context with escaped values and read back a global result.
 */
package com.mobile.android.infocert.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.mobile.android.infocert.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

/**
 * The Class StringValidator.
 */
public class StringValidator {

    /**
     * The lookahead (?=\D*\d) requires at least one digit, and \S{8,50} allows 8 to 50 non-space
     * characters: "abcdefg1" passes, "abcdefgh" fails.
     */
    private static final String PASSWORD_NEW_TYPE_REGEX = "^(?=\\D*\\d)\\S{8,50}$";

    /**
     * Matches any character repeated three or more times in a row, such as "111" or "aaa"; it is
     * used with find() as a rejection test.
     */
    private static final String PASSWORD_NEW_TYPE_NO_REPEAT_CHAR_LIMIT_REGEX = ".*(.)\\1{2,}.*";

    private static final String PASSWORD_REGEX = "^(?=\\D*\\d)\\S{6,50}$";

    private static final String PASSCODE_REGEX = "^[0-9][0-9][0-9][0-9][0-9][0-9]$";

    private static final String OTP_OR_SIGNATURE_REGEX = "^[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]$";

    /**
     * Allows letters and digits only, with at least one of each and no length bounds: "abc123"
     * passes, "abcdef" fails.
     */
    private static final String USER_ID_REGEX = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]*$";

    /**
     * Allows 4 to 500 characters drawn from ASCII letters, digits, dot, underscore and hyphen.
     */
    private static final String NICKNAME_REGEX = "[A-Za-z0-9._-]{4,500}";

    private StringValidator() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Checks if is valid username.
     *
     * @param username the username (email or userId)
     * @return true, if is valid username
     */
    public static boolean isValidUsername(CharSequence username) {
        if(TextUtils.isEmpty(username)) {
            return false;
        } else if(username.toString().startsWith("/") && username.length()>1) {
            return true;
        } else {
            Pattern pattern_user_id = Pattern.compile(USER_ID_REGEX);
            Matcher matcher_user_id = pattern_user_id.matcher(username);

            Pattern pattern_user_nickname = Pattern.compile(NICKNAME_REGEX);
            Matcher matcher_user_nickname = pattern_user_nickname.matcher(username);

            // A match on any one of the three patterns is enough; "ab12" passes as both a user id
            // and a nickname.
            return Patterns.EMAIL_ADDRESS.matcher(username).matches() || matcher_user_id.matches() || matcher_user_nickname.matches();
        }


    }

    /**
     * Checks if is valid alias.
     *
     * @param alias the alias
     * @return true, if is valid alias
     */
    public static boolean isValidAlias(CharSequence alias) {
        // Whitespace-only text is not empty, so "  " counts as valid.
        if(TextUtils.isEmpty(alias)) {
            return false;
        } else {
            return true;
        }


    }


    /**
     * Checks if is valid password.
     *
     * @param password the password
     * @return true, if is valid password
     */
    public static boolean isValidPassword(CharSequence password) {
        // Surrounding spaces are trimmed before both the empty test and the match, so " abc123 "
        // is accepted as "abc123". A null argument throws NullPointerException on toString.
        if(TextUtils.isEmpty(password.toString().trim())) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(PASSWORD_REGEX);
            Matcher matcher = pattern.matcher(password.toString().trim());

            return matcher.matches();

        }

    }

    /**
     * Checks if is valid password new type.
     *
     * @param password the password
     * @return true, if is valid password
     */
    public static boolean isValidPasswordNewType(CharSequence password) {
        if(TextUtils.isEmpty(password.toString().trim())) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(PASSWORD_NEW_TYPE_REGEX);
            Matcher matcher = pattern.matcher(password.toString().trim());
            Pattern pattern_1 = Pattern.compile(PASSWORD_NEW_TYPE_NO_REPEAT_CHAR_LIMIT_REGEX);

            // find() rejects a triple anywhere in the text, so "abcd1112" fails on "111" even
            // though it meets the length and digit rule.
            return matcher.matches() && !pattern_1.matcher(password.toString().trim()).find();

        }

    }

    public static boolean isValidVerifyCode(String code) {
        if(TextUtils.isEmpty(code)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(OTP_OR_SIGNATURE_REGEX);
            Matcher matcher = pattern.matcher(code);

            return matcher.matches();

        }

    }

    public static boolean isValidSignaturePin(String code) {
        if(TextUtils.isEmpty(code)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(OTP_OR_SIGNATURE_REGEX);
            Matcher matcher = pattern.matcher(code);

            return matcher.matches();

        }

    }

    public static boolean isValidPasscode(String code) {
        if(TextUtils.isEmpty(code)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile(PASSCODE_REGEX);
            Matcher matcher = pattern.matcher(code);

            return matcher.matches();

        }

    }

    /**
     * Expects space-separated tokens with an English month abbreviation second, the day third and
     * the year last. For example, "Mon Jan 05 00:00:00 CET 1990" becomes "05/01/1990". Null
     * returns null, and any parse failure, including too few tokens, returns the input unchanged.
     */
    public static String changeBirthDateFormat(String model_birthDate) {
        if (model_birthDate == null)
            return null;
        try{
            SimpleDateFormat formatterMonth = new SimpleDateFormat("MMM", Locale.UK);
            String[]arrayFromBirthDateSpid = model_birthDate.split(" ");
            // Parsing only a month name yields a date in that month of 1970, so only the month
            // index is kept from it.
            Date date = formatterMonth.parse(arrayFromBirthDateSpid[1]);
            if(date == null)
                return model_birthDate;
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH);
            c.set(Calendar.YEAR, Integer.parseInt(arrayFromBirthDateSpid[arrayFromBirthDateSpid.length-1]));
            c.set(Calendar.MONTH,month);
            // The calendar is lenient by default, so an out-of-range day such as 31 for a 30-day
            // month rolls into the next month instead of failing.
            c.set(Calendar.DAY_OF_MONTH,Integer.parseInt(arrayFromBirthDateSpid[2]));
            Date datefinish = c.getTime();
            model_birthDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(datefinish);

        } catch (Exception e){
            return model_birthDate;
        }
        return  model_birthDate;
    }

    public static boolean isEnelPush(String messageText) {
        // A case-sensitive substring test against a fixed marker; null or empty text gives false.
        if(!TextUtils.isEmpty(messageText) && messageText.contains("Enel Android")){
            return true;
        }
        return false;
    }

    public static boolean isValidFC(String value) {
        if(TextUtils.isEmpty(value) ) {
            return false;
        } else {
           // Sixteen characters: 6 letters, 2 digits, a letter, 2 digits, a letter, 3 digits and a
           // final letter, with letters in either case.
           String regex="[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.matches();
        }

    }

    public static boolean isValidPhoneNumber(String value) {
        if(TextUtils.isEmpty(value) ) {
            return false;
        } else {
            // An optional prefix of "+" and 1 to 3 digits, optionally followed by "-" or a space,
            // then exactly 10 digits. "+39 0123456789" and "0123456789" pass; 9 digits fail.
            String regex="^(\\+\\d{1,3}[- ]?)?\\d{10}$";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return matcher.matches();

        }

    }

    public static boolean isValidFC(Context ctx, String sequence, String sequence1, String sequence2, String sequence3, String sequence4) {
        if(isValidFC(sequence)){
            String jsCode = CommonUtil.readJSONFromAsset(ctx, "cfVerifyAPP.js");
            // A new context is created on each call, so no script state carries over from earlier
            // validations.
            JSContext context = new JSContext();
            context.evaluateScript(jsCode);
            // The template takes its values in the order sequence, sequence2, sequence1,
            // sequence3, sequence4, so the second and third arguments are swapped relative to the
            // parameter list.
            context.evaluateScript(String.format(ctx.getString(R.string.fc_validation_form),
                    escapeJs(sequence), escapeJs(sequence2), escapeJs(sequence1), escapeJs(sequence3), escapeJs(sequence4)));
            // The script must leave its answer in a global named result, and that value is
            // converted to a boolean.
            JSValue result = context.property("result");
            return result.toBoolean();
        } else {
            return false;
        }

    }

    /**
     * Checks if is valid FC
     *
     * @param sequenceLong4 date in milliseconds, passed to the script as yyyy-MM-dd
     * @return true, if is valid FC
     */
    public static boolean isValidFC(Context ctx, String sequence, String sequence1, String sequence2, long sequenceLong4, String sequence5) {

            if(isValidFC(sequence)){
                String jsCode = CommonUtil.readJSONFromAsset(ctx, "cfVerifyAPP.js");
                // Formatting uses the device's default time zone, so the same millisecond value
                // can give a different yyyy-MM-dd on devices in other zones.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(sequenceLong4);
                String date = formatter.format(calendar.getTime());
                JSContext context = new JSContext();
                context.evaluateScript(jsCode);
                context.evaluateScript(String.format(ctx.getString(R.string.fc_validation_form),
                        escapeJs(sequence), escapeJs(sequence2), escapeJs(sequence1), escapeJs(date), escapeJs(sequence5)));
                JSValue result = context.property("result");
                return result.toBoolean();
            } else {
                return false;
            }

    }


    /**
     * Checks if is valid FC
     *
     * @param sequence5 the code expected at characters 11-14 of the fiscal code
     * @return true, if is valid FC
     */
    public static boolean isValidFC(Context ctx, String sequence, String sequence1, String sequence2, String sequence3, String sequence4, String sequence5) {

        // The && short-circuits, so substring only runs after sequence has passed the 16-character
        // pattern and indices 10 to 13 exist. For "ABCDEF12G34H567I" it compares "4H56" with
        // sequence5, ignoring case.
        return isValidFC(ctx,sequence,sequence1,sequence2, sequence3, sequence4) && sequence.substring(10,14).equalsIgnoreCase(sequence5);


    }

    /**
     * Escapes a value so it stays plain text inside a script string literal.
     */
    private static String escapeJs(String value) {
        // Null passes through unescaped.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            // A backslash is put before each of these characters. This stops a quote from ending
            // the literal, a backslash from starting a new escape, and a backtick or dollar from
            // opening template syntax.
            if (c == '\\' || c == '\'' || c == '"' || c == '`' || c == '$') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }



}
