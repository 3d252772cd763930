package it.ixritia.doccapturesdk.models.input;

/**
 * Operational modes: only the document photo, or the photo plus the data extracted from it
 * (the data extraction service is not active)
 */
public enum DocCaptureMode
{
    ONLY_DOC_PHOTO(0, true),
    DOC_PHOTO_AND_DATA(1, false);

    private final int modeCode;
    private final boolean active;

    DocCaptureMode(int modeCode, boolean active)
    {
        this.modeCode = modeCode;
        this.active = active;
    }

    public int getModeCode()
    {
        return modeCode;
    }

    public boolean isActive()
    {
        return active;
    }
}
