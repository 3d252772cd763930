/*
 * Groups the capture document types into the choices offered as radio buttons, each constant
 * wrapping the SDK choice of the same name. getDocTypeList asks the SDK choice for its document
 * types and converts each one into an OrchestratorCaptureDocType. That conversion is by name, so
 * every type the SDK lists must also exist in OrchestratorCaptureDocType.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocTypeRadioButtonList;

import java.util.ArrayList;
import java.util.List;

public enum  OrchestratorCaptureDocTypeRadioButtonList {

    ELECTRONIC_ID_CARD (DocCaptureDocTypeRadioButtonList.ELECTRONIC_ID_CARD),

    PAPER_ID_CARD (DocCaptureDocTypeRadioButtonList.PAPER_ID_CARD),

    PASSPORT (DocCaptureDocTypeRadioButtonList.PASSPORT),

    DRIVING_LICENCE (DocCaptureDocTypeRadioButtonList.DRIVING_LICENCE),

    HEALTH_INSURANCE_CARD (DocCaptureDocTypeRadioButtonList.HEALTH_INSURANCE_CARD),

    RESIDENCE_PERMIT_CARD (DocCaptureDocTypeRadioButtonList.RESIDENCE_PERMIT_CARD)
    ;

    private DocCaptureDocTypeRadioButtonList sdkValue;

    OrchestratorCaptureDocTypeRadioButtonList(DocCaptureDocTypeRadioButtonList docCaptureDocTypeRadioButtonList) {
        this.sdkValue = docCaptureDocTypeRadioButtonList;
    }


    public DocCaptureDocTypeRadioButtonList convertToSDKValue() {
        return this.sdkValue;
    }
    

    public String getSimpleName()
    {
        return this.sdkValue.getSimpleName();
    }

    /**
     * Builds a new list on each call, in the SDK's order. Each element goes through
     * convertFromSDKValue, so an SDK type with no constant of the same name makes the whole call
     * throw. Changing the returned list does not affect this enum.
     */
    public List<OrchestratorCaptureDocType> getDocTypeList()
    {
        List<OrchestratorCaptureDocType> list = new ArrayList<>();
        for(DocCaptureDocType sdkvalue : this.sdkValue.getDocTypeList()) {
            list.add(OrchestratorCaptureDocType.convertFromSDKValue(sdkvalue));
        }

        return list;
    }
}
