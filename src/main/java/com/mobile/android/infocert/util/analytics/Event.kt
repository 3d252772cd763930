/*
 * Maps each app event to the name string logged to Firebase, read through key by EventBuilder. The
 * key, not the constant name, is what reaches analytics, so renaming a constant is harmless but
 * changing a key string starts a new event series. Keys are not uniform in style: most are lower
 * snake case, while some keep mixed case, for example "bind_OTP_send" and "home_shortcut_QRCode".
 */
package com.mobile.android.infocert.util.analytics

/**
 * Provides keys for Firebase events
 */
enum class Event(val key: String) {

    LOGIN("login"),
    LOGIN_SHORTCUTS("login_shortcuts"),
    MULTI_ACCOUNT_SET_NAME("multi_account_set_name"),
    PUSH_NOTIFICATION_PERMISSION("push_notification_permission"),
    BIOMETRIC_AUTHENTICATION_PERMISSION("biometric_authentication_permission"),
    TUTORIAL("tutorial"),
    BIND_OTP("bind_otp"),
    SET_UNLOCK_CODE("set_unlock_code"),
    CONFIRM_UNLOCK_CODE("confirm_unlock_code"),
    UNLOCK_CODE("unlock_code"),
    HOME("home"),
    ACCOUNT_AND_SERVICES("account_and_services"),
    ACCOUNT("account"),
    SERVICES("services"),
    HELP_AND_CONTACTS("help_and_contacts"),
    MULTI_ACCOUNT_ADD("multi_account_add"),
    MULTI_ACCOUNT_CHANGE_NAME("multi_account_change_name"),
    /**
     * The key is "qrcode", not "qrcode_reader".
     */
    QRCODE_READER("qrcode"),
    QRCODE_SET_PIN("qrcode_set_pin"),
    QRCODE_SET_SIGNATURE_PIN("qrcode_set_signature_pin"),
    GENERATE_OTP("generate_otp"),
    OTP_VIEWER("otp_viewer"),
    SETTINGS("settings"),
    SETTINGS_LANGUAGES("settings_languages"),
    CHANGE_PASSWORD("change_password"),
    CHANGE_SIGNATURE_PIN("change_signature_pin"),
    CHANGE_UNLOCK_CODE("change_unlock_code"),
    IMPLICIT_ACTION_PIN("implicit_action_pin"),
    IMPLICIT_ACTION_SIGNATURE_PIN("implicit_action_signature_pin"),
    /**
     * Mixed case keys are logged exactly as written, so "bind_OTP_send" and "bind_otp_send" count
     * as different events.
     */
    BIND_OTP_SEND("bind_OTP_send"),
    LOGIN_FORGOT_PASSWORD("login_forgot_password"),
    LOGIN_SHORTCUT_QRCODE("login_shortcut_QRCode"),
    LOGIN_SHORTCUT_OTP("login_shortcut_OTP"),
    HOME_SHORTCUT_QRCODE("home_shortcut_QRCode"),
    HOME_SHORTCUT_OTP("home_shortcut_OTP"),
    BIOMETRIC_AUTHENTICATION_TOUCH_ID("biometric_authentication_touchId"),
    BIOMETRIC_AUTHENTICATION_FACE_ID("biometric_authentication_faceId"),
    BIOMETRIC_AUTHENTICATION_NONE("biometric_authentication_none"),
    OTP_COPIED_TO_CLIPBOARD("OTP_copied_to_clipboard"),
    PUSH_NOTIFICATION_PERMISSION_DENIED("push_notification_permission_denied"),
    QRCODE_READING_FAILED("qrcode_reading_failed"),
    PUSH_NOTIFICATION("push_notification"),
    /**
     * Logged under "device_jailbroken" although the constant is DEVICE_ROOTED.
     */
    DEVICE_ROOTED("device_jailbroken"),
    /**
     * The key says "ratings" in the plural, unlike the constant.
     */
    APP_RATING_POPUP("app_ratings_popup"),
    DIALOG_FOR_PASSWORD_LOCKED("dialog_for_password_locked"),
    DIALOG_FOR_INVALID_USER_CREDENTIALS("dialog_for_invalid_user_credentials"),
    DIALOG_FOR_PASSWORD_EXPIRED("dialog_for_password_expired"),
    ADD_BINDS("add_binds"),
    SWITCH_ACCOUNT("switch_account"),
    LOGOUT("logout")
}
