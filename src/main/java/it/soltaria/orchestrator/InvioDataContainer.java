/*
 * Tracks one step of the call sequence: the JSON objects to send, its zero-based position in the
 * list and how many responses have come back; the step counts as done when the response count
 * equals the number of objects.
 */
package it.soltaria.orchestrator;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class InvioDataContainer {

    private int callNumber;
    private int currentActionResponses = 0;
    private ArrayList<JsonObject> objectsToSend;

    public InvioDataContainer(int callNumber, ArrayList<JsonObject> objectsToSend)  {
        this.callNumber = callNumber;
        this.objectsToSend = objectsToSend;
    }

    public int getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(int callNumber) {
        this.callNumber = callNumber;
    }

    public int getCurrentActionResponses() {
        return currentActionResponses;
    }

    public void setCurrentActionResponses(int currentActionResponses) {
        this.currentActionResponses = currentActionResponses;
    }

    public ArrayList<JsonObject> getObjectsToSend() {
        return objectsToSend;
    }

    public void setObjectsToSend(ArrayList<JsonObject> objectsToSend) {
        this.objectsToSend = objectsToSend;
    }

    /**
     * Called once per successful response by HandleIQPCalls.handleActionResponse.
     */
    public void increaseActionResponse() {
        currentActionResponses = currentActionResponses + 1;
    }
}
