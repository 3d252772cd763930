/*
 * Wraps the document-capture SDK input object behind orchestrator types. The constructor converts
 * the enabled document types and the orientation to SDK values, builds the SDK object, and
 * rethrows an SDK failure as an orchestrator exception. The getters then read from that object and
 * convert enum values back. setDocCaptureDocType writes straight through to it.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.ixritia.doccapturesdk.models.input.DocCaptureInputObject;
import it.ixritia.doccapturesdk.models.input.DocCaptureLanguage;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrchestratorCaptureInputObject implements Serializable
{
  private static final String CLASS_NAME = "DocCaptureInputObject - ";
  private DocCaptureInputObject inputObject;

  public OrchestratorCaptureInputObject(OrchestratorCaptureMode mode,
    DocCaptureLanguage sdkLanguage,
    boolean enableShootButtonOnNoDetection,
    int timeBeforeEnableShootButtonOnNoDetection,
    int backgroundTransparency,
    OrchestratorCaptureCameraViewOrientation orientation,
    List<OrchestratorCaptureDocType> docTypeList, //lista dei documenti abilitati per la selezione della tipologia di documento
    int alphaOverlayImage,
    boolean showRectBorder,
    boolean instructionEnabled,
    int compressionLevel) throws OrchestratorCaptureException {

    try {
    // Document types are converted in list order, and an empty list gives an empty SDK list. A
    // null list or element throws NullPointerException, which is not caught by the
    // DocCaptureException handler below.
    List<DocCaptureDocType> docTypeSdkList = new ArrayList<>();
    for (OrchestratorCaptureDocType orchestratorCaptureDocType : docTypeList)
    {
      docTypeSdkList.add(orchestratorCaptureDocType.convertToSDKValue());
    }

      // The SDK receives the arguments in a different order from this constructor's signature:
      // instructionEnabled comes before showRectBorder, and sdkLanguage comes last. The two
      // booleans share a type, so swapping them here would still compile.
      this.inputObject = new DocCaptureInputObject(enableShootButtonOnNoDetection,
        timeBeforeEnableShootButtonOnNoDetection,
        backgroundTransparency,
        orientation.convertToSDKValue(),
        docTypeSdkList,
        alphaOverlayImage,
        instructionEnabled,
        showRectBorder,
        compressionLevel,
        sdkLanguage);
    } catch (DocCaptureException e) {
      // Only DocCaptureException is converted, so callers of this constructor handle
      // OrchestratorCaptureException instead of the SDK's own type.
      throw new OrchestratorCaptureException(e);

    }
  }
  public boolean isEnableShootButtonOnNoDetection() {
    return this.inputObject.isEnableShootButtonOnNoDetection();
  }

  public int getTimeBeforeEnableShootButtonOnNoDetection() {
    return this.inputObject.getTimeBeforeEnableShootButtonOnNoDetection();
  }

  /**
   * Reads the document type currently held by the SDK object, which setDocCaptureDocType changes.
   * It maps that type back through OrchestratorCaptureDocType.convertFromSDKValue.
   */
  public OrchestratorCaptureDocType getDocCaptureDocType()
  {
    return OrchestratorCaptureDocType.convertFromSDKValue(this.inputObject.getDocCaptureDocType());
  }

  public void setDocCaptureDocType(OrchestratorCaptureDocType docType) {
    this.inputObject.setDocCaptureDocType(docType.convertToSDKValue());
  }

  public int getBackgroundTransparency() {
    return inputObject.getBackgroundTransparency();
  }

  public int getDocumentImageOverlayAlpha() {
    return this.inputObject.getDocumentImageOverlayAlpha();
  }

  /**
   * Uses the name-based reverse lookup, so an orientation with no same-named constant here throws
   * IllegalArgumentException.
   */
  public OrchestratorCaptureCameraViewOrientation getDocCaptureCameraViewOrientation() {
    return OrchestratorCaptureCameraViewOrientation.convertFromSDKValue(this.inputObject.getDocCaptureCameraViewOrientation());
  }

  /**
   * A new list is built on every call, so changing the returned list does not affect the SDK
   * object. The order follows the SDK's list.
   */
  public List<OrchestratorCaptureDocType> getDocTypeList() {
    List<OrchestratorCaptureDocType> orchestratorDocTypeList = new ArrayList<>();
    List<DocCaptureDocType> sdkDocTypeList = this.inputObject.getDocTypeList();
    for (DocCaptureDocType sdkType : sdkDocTypeList){
      orchestratorDocTypeList.add(OrchestratorCaptureDocType.convertFromSDKValue(sdkType));
    }
    return orchestratorDocTypeList;
  }

  public boolean isShowRectBorder() {
    return this.inputObject.isShowRectBorder();
  }

  public boolean isInstructionEnabled() {
    return this.inputObject.isInstructionEnabled();
  }

  /**
   * Returns the compression level held by the SDK object, which was set from the constructor's
   * compressionLevel argument.
   */
  public int getCompressorLevel() {
    return this.inputObject.getCompressionLevel();
  }



}
