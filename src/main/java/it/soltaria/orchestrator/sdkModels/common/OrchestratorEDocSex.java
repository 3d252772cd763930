/*
 * Maps the SDK sex values, female, male, unspecified and unknown, to orchestrator constants of the
 * same names. getValue returns the SDK's text for each value. getMRZSexValue lets the SDK parse an
 * input string and converts the result by name, wrapping SDK failures.
 */
package it.soltaria.orchestrator.sdkModels.common;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.Sex;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;

public enum  OrchestratorEDocSex {

    FEMALE (Sex.FEMALE),
    MALE(Sex.MALE),
    UNSPECIFIED(Sex.UNSPECIFIED),
    UNKNOWN(Sex.UNKNOWN)
    ;

    private Sex sdkValue;

    OrchestratorEDocSex(Sex sex) {
        this.sdkValue = sex;
    }

    public String getValue()
    {
        return sdkValue.getValue();
    }



    public static OrchestratorEDocSex convertFromSDKValue(Sex sex) {
        return OrchestratorEDocSex.valueOf(sex.name());
    }

    public Sex convertToSDKValue() {
        return sdkValue;
    }

    /**
     * The SDK decides how the input string is read. This method only converts the SDK constant by
     * name and turns an EDocIDException into an OrchestratorEDocException.
     */
    public static OrchestratorEDocSex getMRZSexValue(String inputSex) throws OrchestratorEDocException 
    {
        try {
            return OrchestratorEDocSex.convertFromSDKValue(Sex.getMRZSexValue(inputSex));
        } catch (EDocIDException e) {
            throw new OrchestratorEDocException(e);
        }
    }
}
