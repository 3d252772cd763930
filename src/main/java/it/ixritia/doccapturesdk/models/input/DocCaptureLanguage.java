package it.ixritia.doccapturesdk.models.input;

/**
 * Languages supported by the <tt>DocCaptureSDK</tt>; SYSTEM keeps the device locale
 */
public enum DocCaptureLanguage
{
    SYSTEM("defaultForLocale"),
    ITALIAN("it"),
    ENGLISH("en");

    private final String languageCode;

    DocCaptureLanguage(String languageCode)
    {
        this.languageCode = languageCode;
    }

    public String getLanguageCode()
    {
        return languageCode;
    }
}
