/*
 * Wraps the SDK record of a document holder: names, nationality, birth date, sex and photo. Plain
 * string and list values pass straight through from the SDK object. Dates and sex are converted to
 * orchestrator types on the way out and back to SDK types on the way in. Every setter rethrows an
 * EDocIDException as an OrchestratorEDocException, which keeps SDK exception types out of callers'
 * signatures.
 */
package it.soltaria.orchestrator.sdkModels.output;

import android.content.Context;
import android.graphics.Bitmap;

import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.output.EDocIDDocumentHolder;
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocSex;

import java.io.Serializable;
import java.util.List;

public class OrchestratorEDocDocumentHolder implements Serializable {

    private EDocIDDocumentHolder sdkValue;

    public OrchestratorEDocDocumentHolder(){sdkValue = new EDocIDDocumentHolder();}

    /**
     * Public, unlike the matching constructor in OrchestratorEDocDocument, so code outside this
     * package can wrap an SDK holder it already has.
     */
    public OrchestratorEDocDocumentHolder(EDocIDDocumentHolder sdkValue){this.sdkValue = sdkValue;}

    /**
     * Returns the held SDK object itself; OrchestratorEDocDocument.setHolder relies on this to
     * pass the holder down.
     */
    protected EDocIDDocumentHolder convertToSDKValue(){return this.sdkValue;}

    public String getName(){
        return this.sdkValue.getName();
    }
    public String getSurname(){
        return this.sdkValue.getSurname();
    }
    /**
     * The list comes from the SDK object as it is; no copy is made here.
     */
    public List<String> getOtherNames(){
        return this.sdkValue.getOtherNames();
    }
    public String getNationality(){
        return this.sdkValue.getNationality();
    }
    public String getNationalityFullName(){
        return this.sdkValue.getNationalityFullName();
    }
    public OrchestratorEDocDate getDateOfBirth(){
        // The null test keeps a missing birth date from being wrapped as an OrchestratorEDocDate
        // around null.
        if(sdkValue.getDateOfBirth() == null)
            return null;
        else
            return new OrchestratorEDocDate(this.sdkValue.getDateOfBirth());
    }
    public OrchestratorEDocSex getSex(){
        if(sdkValue.getSex() == null)
            return null;
        else
            return OrchestratorEDocSex.convertFromSDKValue(this.sdkValue.getSex());
    }
    /**
     * The Context is passed through to the SDK, which produces the Bitmap. A null from the SDK is
     * returned as null, and an EDocIDException from either SDK call becomes an
     * OrchestratorEDocException.
     */
    public Bitmap getPhoto(Context context) throws OrchestratorEDocException {
        try {
            if(this.sdkValue.getPhoto(context) == null)
                return null;
            else
                return this.sdkValue.getPhoto(context);
        }catch (EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }
    public void setName(String name) throws OrchestratorEDocException {
        try {
            this.sdkValue.setName(name);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setSurname(String surname) throws OrchestratorEDocException {
        try {
            this.sdkValue.setSurname(surname);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setOtherNames(List<String> otherNames) throws OrchestratorEDocException {
        try {
            this.sdkValue.setOtherNames(otherNames);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setNationality(String nationality) throws OrchestratorEDocException {
        try {
            this.sdkValue.setNationality(nationality);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    /**
     * The date and sex setters unwrap their argument first, so a null argument throws
     * NullPointerException before the SDK is reached, and that exception is not wrapped.
     */
    public void setDateOfBirth(OrchestratorEDocDate date) throws OrchestratorEDocException {
        try {
            this.sdkValue.setDateOfBirth(date.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setSex(OrchestratorEDocSex sex) throws OrchestratorEDocException {
        try {
            this.sdkValue.setSex(sex.convertToSDKValue());
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    public void setPhotoFileName(String photoFileName) throws OrchestratorEDocException {
        try {
            this.sdkValue.setPhotoFileName(photoFileName);
        }catch(EDocIDException ex){
            throw new OrchestratorEDocException(ex);
        }
    }

    @Override
    public String toString(){
        return sdkValue.toString();
    }
}
