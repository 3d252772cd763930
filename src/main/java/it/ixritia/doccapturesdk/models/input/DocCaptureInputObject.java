/*
 * Carries, as a Serializable intent extra, the settings that the capture screen reads while it
 * shoots each document side. The constructor checks only that orientation and language are
 * present. It stores every other value as given, without range checks, and keeps the side list by
 * reference. All fields are fixed at construction except the current document side, which the
 * capture screen sets before each picture. For the object to pass through an Intent, the list
 * given must be a serializable implementation such as ArrayList.
 */
package it.ixritia.doccapturesdk.models.input;

import it.ixritia.doccapturesdk.exception.DocCaptureErrorCode;
import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;

import java.io.Serializable;
import java.util.List;

/**
 * The settings handed to the capture screen ({@link it.ixritia.doccapturesdk.userInterfaces.DocCaptureSelection})
 */
public class DocCaptureInputObject implements Serializable
{
    private final boolean enableShootButtonOnNoDetection;
    /**
     * The unit of this delay is not fixed here; the value is passed through unchecked.
     */
    private final int timeBeforeEnableShootButtonOnNoDetection;
    private final int backgroundTransparency;
    private final DocCaptureCameraViewOrientation docCaptureCameraViewOrientation;
    /**
     * The capture screen shoots the sides in this list's order, and compares its size with the
     * documents captured to tell OK from INCOMPLETE.
     */
    private final List<DocCaptureDocType> docTypeList;
    private final int documentImageOverlayAlpha;
    private final boolean instructionEnabled;
    private final boolean showRectBorder;
    /**
     * The capture screen uses 100 minus this value as the JPEG quality, so a level of 20 gives
     * quality 80. The level is expected within 0..100.
     */
    private final int compressionLevel;
    private final DocCaptureLanguage docCaptureLanguage;
    /**
     * The only mutable field: it is null until the capture screen sets it to the side being shot,
     * and it then changes on each pass of the capture loop.
     */
    private DocCaptureDocType docCaptureDocType;

    public DocCaptureInputObject(boolean enableShootButtonOnNoDetection, int timeBeforeEnableShootButtonOnNoDetection, int backgroundTransparency, DocCaptureCameraViewOrientation docCaptureCameraViewOrientation, List<DocCaptureDocType> docTypeList, int documentImageOverlayAlpha, boolean instructionEnabled, boolean showRectBorder, int compressionLevel, DocCaptureLanguage docCaptureLanguage) throws DocCaptureException
    {
        // Only these two arguments are checked; a null side list is accepted here.
        if (docCaptureCameraViewOrientation == null || docCaptureLanguage == null)
        {
            throw new DocCaptureException(DocCaptureErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid orientation or language: null");
        }
        this.enableShootButtonOnNoDetection = enableShootButtonOnNoDetection;
        this.timeBeforeEnableShootButtonOnNoDetection = timeBeforeEnableShootButtonOnNoDetection;
        this.backgroundTransparency = backgroundTransparency;
        this.docCaptureCameraViewOrientation = docCaptureCameraViewOrientation;
        this.docTypeList = docTypeList;
        this.documentImageOverlayAlpha = documentImageOverlayAlpha;
        this.instructionEnabled = instructionEnabled;
        this.showRectBorder = showRectBorder;
        this.compressionLevel = compressionLevel;
        this.docCaptureLanguage = docCaptureLanguage;
    }

    public boolean isEnableShootButtonOnNoDetection()
    {
        return enableShootButtonOnNoDetection;
    }

    public int getTimeBeforeEnableShootButtonOnNoDetection()
    {
        return timeBeforeEnableShootButtonOnNoDetection;
    }

    public int getBackgroundTransparency()
    {
        return backgroundTransparency;
    }

    public DocCaptureCameraViewOrientation getDocCaptureCameraViewOrientation()
    {
        return docCaptureCameraViewOrientation;
    }

    public List<DocCaptureDocType> getDocTypeList()
    {
        return docTypeList;
    }

    public int getDocumentImageOverlayAlpha()
    {
        return documentImageOverlayAlpha;
    }

    public boolean isInstructionEnabled()
    {
        return instructionEnabled;
    }

    public boolean isShowRectBorder()
    {
        return showRectBorder;
    }

    public int getCompressionLevel()
    {
        return compressionLevel;
    }

    public DocCaptureLanguage getDocCaptureLanguage()
    {
        return docCaptureLanguage;
    }

    /**
     * The document side being captured
     */
    public DocCaptureDocType getDocCaptureDocType()
    {
        return docCaptureDocType;
    }

    public void setDocCaptureDocType(DocCaptureDocType docCaptureDocType)
    {
        this.docCaptureDocType = docCaptureDocType;
    }
}
