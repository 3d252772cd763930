/*
 * Wraps an SDK AdditionalInfo and forwards each getter and setter to it, so the wrapped object is
 * the only storage. Strings and the byte array pass through unchanged. The date of birth is the
 * one field converted on each access: it is wrapped into an OrchestratorEDocDate when read and
 * unwrapped when set.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.edocidsdk.models.output.AdditionalInfo;

import java.io.Serializable;

public class OrchestratorEDocAdditionalInfo implements Serializable {


    private AdditionalInfo sdkValue;


    /**
     * Default costruttore.
     */
    public OrchestratorEDocAdditionalInfo(){

        // The default constructor builds a new SDK object through its no-argument constructor, so
        // the setters can fill it from scratch.
        this.sdkValue = new AdditionalInfo();

    }

    public OrchestratorEDocAdditionalInfo( AdditionalInfo sdkValue ){
        // Keeps the reference as given, without copying. A null is not rejected here, but every
        // later accessor will then throw NullPointerException.
        this.sdkValue = sdkValue;
    }

    public AdditionalInfo convertToSDKValue(){
        // Returns the live wrapped object, so later setter calls on this wrapper remain visible
        // through the returned reference.
        return sdkValue;
    }


    // METHODS


    public String getFullName() {
        return sdkValue.getFullName();
    }

    public void setFullName(String fullName) {

        sdkValue.setFullName(fullName);
    }

    public String getOtherNames() {
        return sdkValue.getOtherNames();
    }


    public void setOtherNames(String otherNames) {

        sdkValue.setOtherNames(otherNames);
    }

    public String getPersonalNumber() {
        return sdkValue.getPersonalNumber();
    }


    public void setPersonalNumber(String personalNumber) {
        sdkValue.setPersonalNumber(personalNumber);
    }

    public OrchestratorEDocDate getFullDateOfBirth() {
        // Returns null rather than wrapping a missing date. Each call builds a new
        // OrchestratorEDocDate around the SDK date that was returned, and no copy is made at this
        // layer.
        if(sdkValue.getFullDateOfBirth() == null){
            return null;
        }

        return new OrchestratorEDocDate(sdkValue.getFullDateOfBirth());
    }


    public void setFullDateOfBirth(OrchestratorEDocDate fullDateOfBirth) {

        // Unlike the getter, this setter has no null guard. Passing null throws
        // NullPointerException, so it cannot be used to clear the birth date.
        sdkValue.setFullDateOfBirth(fullDateOfBirth.convertToSDKValue());
    }

    public String getPlaceOfBirth() {
        return sdkValue.getPlaceOfBirth();
    }


    public void setPlaceOfBirth(String placeOfBirth) {

        sdkValue.setPlaceOfBirth(placeOfBirth);
    }


    public String getPermanentAddress() {
        return sdkValue.getPermanentAddress();
    }

    public void setPermanentAddress(String permanentAddress) {
        sdkValue.setPermanentAddress(permanentAddress);
    }

    public String getTelephone() {
        return sdkValue.getTelephone();
    }

    public void setTelephone(String telephone) {
        sdkValue.setTelephone(telephone);
    }

    public String getProfession() {
        return sdkValue.getProfession();
    }

    public void setProfession(String profession) {
        sdkValue.setProfession(profession);
    }

    public String getTitle() {
        return sdkValue.getTitle();
    }

    public void setTitle(String title) {
        sdkValue.setTitle(title);
    }

    public String getPersonalSummary() {
        return sdkValue.getPersonalSummary();
    }

    public void setPersonalSummary(String personalSummary) {
        sdkValue.setPersonalSummary(personalSummary);
    }

    public byte[] getProofOfCitizenship() {
        // The array reference is passed through as is. This layer makes no defensive copy.
        return sdkValue.getProofOfCitizenship();
    }

    public void setProofOfCitizenship(byte[] proofOfCitizenship) {
        sdkValue.setProofOfCitizenship(proofOfCitizenship);
    }

    public String getTdNumbers() {
        return sdkValue.getTdNumbers();
    }


    public void setTdNumbers(String tdNumbers) {
        sdkValue.setTdNumbers(tdNumbers);
    }

    public String getCustodyInformation() {
        return sdkValue.getCustodyInformation();
    }

    public void setCustodyInformation(String custodyInformation) {
        sdkValue.setCustodyInformation(custodyInformation);
    }

    @Override
    public String toString() {
        // Delegates to the SDK object's own text form.
        return sdkValue.toString();
    }
}
