/*
 * Bundles a parsed date of birth and a parsed date of expiry, both required. EDocIDDateUtils
 * builds it, and the protected constructor limits creation to this package and to subclasses.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.io.Serializable;

public class EDocIDDocumentDates implements Serializable{

  private static final long serialVersionUID = 26L;

  private EDocIDDate dateOfBirth;

  /**
   * Getters return the stored EDocIDDate objects themselves, and their public setters can still
   * change them.
   */
  public EDocIDDate getDateOfBirth(){
    return this.dateOfBirth;
  }

  private EDocIDDate dateOfExpiry;

  public EDocIDDate getDateOfExpiry(){
    return this.dateOfExpiry;
  }

  /**
   * Fields are set before the null checks, and dateOfBirth is checked first, so a pair with both
   * missing reports the birth date.
   */
  protected EDocIDDocumentDates( EDocIDDate dateOfBirth, EDocIDDate dateOfExpiry) throws EDocIDException {
    //Set property
    this.dateOfBirth = dateOfBirth;
    this.dateOfExpiry = dateOfExpiry;

    //Validate data
    if(dateOfBirth==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid rawDateOfBirth in EDocIDDocumentDates object : "+ dateOfBirth);
    }
    if(dateOfExpiry==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid dateOfExpiry in EDocIDDocumentDates object: "+ dateOfExpiry);
    }
  }

  @Override
  public String toString() {
        return "EDocIDDocumentDates{" +
          "dateOfBirth= " +this.dateOfBirth +", " +
          "dateOfExpiry= " +this.dateOfExpiry +
    "}";
  }

}
