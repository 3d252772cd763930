/*
 * Gson model of an orchestrator action response; each field is filled from the JSON key in its
 * SerializedName annotation, and InvioDatiUtils treats a call as successful only when status
 * equals "COMPLETED" and errors is null.
 */
package it.soltaria.orchestrator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IQPProcessResult {

    @SerializedName("masterProcessInstanceId")
    @Expose
    private String masterProcessInstanceId;
    @SerializedName("processInstanceId")
    @Expose
    private String processInstanceId;
    @SerializedName("actionInstanceId")
    @Expose
    private String actionInstanceId;
    @SerializedName("runnableId")
    @Expose
    private String runnableId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the response has no errors key, which is the state InvioDatiUtils requires
     * for success.
     */
    @SerializedName("errors")
    @Expose
    private List<Object> errors = null;
    /**
     * Typed as Object so any JSON shape can be held; Gson fills it with its generic maps, lists or
     * primitives.
     */
    @SerializedName("data")
    @Expose
    private Object data;

    /**
     * Gson uses this no-argument constructor when building instances from JSON.
     */
    public IQPProcessResult() {}

    public String getMasterProcessInstanceId() {
        return masterProcessInstanceId;
    }

    public void setMasterProcessInstanceId(String masterProcessInstanceId) {
        this.masterProcessInstanceId = masterProcessInstanceId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getActionInstanceId() {
        return actionInstanceId;
    }

    public void setActionInstanceId(String actionInstanceId) {
        this.actionInstanceId = actionInstanceId;
    }

    public String getRunnableId() {
        return runnableId;
    }

    public void setRunnableId(String runnableId) {
        this.runnableId = runnableId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Object> getErrors() {
        return errors;
    }

    public void setErrors(List<Object> errors) {
        this.errors = errors;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
