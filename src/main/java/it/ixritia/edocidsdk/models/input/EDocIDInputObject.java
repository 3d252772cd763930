/*
 * Collects and checks the options for one document acquisition run: trust level, MRZ source and
 * model, document type, UI and config objects, and display flags. Callers fill a Builder with
 * chained with and should calls and then call build. Build copies every builder field into a new
 * instance through the private constructor, which checks the combination and throws
 * EDocIDException on the first rule broken. The built object has only getters. MRZ source
 * validation runs last because it reads showDocumentAccessParameters, documentType and
 * mrzModelForBAC from the fields already copied.
 */
package it.ixritia.edocidsdk.models.input;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel;
import it.ixritia.edocidsdk.uiConfiguration.UIConf;

import java.io.Serializable;

import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_FEATURE_STILL_NOT_IMPLEMENTED;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_GENERIC;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT;
import static it.ixritia.edocidsdk.exceptions.EDocIDErrorCode.ERROR_ON_PARAMS_FROM_CALLING_APPLICATION;

public class EDocIDInputObject implements Serializable {

    /**
     * Stream version identifier for Java serialization; getSerialVersionUID returns this same
     * value.
     */
    private static final long serialVersionUID = 18L;

    /**
     * Null is accepted only when unTrustedLevelSet is true, and a non-null level must report
     * isActive or build fails.
     */
    private EDocIDTrustLevel trustLevel;
    private EDocIDMRZSourceType mRZSourceType;
    private MRZModelForBAC mrzModelForBAC;
    private UIConf uiConf;
    private EDocIDDocType documentType;
    /**
     * Must be non-null; its goingOnline flag decides whether trust level 4 is allowed.
     */
    private EDocIDConfig eDocIDConfig;
    private boolean showPerformedTasksDuringDocumentProcessing;
    private String messageToShowBelowAnimationOfProcessing;
    private boolean showDocumentAccessParameters;
    private boolean showCustomAnimationDuringDocumentSearch;
    private String messageToShowBelowCustomAnimation;
    /**
     * Set to true only by Builder.withUnTrustedLevel; it lets a build pass with no trust level.
     * Nothing stops both this flag and trustLevel being set.
     */
    private boolean unTrustedLevelSet;
    /**
     * Copied from the argument of withUnTrustedLevel, so it stays false unless that method was
     * called.
     */
    private boolean extractPortraitImage;
    /**
     * When true, documentType must be IDCARD or build fails.
     */
    private boolean readNIS;

