/*
 * Holds an electronic-document SDK configuration, either newly created or supplied by the caller,
 * and passes the going-online flag straight through to it.
 */
package it.soltaria.orchestrator.sdkModels.input;

import it.ixritia.edocidsdk.models.input.EDocIDConfig;

import java.io.Serializable;

public class OrchestratorEDocConfig implements Serializable
{
  private EDocIDConfig sdkValue;

  public OrchestratorEDocConfig(){
    this.sdkValue = new EDocIDConfig();
  }

  public OrchestratorEDocConfig(EDocIDConfig sdkObject){
    this.sdkValue = sdkObject;
  }

  public boolean getGoingOnline() {
    return this.sdkValue.getGoingOnline();
  }

  public void setGoingOnline(boolean goingOnline) {
    this.sdkValue.setGoingOnline(goingOnline);
  }

  /**
   * Returns the held object itself, so later setGoingOnline calls also change what was given to
   * the SDK.
   */
  public EDocIDConfig convertToSDKValue() {
    return sdkValue;
  }
}
