package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.models.input.EDocIDMRZSourceType;

/**
 * Each constant holds its SDK counterpart one-to-one. The capability checks below simply ask that
 * SDK value.
 */
public enum  OrchestratorEDocMRZSourceType
{
    ASK_USER_TO_INSERT_MRZ_DATA(EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA),
    READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA(EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA);

    //#################################################
    //	MEMBERS
    //#################################################

    private EDocIDMRZSourceType sdkValue;


    //#################################################
    //	CONSTRUCTOR
    //#################################################

    /**
     * Costruttore che associa il valore dell'SDK
     */
    OrchestratorEDocMRZSourceType( EDocIDMRZSourceType sdkValue ){
        this.sdkValue = sdkValue;
    }


    // ===============================================
    // 	FUNCTION'S
    // ===============================================

    /**
     * Check if the MRZ source type is active in the SDK
     *
     * @return boolean
     */
    public boolean isActive(){
        return sdkValue.isActive();
    }

    /**
     * Check if MRZDataSourceType works with the insertion of a Passport
     * @return boolean
     */
    public boolean getWorksWithPassport(){
        return sdkValue.getWorksWithPassport();
    }

    /**
     * Check if MRZDataSourceType works with the insertion of an Identity Card
     * @return boolean
     */
    public boolean getWorksWithIDCards(){
        return sdkValue.getWorksWithIDCards();
    }

    //##################DESERIALIZERS#######################

    public EDocIDMRZSourceType convertToSDKValue() {
        return sdkValue;
    }

    public static OrchestratorEDocMRZSourceType convertFromSDKValue( EDocIDMRZSourceType value ){
        // Lookup goes by constant name, so every SDK constant needs a same-named constant here. An
        // SDK name missing here makes valueOf throw IllegalArgumentException, and a null value
        // throws NullPointerException.
        return OrchestratorEDocMRZSourceType.valueOf(value.name());
    }

}
