/*
 * Carries one row to insert: UUID fills the id column, sdkName is the tag the read and delete
 * methods match, and outputObject is serialized to JSON by addSessionObject.
 */
package it.soltaria.orchestrator.database;

public class OrchestratorSessionObject {

    private String UUID;
    private String sdkName;
    private Object outputObject;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public Object getOutputObject() {
        return outputObject;
    }

    public void setOutputObject(Object outputObject) {
        this.outputObject = outputObject;
    }
}
