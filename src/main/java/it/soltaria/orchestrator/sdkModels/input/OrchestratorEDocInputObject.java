package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.input.EDocIDInputObject;
import it.ixritia.edocidsdk.uiConfiguration.UIConf;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel;

import java.io.Serializable;

/**
 * Wrapper around the SDK input object, built through Builder. Each Builder method converts its
 * orchestrator argument and forwards it to the SDK builder.
 */
public class OrchestratorEDocInputObject implements Serializable
{
  private EDocIDInputObject sdkInputObject;

  @Override
  public String toString()
  {
    return sdkInputObject.toString();
  }

  /**
   * Fluent builder. Every with and should method returns this, so calls can be chained before
   * build().
   */
  public static class Builder
  {
    private EDocIDInputObject.Builder sdkBuilder = new EDocIDInputObject.Builder();

    /**
     * Protected, so subclasses and classes in this package can reach the SDK builder directly.
     */
    protected EDocIDInputObject.Builder getSdkBuilder() {
      return sdkBuilder;
    }

    /**
     * Sets the trust level to be applied.
     *
     * @return Builder
     */
    public Builder withTrustLevel(OrchestratorEDocTrustLevel trustLevel)
    {
      // Each converting setter calls convertToSDKValue on its argument, so a null argument throws
      // NullPointerException before the SDK sees it.
      sdkBuilder.withTrustLevel(trustLevel.convertToSDKValue());
      return this;
    }

    /**
     * Sets the source used to extract the characters that make up the MRZ.
     *
     * @return Builder
     */
    public Builder withMRZSourceType(OrchestratorEDocMRZSourceType type)
    {
      sdkBuilder.withMRZSourceType(type.convertToSDKValue());
      return this;
    }

    /**
     * Sets the MRZ data used for BAC access to the document.
     *
     * @return Builder
     */
    public Builder withMRZModelForBAC(OrchestratorEDocMRZModelForBAC mrzModelForBAC)
    {
      sdkBuilder.withMRZModelForBAC(mrzModelForBAC.convertToSDKValue());
      return this;
    }

    /**
     * Sets the view configuration to be loaded.
     *
     * @return Builder
     */
    public Builder withUIConf(UIConf uiConf)
    {
      // UIConf is an SDK type with no orchestrator wrapper. It is forwarded unchanged.
      sdkBuilder.withUIConf(uiConf);
      return this;
    }

    /**
     * Sets the type of document to be read.
     *
     * @return Builder
     */
    public Builder withDocumentType(OrchestratorEDocDocType documentType)
    {
      sdkBuilder.withDocumentType(documentType.convertToSDKValue());
      return this;
    }

    /**
     * Sets the EDocID configuration.
     *
     * @return Builder
     */
    public Builder withEDocIDConf(OrchestratorEDocConfig conf)
    {
      // Hands over the config's own EDocIDConfig, not a copy.
      sdkBuilder.withEDocIDConf(conf.convertToSDKValue());
      return this;
    }

    /**
     * If true, the list of tasks performed while the document is processed will be displayed.
     *
     * @return Builder
     */
    public Builder shouldShowPerformedTasksDuringDocumentProcessing(boolean showPerformedTasksDuringDocumentProcessing)
    {
      sdkBuilder.shouldShowPerformedTasksDuringDocumentProcessing(showPerformedTasksDuringDocumentProcessing);
      return this;
    }

    /**
     * Sets the message to be shown below the animation displayed while the document processing is in progress.
     *
     * @return Builder
     */
    public Builder withMessageToShowBelowAnimationOfProcessing(String message)
    {
      sdkBuilder.withMessageToShowBelowAnimationOfProcessing(message);
      return this;
    }

    /**
     * If true, the document access parameters will be displayed.
     *
     * @return Builder
     */
    public Builder shouldShowDocumentAccessParameters(boolean shouldShowDocumentAccessParameters)
    {
      sdkBuilder.shouldShowDocumentAccessParameters(shouldShowDocumentAccessParameters);
      return this;
    }


    /**
     * If true, a custom animation is shown while searching for the document.
     * Use withMessageToShowBelowCustomAnimation() to set the message below the animation.
     *
     * @return Builder
     */
    public Builder shouldShowCustomAnimationDuringDocumentSearch(boolean shouldShowCustomAnimationDuringDocumentSearch)
    {
      sdkBuilder.shouldShowCustomAnimationDuringDocumentSearch(shouldShowCustomAnimationDuringDocumentSearch);
      return this;
    }

    /**
     * Sets the message to be displayed below the custom animation.
     *
     * @return Builder
     */
    public Builder withMessageToShowBelowCustomAnimation(String messageToShowBelowCustomAnimation)
    {
      sdkBuilder.withMessageToShowBelowCustomAnimation(messageToShowBelowCustomAnimation);
      return this;
    }

    public OrchestratorEDocInputObject build() throws OrchestratorEDocException{
      return new OrchestratorEDocInputObject(this);
    }

  }

  private OrchestratorEDocInputObject(){
    super();
  }

  private OrchestratorEDocInputObject(Builder builder) throws OrchestratorEDocException
  {
    try {
      sdkInputObject = builder.sdkBuilder.build();
    } catch (EDocIDException e) {
      throw new OrchestratorEDocException(e);
    }
  }

  public OrchestratorEDocTrustLevel getTrustLevel() {
    return OrchestratorEDocTrustLevel.convertFromSDKValue(sdkInputObject.getTrustLevel());
  }

  public OrchestratorEDocMRZSourceType getmRZSourceType() {
    return OrchestratorEDocMRZSourceType.convertFromSDKValue(sdkInputObject.getmRZSourceType());
  }

  public UIConf getUiConf() {
    return sdkInputObject.getUiConf();
  }

  /**
   * An SDK document type with no same-named constant throws IllegalArgumentException.
   */
  public OrchestratorEDocDocType getDocumentType() {
    return OrchestratorEDocDocType.convertFromSDKValue(sdkInputObject.getDocumentType());
  }

  /**
   * Returns a new wrapper on every call, around whatever object the SDK getter returns. Do not
   * rely on wrapper identity between calls.
   */
  public OrchestratorEDocConfig geteDocIDConfig() {
    return new OrchestratorEDocConfig(sdkInputObject.geteDocIDConfig());
  }


  public boolean isShowPerformedTasksDuringDocumentProcessing() {
    return sdkInputObject.isShowPerformedTasksDuringDocumentProcessing();
  }

  public String getMessageToShowBelowAnimationOfProcessing() {
    return sdkInputObject.getMessageToShowBelowAnimationOfProcessing();
  }

  public boolean isShowDocumentAccessParameters() {
    return sdkInputObject.isShowDocumentAccessParameters();
  }

  public boolean isShowCustomAnimationDuringDocumentSearch() {
    return sdkInputObject.isShowCustomAnimationDuringDocumentSearch();
  }

  public String getMessageToShowBelowCustomAnimation() {
    return sdkInputObject.getMessageToShowBelowCustomAnimation();
  }
}
