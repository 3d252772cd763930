package it.ixritia.assistedSelfieSDK.models.input;

import java.util.Locale;

/** Enumerator for language to set for the Assisted Selfie SDK
 *
 */
public enum AssistedSelfieLanguage {
    ITALIAN("it"),
    ENGLISH("en"),
    ROMANIAN("ro"),
    /**
     * Read from Locale.getDefault() once, when the enum class initializes. Later changes to the
     * default locale are not picked up.
     */
    SYSTEM(Locale.getDefault().getLanguage());

    //This is the string language code. For example can be: en, it, ro; b,br,etc.
    private String languageCode;

    /** Default constructor for the Enum
     *
     * @param code: code for the specified language as string in input
     */
    AssistedSelfieLanguage(String code) {
        languageCode = code;
    }

    /** Public method for getting the language code previously set
     *
     * @return String
     */
    public String getLanguageCode() {
        return languageCode;
    }

}
