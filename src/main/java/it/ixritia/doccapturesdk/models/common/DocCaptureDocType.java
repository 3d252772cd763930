package it.ixritia.doccapturesdk.models.common;

import it.ixritia.doccapturesdk.R;
import it.ixritia.doccapturesdk.customization.CustomDrawable;
import it.ixritia.doccapturesdk.customization.CustomString;

import java.io.Serializable;

/**
 * This enum contains the supported document types for Acquisition and
 *  BioData Extraction.
 *
 */
public enum DocCaptureDocType implements Serializable
{
    /**
     * Front and back of one document share a filename prefix, and the DocSide suffix keeps their
     * images apart. For example, "DocCaptureSDK_DLPhoto" gives "DocCaptureSDK_DLPhotoFront.jpg"
     * and "DocCaptureSDK_DLPhotoBack.jpg".
     */
    ELECTRONIC_ID_CARD_FRONT("Electronic ID Card Front", DocSide.FRONT, CustomString.CAMERA_TITLE_ELECTRONIC_ID_FRONT, CustomString.CAMERA_SUBTITLE_ELECTRONIC_ID_FRONT, CustomDrawable.INSTRUCTIONS_ELECTRONIC_ID_FRONT,"DocCaptureSDK_CIEPhoto", R.drawable.doc_capture_camera_overlay_eidc_front),
    ELECTRONIC_ID_CARD_BACK("Electronic ID Card Back", DocSide.BACK, CustomString.CAMERA_TITLE_ELECTRONIC_ID_BACK, CustomString.CAMERA_SUBTITLE_ELECTRONIC_ID_BACK, CustomDrawable.INSTRUCTIONS_ELECTRONIC_ID_BACK, "DocCaptureSDK_CIEPhoto", R.drawable.doc_capture_camera_overlay_eidc_back),
    PAPER_ID_CARD_FRONT("Paper ID Card Front", DocSide.FRONT, CustomString.CAMERA_TITLE_PAPER_ID_INTERNAL, CustomString.CAMERA_SUBTITLE_PAPER_ID_INTERNAL, CustomDrawable.INSTRUCTIONS_PAPER_ID_INSIDE, "DocCaptureSDK_CIPhoto", R.drawable.doc_capture_camera_overlay_pidc_inside),
    PAPER_ID_CARD_BACK("Paper ID Card Back", DocSide.BACK, CustomString.CAMERA_TITLE_PAPER_ID_COVER, CustomString.CAMERA_SUBTITLE_PAPER_ID_COVER, CustomDrawable.INSTRUCTIONS_PAPER_ID_COVER, "DocCaptureSDK_CIPhoto", R.drawable.doc_capture_camera_overlay_pidc_cover),
    PASSPORT("Passport", DocSide.FRONT, CustomString.CAMERA_TITLE_PASSPORT_INTERNAL, CustomString.CAMERA_SUBTITLE_PASSPORT_INTERNAL, CustomDrawable.INSTRUCTIONS_PASSPORT_INSIDE, "DocCaptureSDK_PassportPhoto", R.drawable.doc_capture_camera_overlay_passport_inside),
    DRIVING_LICENCE_FRONT("Driving Licence Front", DocSide.FRONT, CustomString.CAMERA_TITLE_DRIVING_LICENCE_FRONT, CustomString.CAMERA_SUBTITLE_DRIVING_LICENCE_FRONT, CustomDrawable.INSTRUCTIONS_DRIVING_LICENCE_CARD_FRONT, "DocCaptureSDK_DLPhoto", R.drawable.doc_capture_camera_overlay_dlc_front),
    DRIVING_LICENCE_BACK("Driving Licence Back", DocSide.BACK, CustomString.CAMERA_TITLE_DRIVING_LICENCE_BACK, CustomString.CAMERA_SUBTITLE_DRIVING_LICENCE_BACK, CustomDrawable.INSTRUCTIONS_DRIVING_LICENCE_CARD_BACK, "DocCaptureSDK_DLPhoto", R.drawable.doc_capture_camera_overlay_dlc_back),
    HEALTH_INSURANCE_CARD_FRONT("Health Insurance Card Front", DocSide.FRONT, CustomString.CAMERA_TITLE_HEALTH_INSURANCE_FRONT, CustomString.CAMERA_SUBTITLE_HEALTH_INSURANCE_FRONT, CustomDrawable.INSTRUCTIONS_HEALTH_INSURANCE_CARD_FRONT, "DocCaptureSDK_HICPhoto", R.drawable.doc_capture_camera_overlay_hic_front),
    HEALTH_INSURANCE_CARD_BACK("Health Insurance Card Back", DocSide.BACK, CustomString.CAMERA_TITLE_HEALTH_INSURANCE_BACK, CustomString.CAMERA_SUBTITLE_HEALTH_INSURANCE_BACK, CustomDrawable.INSTRUCTIONS_HEALTH_INSURANCE_CARD_BACK, "DocCaptureSDK_HICPhoto", R.drawable.doc_capture_camera_overlay_hic_back),
    RESIDENCE_PERMIT_CARD_FRONT("Residence Card Front", DocSide.FRONT, CustomString.CAMERA_TITLE_RESIDENCE_PERMIT_FRONT, CustomString.CAMERA_SUBTITLE_RESIDENCE_PERMIT_FRONT, CustomDrawable.INSTRUCTIONS_RESIDENCE_PERMIT_CARD_FRONT, "DocCaptureSDK_PSFPhoto", R.drawable.doc_capture_camera_overlay_rpc_front),
    RESIDENCE_PERMIT_CARD_BACK("Residence Card Back", DocSide.BACK, CustomString.CAMERA_TITLE_RESIDENCE_PERMIT_BACK, CustomString.CAMERA_SUBTITLE_RESIDENCE_PERMIT_BACK, CustomDrawable.INSTRUCTIONS_RESIDENCE_PERMIT_CARD_BACK, "DocCaptureSDK_PSFPhoto", R.drawable.doc_capture_camera_overlay_rpc_back);

