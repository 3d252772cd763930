package it.ixritia.edocidsdk.models.input;

import java.util.Locale;

/**
 * Indicates the language to use for all textual information shown to end-user
 */
public enum EDocIDLanguage {
    ITALIAN ("it"),
    ENGLISH ("en"),
    /**
     * Read once, when the enum class initializes. Later changes to the default locale are not
     * reflected.
     */
    SYSTEM  (Locale.getDefault().getLanguage());

    private String languageCode;
    EDocIDLanguage(String languageCode) { this.languageCode = languageCode; }
    public String getLanguageCode() { return languageCode; }
}