    /**
     * Checks the MRZ source against the document type, the MRZ model, the
     * showDocumentAccessParameters flag and the feature flags each enum constant carries. It reads
     * instance fields, so it must run after the constructor has copied them. Example: with
     * ASK_USER_TO_INSERT_MRZ_DATA and showDocumentAccessParameters false, the check below throws
     * ERROR_GENERIC before any feature flag is read.
     */
    private void validateMRZSourceType(EDocIDMRZSourceType mRZSourceType) throws EDocIDException {

        if (mRZSourceType == null)
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid EDocIDMRZSourceType in EDocIDInputObject: null");

        // Asking the user to type MRZ data needs the access-parameters display, so the two
        // settings must agree.
        if (!this.showDocumentAccessParameters &&
                mRZSourceType ==
                        EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA)
            throw new EDocIDException(ERROR_GENERIC,
                    "Invalid EDocIDMRZSourceType specified. If showDocumentAccessParameters is set to false, EDocIDMRZSourceType must be set to READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA");

        if (mRZSourceType == EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA) {

            // Each constant carries active, passport and ID-card flags, and a false flag turns the
            // choice into ERROR_FEATURE_STILL_NOT_IMPLEMENTED. The shown constants set all three
            // flags to true.
            if (!(EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA.isActive()))
                throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                        "Invalid EDocIDMRZSourceType : ASK_USER_TO_INSERT_MRZ_DATA - Feature still not implemented");

            if (this.documentType == null) {

                throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid DocumentType: null");

            } else if (this.documentType == EDocIDDocType.PASSPORT) {
                if (!(EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA.getWorksWithPassport()))
                    throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                            "Invalid EDocIDDocType : ASK_USER_TO_INSERT_MRZ_DATA still not works with Passport");
            } else if (this.documentType == EDocIDDocType.IDCARD) {
                if (!(EDocIDMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA.getWorksWithIDCards()))
                    throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                            "Invalid EDocIDDocType : ASK_USER_TO_INSERT_MRZ_DATA still not works with IDCards");
            }

        } else if (mRZSourceType ==
                EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA) {
            if (!(EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA.
                    isActive()))
                throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                        "Invalid EDocIDMRZSourceType: READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA - Feature still not implemented");

            // Only this source needs an MRZModelForBAC; the ask-user branch accepts a null model.
            if (this.mrzModelForBAC == null) {

                throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid mrzModelForBAC: null");

            } else if (this.documentType == null) {

                throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid DocumentType: null");

            } else if (this.documentType == EDocIDDocType.PASSPORT) {
                if (!(EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA.
                        getWorksWithPassport()))
                    throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                            "Invalid EDocIDDocType: READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA still not works with Passport");
            } else if (this.documentType == EDocIDDocType.IDCARD) {
                if (!(EDocIDMRZSourceType.READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA.
                        getWorksWithIDCards()))
                    throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                            "Invalid EDocIDDocType: READ_MRZ_DATA_FROM_EXTERNAL_INPUT_DATA still not works with IDCards");
            }

        }
    }


    public EDocIDDocType getDocumentType() {
        return this.documentType;
    }

    public String getMessageToShowBelowAnimationOfProcessing() {
        return this.messageToShowBelowAnimationOfProcessing;
    }

    public String getMessageToShowBelowCustomAnimation() {
        return this.messageToShowBelowCustomAnimation;
    }

    public MRZModelForBAC getMrzModelForBAC() {
        return this.mrzModelForBAC;
    }

    public EDocIDTrustLevel getTrustLevel() {
        return this.trustLevel;
    }

    public UIConf getUiConf() {
        return this.uiConf;
    }

    public EDocIDConfig geteDocIDConfig() {
        return this.eDocIDConfig;

    }

    public EDocIDMRZSourceType getmRZSourceType() {
        return this.mRZSourceType;
    }


    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public boolean isExtractPortraitImage() {
        return extractPortraitImage;
    }

    public boolean isReadNIS() {
        return readNIS;
    }

    public boolean isShowCustomAnimationDuringDocumentSearch() {
        return this.showCustomAnimationDuringDocumentSearch;
    }

    public boolean isShowDocumentAccessParameters() {
        return this.showDocumentAccessParameters;
    }

    public boolean isShowPerformedTasksDuringDocumentProcessing() {
        return this.showPerformedTasksDuringDocumentProcessing;
    }

    public boolean isUnTrustedLevelSet() {
        return this.unTrustedLevelSet;
    }

    /**
     * Embeds the toString of mrzModelForBAC, uiConf and eDocIDConfig, so the text carries the MRZ
     * model's document number and dates. The two message strings are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "EDocIDInputObject{" +
                "trustLevel=" + trustLevel +
                ", mRZSourceType=" + mRZSourceType +
                ", mrzModelForBAC=" + mrzModelForBAC +
                ", uiConf=" + uiConf +
                ", documentType=" + documentType +
                ", eDocIDConfig=" + eDocIDConfig +
                ", showPerformedTasksDuringDocumentProcessing=" + showPerformedTasksDuringDocumentProcessing +
                ", messageToShowBelowAnimationOfProcessing='" + messageToShowBelowAnimationOfProcessing + '\'' +
                ", showDocumentAccessParameters=" + showDocumentAccessParameters +
                ", showCustomAnimationDuringDocumentSearch=" + showCustomAnimationDuringDocumentSearch +
                ", messageToShowBelowCustomAnimation='" + messageToShowBelowCustomAnimation + '\'' +
                ", unTrustedLevelSet=" + unTrustedLevelSet +
                ", extractPortraitImage=" + extractPortraitImage +
                ", readNIS=" + readNIS +
                '}';
    }

    private EDocIDInputObject() {

    }

    /**
     * Copies every builder field before checking any, so the checks and validateMRZSourceType see
     * the whole configuration. The checks run in a fixed order and the first failure wins: source
     * type, document type, trust level or untrusted flag, config, active trust level, the level 4
     * online rule, the NIS document type, then the MRZ source rules.
     */
    private EDocIDInputObject(Builder builder) throws EDocIDException {

        this.trustLevel = builder.trustLevel;
        this.mRZSourceType = builder.mRZSourceType;
        this.mrzModelForBAC = builder.mrzModelForBAC;
        this.uiConf = builder.uiConf;
        this.documentType = builder.documentType;
        this.eDocIDConfig = builder.eDocIDConfig;
        this.showPerformedTasksDuringDocumentProcessing = builder.showPerformedTasksDuringDocumentProcessing;
        this.messageToShowBelowAnimationOfProcessing = builder.messageToShowBelowAnimationOfProcessing;
        this.showDocumentAccessParameters = builder.showDocumentAccessParameters;
        this.showCustomAnimationDuringDocumentSearch = builder.showCustomAnimationDuringDocumentSearch;
        this.messageToShowBelowCustomAnimation = builder.messageToShowBelowCustomAnimation;
        this.unTrustedLevelSet = builder.unTrustedLevelSet;
        this.extractPortraitImage = builder.extractPortraitImage;

        this.readNIS = builder.readNIS;
        // Rejected here so that a null source fails before the trust and config checks run.
        if (this.mRZSourceType == null)
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid EDocIDMRZSourceType in EDocIDInputObject: null");

        if (this.documentType == null)
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid documentType in EDocIDInputObject: null");

        // At least one of a trust level or a call to withUnTrustedLevel is required. Example: a
        // Builder given only a source, a type and a config fails here with
        // ERROR_INVALID_INPUT_NULL_OBJECT.
        if (this.trustLevel == null && !this.unTrustedLevelSet)
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDTrustLevel for initeDocIDSDKModule: null. Neither Trust Level or the unTrusted Level were chosen");

        // Checked before the level 4 rule below, which calls getGoingOnline and would otherwise
        // dereference null.
        if (this.eDocIDConfig == null)
            throw new EDocIDException(ERROR_INVALID_INPUT_NULL_OBJECT,
                    "Invalid eDocIDConfig for initeDocIDSDKModule: null");

        if (this.trustLevel != null && !this.trustLevel.isActive())
            throw new EDocIDException(ERROR_FEATURE_STILL_NOT_IMPLEMENTED,
                    "Invalid trustLevel in EDocIDInputObject: " + this.trustLevel.name() + ". Feature still not supported");

        // Level 4 is allowed only when the config says goingOnline. Example: withTrustLevel of
        // this level plus withEDocIDConf(new EDocIDConfig()) fails here, because the default
        // goingOnline is false.
        if (this.trustLevel != null && this.trustLevel == EDocIDTrustLevel.TRUST_LEVEL_4_DS_AND_CSCA_CERTIFICATE_VALIDITY_VERIFICATION) {

            if (!this.eDocIDConfig.getGoingOnline())
                throw new EDocIDException(ERROR_ON_PARAMS_FROM_CALLING_APPLICATION,
                        "Invalid eDocIDConfig for selected TrustLevel. For Trust level 4 'goingOnline'  param of EDocIDConfig must be true!");

        }

        // documentType is already known to be non-null here, so a PASSPORT with readNIS true fails
        // with ERROR_ON_PARAMS_FROM_CALLING_APPLICATION.
        if (this.readNIS) {

            if (!(this.documentType == EDocIDDocType.IDCARD))
                throw new EDocIDException(ERROR_ON_PARAMS_FROM_CALLING_APPLICATION,
                        "Invalid readNIS value for selected document type: " +
                                this.documentType + " Read NIS feature is available only for IDCARD Document!");

        }

        // Runs last because it depends on the flags and objects copied and checked above.
        validateMRZSourceType(mRZSourceType);

    }

    /**
     * Mutable collector whose fields default to null or false; no builder method validates, so
     * every error comes out of build. Build only reads the fields, so the same Builder can be
     * adjusted and built again.
     */
    public static class Builder {

        private EDocIDTrustLevel trustLevel;
        private EDocIDMRZSourceType mRZSourceType;
        private MRZModelForBAC mrzModelForBAC;
        private UIConf uiConf;
        private EDocIDDocType documentType;
        private EDocIDConfig eDocIDConfig;
        private boolean showPerformedTasksDuringDocumentProcessing;
        private String messageToShowBelowAnimationOfProcessing;
        private boolean showDocumentAccessParameters;
        private boolean showCustomAnimationDuringDocumentSearch;
        private String messageToShowBelowCustomAnimation;
        private boolean unTrustedLevelSet;
        private boolean extractPortraitImage;
        private boolean readNIS;

        /**
         * Returns a new, checked object on each call or throws EDocIDException from the
         * constructor; the builder keeps its state either way.
         */
        public EDocIDInputObject build() throws EDocIDException {

            return new EDocIDInputObject(this);
        }

        public Builder shouldReadNIS(boolean shouldReadNIS) {
            this.readNIS = shouldReadNIS;
            return this;
        }

        public Builder shouldShowCustomAnimationDuringDocumentSearch(boolean shouldShowCustomAnimationDuringDocumentSearch) {
            this.showCustomAnimationDuringDocumentSearch = shouldShowCustomAnimationDuringDocumentSearch;
            return this;
        }

        public Builder shouldShowDocumentAccessParameters(boolean shouldShowDocumentAccessParameters) {
            this.showDocumentAccessParameters = shouldShowDocumentAccessParameters;
            return this;
        }

        public Builder shouldShowPerformedTasksDuringDocumentProcessing(boolean shouldShowPerformedTasksDuringDocumentProcessing) {
            this.showPerformedTasksDuringDocumentProcessing = shouldShowPerformedTasksDuringDocumentProcessing;
            return this;
        }

        public Builder withDocumentType(EDocIDDocType documentType) {
            this.documentType = documentType;
            return this;
        }

        public Builder withEDocIDConf(EDocIDConfig conf) {
            this.eDocIDConfig = conf;
            return this;
        }

        public Builder withMRZModelForBAC(MRZModelForBAC mrzModel) {
            this.mrzModelForBAC = mrzModel;
            return this;
        }

        public Builder withMRZSourceType(EDocIDMRZSourceType mrzSourceType) {
            this.mRZSourceType = mrzSourceType;
            return this;
        }

        public Builder withMessageToShowBelowAnimationOfProcessing(String messageToShowBelowAnimationOfProcessing) {
            this.messageToShowBelowAnimationOfProcessing = messageToShowBelowAnimationOfProcessing;
            return this;
        }

        public Builder withMessageToShowBelowCustomAnimation(String withMessageToShowBelowCustomAnimation) {
            this.messageToShowBelowCustomAnimation = withMessageToShowBelowCustomAnimation;
            return this;
        }

        public Builder withTrustLevel(EDocIDTrustLevel trustLevel) {
            this.trustLevel = trustLevel;
            return this;
        }

        public Builder withUIConf(UIConf conf) {
            this.uiConf = conf;
            return this;
        }

        /**
         * Marks the run as untrusted and sets in the same call whether a portrait image is
         * extracted, which is the only way to set extractPortraitImage. It does not clear a trust
         * level set with withTrustLevel.
         */
        public Builder withUnTrustedLevel(boolean shouldExtractPortraitImage) {
            this.unTrustedLevelSet = true;
            this.extractPortraitImage = shouldExtractPortraitImage;
            return this;
        }

        public Builder() {
        }

    }

}
