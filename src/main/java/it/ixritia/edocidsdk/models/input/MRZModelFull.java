/*
 * Holds the holder and document fields read from an identity document, on top of the document
 * number and two dates, which go to the MRZModelForBAC constructor. The constructor hands those
 * three values to the base class, stores the other six, then calls validate2. validate2 throws
 * EDocIDException on the first null or empty one, so a constructed object has all six set. The
 * getters repeat the same null and empty checks before returning, and only getName changes its
 * value on the way out.
 */
package it.ixritia.edocidsdk.models.input;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.MRZDocCode;
import it.ixritia.edocidsdk.models.common.Sex;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.Date;

public class MRZModelFull extends MRZModelForBAC implements Serializable {

  private static final long serialVersionUID = 20L;

  private String name;

  /**
   * Returns the name after Utilities.cleanNameFromInvalidChars, while the field itself and
   * toString keep the raw input. The null check runs before the length check, so an unset name is
   * reported as ERROR_INVALID_INPUT_NULL_OBJECT rather than failing on length().
   */
  public String getName() throws EDocIDException {
    if (this.name == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid name in MRZModelFull object: " + Utilities.quote(this.name));
    }
    if (this.name.length() == 0 ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid name in MRZModelFull object: " + Utilities.quote(this.name));
    }
  	return Utilities.cleanNameFromInvalidChars(this.name);
  }

  private String surname;

  /**
   * Unlike getName, the surname is returned exactly as stored, with no character cleaning.
   */
  public String getSurname() throws EDocIDException {
    if (this.surname == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid surname in MRZModelFull object: " + Utilities.quote(this.surname));
    }
    if (this.surname.length() == 0 ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid surname in MRZModelFull object: " + Utilities.quote(this.surname));
    }
  	return this.surname;
  }

  private String nationality;

  public String getNationality() throws EDocIDException {
    if (this.nationality == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid nationality in MRZModelFull object: " + Utilities.quote(this.nationality));
    }
    if (this.nationality.length() == 0 ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid nationality in MRZModelFull object: " + Utilities.quote(this.nationality));
    }
  	return this.nationality;
  }

  private Sex sex;

  /**
   * Sex is an enum value, so only the null case can fail here.
   */
  public Sex getSex() throws EDocIDException {
    if (this.sex == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid sex in MRZModelFull object: null");
    }
  	return this.sex ;
  }

  private String issuingCountry;

  public String getIssuingCountry() throws EDocIDException {
    if (this.issuingCountry == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid issuingCountry in MRZModelFull object: " + Utilities.quote(this.issuingCountry));
    }
    if (this.issuingCountry.length() == 0 ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid issuingCountry in MRZModelFull object: " + Utilities.quote(this.issuingCountry));
    }
  	return this.issuingCountry;
  }

  private MRZDocCode docCode;

  /**
   * Only a null check applies here, matching the first test in validate2.
   */
  public MRZDocCode getDocCode() throws EDocIDException {
    if (this.docCode == null ) {
        throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid issuingCountry in MRZModelFull object");
    }
  	return this.docCode;
  }

  /**
   * Checks run in a fixed order (docCode, name, surname, nationality, issuingCountry, sex) and
   * stop at the first failure, so a caller sees one error at a time. A string of spaces passes,
   * because only length zero counts as empty.
   */
  private void validate2() throws EDocIDException  {
    //Validate data
    if( this.docCode==null) {
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid docCode in MRZModelFull object");
    }
    if(this.name==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid name in MRZModelFull object: " + Utilities.quote(this.name));
    }
    if(this.name.length()==0){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid name in MRZModelFull object: " + Utilities.quote(this.name));
    }
    if(this.surname==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid surname in MRZModelFull object: " + Utilities.quote(this.surname));
    }
    if(this.surname.length()==0){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid surname in MRZModelFull object: " + Utilities.quote(this.surname));
    }
    if(this.nationality==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid nationality in MRZModelFull object: " + Utilities.quote(this.nationality));
    }
    if(this.nationality.length()==0){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid nationality in MRZModelFull object: " + Utilities.quote(this.nationality));
    }
    if(this.issuingCountry==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid issuingCountry in MRZModelFull object: " + Utilities.quote(this.issuingCountry));
    }
    if(this.issuingCountry.length()==0){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid issuingCountry in MRZModelFull object: " + Utilities.quote(this.issuingCountry));
    }
    if(this.sex==null){
      throw new EDocIDException( EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid sex in MRZModelFull object: "+ this.sex);
    }
  }

  /**
   * The base call passes dateOfExpiry before dateOfBirth, the reverse of this constructor's own
   * parameter order, so keep that mapping if either signature changes.
   */
  public MRZModelFull( MRZDocCode docCode, String name, String surname, String documentNumber, String nationality, Sex sex, Date dateOfBirth, Date dateOfExpiry, String issuingCountry ) throws EDocIDException  {
    //Call base constructor
    super(documentNumber, dateOfExpiry, dateOfBirth);


    //Set property
    this.name = name;
    // All fields are assigned before validate2 runs because it reads them from this, not from the
    // parameters; if it throws, the caller never receives the object.
    this.surname = surname;
    this.nationality = nationality;
    this.sex = sex;
    this.issuingCountry = issuingCountry;
    this.docCode = docCode;
    
    //Validate data
    validate2();
  }

  @Override
  public String toString() {
        // Reads the fields directly rather than through the getters, so it never throws and shows
        // the raw, uncleaned name.
        return "MRZModelFull{" +
                super.toString() +
    "docCode= " +docCode+", " +
    "name= " +Utilities.quote(this.name)+", " +
    "surname= " +Utilities.quote(this.surname)+", " +
    "nationality= " +Utilities.quote(this.nationality)+", " +
    "sex= " +this.sex+", " +
    "issuingCountry= " +Utilities.quote(this.issuingCountry) +
    "}";
}
}
