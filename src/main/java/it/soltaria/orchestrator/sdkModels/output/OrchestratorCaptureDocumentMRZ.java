/*
 * Holds a captured document's MRZ fields by forwarding every getter and setter straight to a
 * wrapped DocCaptureDocumentMRZ, which is the only storage. Because convertToSDKValue hands out
 * that same reference, values set here and values set on the returned SDK object both act on one
 * object. Serializing an instance also serializes the wrapped SDK object, since the field is not
 * transient.
 */
package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentMRZ;

import java.io.Serializable;

public class OrchestratorCaptureDocumentMRZ implements Serializable {

    //#################################################
    //	Serializers
    //#################################################
    private DocCaptureDocumentMRZ sdkValue;

    //#################################################
    //	Constructors
    //#################################################

    public OrchestratorCaptureDocumentMRZ() {
        // Starts from a new SDK object built by its no-argument constructor, so fields can then be
        // filled through the setters.
        this.sdkValue = new DocCaptureDocumentMRZ();
    }

    public OrchestratorCaptureDocumentMRZ(DocCaptureDocumentMRZ docCaptureDocumentMRZ) {
        // Keeps the given reference without copying. A null is not rejected here, but the first
        // getter or setter call on it will throw NullPointerException.
        this.sdkValue = docCaptureDocumentMRZ;
    }

    public DocCaptureDocumentMRZ convertToSDKValue() {
        // Returns the live wrapped object, not a copy. OrchestratorCaptureDocument's constructor
        // passes it into the DocCaptureDocument it builds.
        return sdkValue;
    }

    //#################################################
    //	Getters and setters
    //#################################################

    public String getMrzType() {
        return sdkValue.getMrzType();
    }

    public void setMrzType(String mrzType) {
        // Each setter forwards its value unchanged. This layer does no validation, trimming or
        // null check of its own.
        sdkValue.setMrzType(mrzType);
    }

    public String getDocumentNumber() {
        return sdkValue.getDocumentNumber();
    }

    public void setDocumentNumber(String documentNumber) {
        sdkValue.setDocumentNumber(documentNumber);
    }

    public String getHolderName() {
        return sdkValue.getHolderName();
    }

    public void setHolderName(String holderName) {
        sdkValue.setHolderName(holderName);

    }

    public String getHolderSurname() {
        return sdkValue.getHolderSurname();
    }

    public void setHolderSurname(String holderSurname) {
        sdkValue.setHolderSurname(holderSurname);
    }

    public String getCountry() {
        return sdkValue.getCountry();
    }

    public void setCountry(String country) {
        sdkValue.setCountry(country);
    }

    public String getNationality() {
        return sdkValue.getNationality();
    }

    public void setNationality(String nationality) {
        sdkValue.setNationality(nationality);
    }

    public String getBirthDate() {
        return sdkValue.getBirthDate();
    }

    public void setBirthDate(String birthDate) {
        sdkValue.setBirthDate(birthDate);
    }

    public String getExpiryDate() {
        return sdkValue.getExpiryDate();
    }

    public void setExpiryDate(String expiryDate) {
        sdkValue.setExpiryDate(expiryDate);
    }

    public String getSex() {
        return sdkValue.getSex();
    }

    public void setSex(String sex) {
        sdkValue.setSex(sex);
    }

}
