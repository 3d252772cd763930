/*
 * Mirrors each document-capture type of the SDK as an orchestrator constant, so callers can work
 * with capture document types without using the SDK enum directly. Each constant holds its SDK
 * counterpart, and every display, file-name and resource getter forwards to it. The nested DocSide
 * enum wraps the SDK side values the same way. Conversion in either direction depends on the two
 * enums sharing constant names.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;

import java.io.Serializable;

public enum OrchestratorCaptureDocType implements Serializable {

    ELECTRONIC_ID_CARD_FRONT (DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT),

    ELECTRONIC_ID_CARD_BACK (DocCaptureDocType.ELECTRONIC_ID_CARD_BACK),

    PAPER_ID_CARD_FRONT (DocCaptureDocType.PAPER_ID_CARD_FRONT),

    PAPER_ID_CARD_BACK (DocCaptureDocType.PAPER_ID_CARD_BACK),

    PASSPORT (DocCaptureDocType.PASSPORT),

    DRIVING_LICENCE_FRONT (DocCaptureDocType.DRIVING_LICENCE_FRONT),

    DRIVING_LICENCE_BACK (DocCaptureDocType.DRIVING_LICENCE_BACK),

    HEALTH_INSURANCE_CARD_FRONT (DocCaptureDocType.HEALTH_INSURANCE_CARD_FRONT),

    HEALTH_INSURANCE_CARD_BACK (DocCaptureDocType.HEALTH_INSURANCE_CARD_BACK),

    RESIDENCE_PERMIT_CARD_FRONT (DocCaptureDocType.RESIDENCE_PERMIT_CARD_FRONT),

    RESIDENCE_PERMIT_CARD_BACK (DocCaptureDocType.RESIDENCE_PERMIT_CARD_BACK)

    ;

    /**
     * Set once by the constructor; every getter below reads the SDK value from here.
     */
    private DocCaptureDocType sdkValue;

    OrchestratorCaptureDocType(DocCaptureDocType docCaptureDocType) {
        this.sdkValue = docCaptureDocType;
    }


    public DocCaptureDocType convertToSDKValue() {
        return this.sdkValue;
    }

    /**
     * Matches by constant name, not by the held value, so an SDK type with no constant of the same
     * name here makes valueOf throw IllegalArgumentException.
     */
    public static OrchestratorCaptureDocType convertFromSDKValue(DocCaptureDocType docCaptureDocType) {
        return OrchestratorCaptureDocType.valueOf(docCaptureDocType.name());
    }


    /**
     * Front or back of a document, each wrapping the SDK side of the same name so that getSide can
     * map between them by name.
     */
    public enum DocSide
    {
        FRONT (DocCaptureDocType.DocSide.FRONT),
        BACK (DocCaptureDocType.DocSide.BACK)
        ;

        private DocCaptureDocType.DocSide value;

        DocSide(DocCaptureDocType.DocSide docCaptureDocSide)
        {
            this.value = docCaptureDocSide;
        }

        public DocCaptureDocType.DocSide convertToSDKValue() {
            return this.value;
        }

        /**
         * Uses the same name-based lookup as the outer enum, so the two sets of side names must
         * stay equal.
         */
        public static DocSide convertFromSDKValue(DocCaptureDocType.DocSide docCaptureDocSide) {
            return DocSide.valueOf(docCaptureDocSide.name());
        }



        /**
         * Returns the SDK side's file suffix, which getImageToCheckName appends to a document's
         * file name.
         */
        public String getFileAppend()
        {
            return this.value.getFileAppend();
        }
    }

    public String getSimpleName()
    {
        return this.sdkValue.getSimpleName();
    }

    /**
     * Converts the SDK side back into the orchestrator DocSide, so callers never receive the SDK
     * type.
     */
    public OrchestratorCaptureDocType.DocSide getSide() {
        return DocSide.convertFromSDKValue(this.sdkValue.getSide());
    }

    public int getDrawableId()
    {
        return this.sdkValue.getDrawableId();
    }

    public String getTitleName()
    {
        return this.sdkValue.getTitleName();
    }

    public String getTitleText()
    {
        return this.sdkValue.getTitleText();
    }

    public String getSubtitleText()
    {
        return this.sdkValue.getSubtitleText();
    }

    public String getFilename()
    {
        return this.sdkValue.getFilename();
    }

    /**
     * Joins the SDK file name with the suffix of this type's side, read via getSide and
     * getFileAppend, so front and back captures of one document get different names.
     */
    public String getImageToCheckName()
    {
        return getFilename() + getSide().getFileAppend();
    }

    public int getOverlayImageResourceCode()
    {
        return this.sdkValue.getOverlayImageResourceCode();
    }

    /**
     * Lower-cases the SDK constant's name rather than this enum's own name; the two are equal only
     * while the names match.
     */
    public String getName() {
        return this.sdkValue.name().toLowerCase();
    }

}
