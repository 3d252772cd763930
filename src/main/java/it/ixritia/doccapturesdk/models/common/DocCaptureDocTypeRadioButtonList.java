package it.ixritia.doccapturesdk.models.common;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum contains a list of supported document types, used for the
 *  elements of the list in the main screen
 *
 */
public enum DocCaptureDocTypeRadioButtonList
{
    /**
     * Each family lists its back side first, then its front side. The lists keep this insertion
     * order.
     */
    ELECTRONIC_ID_CARD("Electronic ID Card", new ArrayList<DocCaptureDocType>(2)
    {{
        add(DocCaptureDocType.ELECTRONIC_ID_CARD_BACK);
        add( DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT);
    }}),
    PAPER_ID_CARD("Paper ID Card", new ArrayList<DocCaptureDocType>(2)
    {{
        add(DocCaptureDocType.PAPER_ID_CARD_BACK);
        add(DocCaptureDocType.PAPER_ID_CARD_FRONT);
    }}),

    PASSPORT("Passport", new ArrayList<DocCaptureDocType>(1)
    {{
        add(DocCaptureDocType.PASSPORT);
    }}),
    DRIVING_LICENCE("Driving Licence", new ArrayList<DocCaptureDocType>(2)
    {{
        add(DocCaptureDocType.DRIVING_LICENCE_BACK);
        add(DocCaptureDocType.DRIVING_LICENCE_FRONT);
    }}),
    HEALTH_INSURANCE_CARD("Health Insurance Card", new ArrayList<DocCaptureDocType>(2)
    {{
        add(DocCaptureDocType.HEALTH_INSURANCE_CARD_BACK);
        add(DocCaptureDocType.HEALTH_INSURANCE_CARD_FRONT);
    }}),

    /**
     * Only the front side is listed for this family.
     */
    RESIDENCE_PERMIT_CARD("Residence Card", new ArrayList<DocCaptureDocType>(1)
    {{
        add(DocCaptureDocType.RESIDENCE_PERMIT_CARD_FRONT);
    }});

    private String simpleName;
    private List<DocCaptureDocType> docTypeList;

    DocCaptureDocTypeRadioButtonList(String simpleName, List<DocCaptureDocType> docTypeList)
    {
        this.simpleName = simpleName;
        this.docTypeList = docTypeList;
    }

    /**
     * <p>Return the document type family simpleName</p>
     *
     * @return the document type family simpleName
     */
    public String getSimpleName()
    {
        return simpleName;
    }

    /**
     * <p>Return the list involved in the document type family</p>
     *
     * @return the list involved in the document type family
     */
    public List<DocCaptureDocType> getDocTypeList()
    {
        // Returns the stored list itself. Changes a caller makes to it alter the shared constant
        // for every later use.
        return docTypeList;
    }
}
