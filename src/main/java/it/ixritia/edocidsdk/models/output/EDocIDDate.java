/*
 * Keeps a date as both the raw string it came from and its parsed Date, and requires each to be
 * present. The constructor assigns first and validates after, while the setters validate first, so
 * a rejected setter call leaves the previous value in place.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.Date;

public class EDocIDDate implements Serializable{

  private static final long serialVersionUID = 25L;

  private String rawDate;

  public String getRawDate(){
    return this.rawDate;
  }

  /**
   * A null value raises ERROR_INVALID_INPUT_NULL_OBJECT and an empty one
   * ERROR_INVALID_INPUT_EMPTY_OBJECT; text made only of whitespace is accepted.
   */
  public void setRawDate(String rawDate) throws EDocIDException {
    if(rawDate==null){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid rawDate in EDocIDDate object: " + Utilities.quote(rawDate));
    }
    if(rawDate.length()==0){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid rawDate in EDocIDDate object: " + Utilities.quote(rawDate));
    }
    this.rawDate = rawDate;
  }

  private Date date;

  public Date getDate(){
    return this.date;
  }

  /**
   * The given Date is stored by reference, not copied.
   */
  public void setDate(Date date) throws EDocIDException {
    if(date==null){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid date in EDocIDDate object: "+ date);
    }
    this.date = date;
  }

  /**
   * The raw string is checked before the date, so when both are bad the error reports the raw
   * string.
   */
  public EDocIDDate( String rawDate, Date date) throws EDocIDException {
    //Set property
    this.rawDate = rawDate;
    this.date = date;

    //Validate data
    if(rawDate==null){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid rawDate in EDocIDDate object : " + Utilities.quote(rawDate));
    }
    if(rawDate.length()==0){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid rawDate in EDocIDDate object: " + Utilities.quote(rawDate));
    }
    if(date==null){
      throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid date in EDocIDDate object: "+ date);
    }
  }

  @Override
  public String toString() {
        return "EDocIDDate{" +
          "rawDate= " +Utilities.quote(this.rawDate) +", " +
          "date= " +this.date +
    "}";
  }

}