    /**
     * This suffix is appended to a type's filename to name its captured image.
     */
    public enum DocSide
    {
        FRONT("Front.jpg"),
        BACK("Back.jpg");

        DocSide(String fileAppend)
        {
            this.fileAppend = fileAppend;
        }

        private String fileAppend;

        public String getFileAppend()
        {
            return fileAppend;
        }
    }

    private String simpleName;
    private DocSide side;
    private CustomDrawable drawableId;
    private String filename;
    private int overlayImageResourceCode;
    private CustomString title;
    private CustomString subtitle;
    private String titleName;

    /**
     * The argument order is simpleName, side, title, subtitle, drawable, filename, overlay. The
     * constants above must follow it, even though the fields are declared in another order.
     */
    DocCaptureDocType(String simpleName, DocSide side, CustomString title, CustomString subtitle, CustomDrawable drawableId, String filename, int overlayImageResourceCode)
    {
        this.simpleName = simpleName;
        this.side = side;
        this.drawableId = drawableId;
        this.filename = filename;
        this.overlayImageResourceCode = overlayImageResourceCode;
        this.title = title;
        this.subtitle = subtitle;

        // titleName is derived from simpleName by exact string match. Renaming a simpleName
        // changes its titleName unless the matching case changes too. The numeric prefix orders
        // the types, e.g. "05_PASSPORT".
        switch (simpleName)
        {
            case "Electronic ID Card Back":
                titleName = "02_CIE_Back";
                break;
            case "Health Insurance Card Back":
                titleName = "09_HIC_Back";
                break;
            case "Residence Card Front":
            case "Residence Card Back":
                titleName = "10_RP";
                break;
            case "Driving Licence Front":
                titleName = "06_DL_Front";
                break;
            case "Driving Licence Back":
                titleName = "07_DL_Back";
                break;
            case "Electronic ID Card Front":
                titleName = "01_CIE_Front";
                break;
            case "Paper ID Card Back":
                titleName = "04_CI_Back";
                break;
            case "Paper ID Card Front":
                titleName = "03_CI_Front";
                break;
            case "Passport":
                titleName = "05_PASSPORT";
                break;
            case "Health Insurance Card Front":
                titleName = "08_HIC_Front";
                break;
            default:
                // Any simpleName without its own case gets a "00_" prefix, so "X" becomes "00_X".
                titleName = "00_" + simpleName;
                break;
        }
    }

    /**
     * <p>Return the document type simpleName</p>
     *
     * @return the document type simpleName
     */
    public String getSimpleName()
    {
        return simpleName;
    }

    /**
     * <p>Return the document type side</p>
     *
     * @return the document type side
     */
    public DocSide getSide()
    {
        return side;
    }

    /**
     * <p>Return the id of the instructions drawable of the document type</p>
     *
     * @return the instructions drawable id
     */
    public int getDrawableId()
    {
        // Unlike getOverlayImageResourceCode, this id is resolved through CustomDrawable rather
        // than held as a fixed R.drawable value.
        return drawableId.getId();
    }

    /**
     * Return the title name of the document type (ex. 05_PASSPORT)
     * @return the title name
     */
    public String getTitleName() { return titleName;}

    /**
     * Return the title of the document type
     * @return the title text
     */
    public String getTitleText() {
        // The text is fetched from CustomString on every call and not kept in the enum.
        return title.getString();
    }

    /**
     * Return the subtitle of the document type
     * @return the subtitle text
     */
    public String getSubtitleText() {
        return subtitle.getString();
    }

    /**
     * <p>Return the document type filename</p>
     *
     * @return the document type filename
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * <p>Return the filename string to be used when checking the new captured image, ex. DocCaptureSDK_CIEPhotoFront.jpg</p>
     *
     * @return the filename string
     */
    public String getImageToCheckName()
    {
        // Example: PASSPORT gives "DocCaptureSDK_PassportPhoto" + "Front.jpg" =
        // "DocCaptureSDK_PassportPhotoFront.jpg".
        return getFilename() + getSide().getFileAppend();
    }

    /**
     * <p>Return the document type camera preview overlay id (i.e. where an identity document can be placed by the user)</p>
     *
     * @return the document type camera preview overlay id
     */
    public int getOverlayImageResourceCode()
    {
        // This is a fixed R.drawable resource given per constant and not routed through
        // CustomDrawable.
        return overlayImageResourceCode;
    }
}
