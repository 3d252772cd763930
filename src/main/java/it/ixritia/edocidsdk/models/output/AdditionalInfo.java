/*
 * Carries optional extra holder details as a plain mutable bean: the no-argument constructor
 * leaves every field null, and each setter stores its argument without any check. Callers fill it
 * field by field and read it back through the getters; toString gathers all thirteen values into
 * one line for logging.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.Arrays;

public class AdditionalInfo implements Serializable {

  private static final long serialVersionUID = 37L;

  private String fullName;

  public String getFullName() {
    return this.fullName;
  }

  /**
   * Setters accept null and empty strings alike; no value is validated or trimmed.
   */
  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  private String otherNames;

  public String getOtherNames() {
    return this.otherNames;
  }

  public void setOtherNames(String otherNames) {
    this.otherNames = otherNames;
  }

  private String personalNumber;

  public String getPersonalNumber() {
    return this.personalNumber;
  }

  public void setPersonalNumber(String personalNumber) {
    this.personalNumber = personalNumber;
  }

  /**
   * Holds both the raw text and the parsed Date through EDocIDDate, unlike the plain string fields
   * around it.
   */
  private EDocIDDate fullDateOfBirth;

  public EDocIDDate getFullDateOfBirth() {
    return this.fullDateOfBirth;
  }

  public void setFullDateOfBirth(EDocIDDate fullDateOfBirth) {
    this.fullDateOfBirth = fullDateOfBirth;
  }

  private String placeOfBirth;

  public String getPlaceOfBirth() {
    return this.placeOfBirth;
  }

  public void setPlaceOfBirth(String placeOfBirth) {
    this.placeOfBirth = placeOfBirth;
  }

  private String permanentAddress;

  public String getPermanentAddress() {
    return this.permanentAddress;
  }

  public void setPermanentAddress(String permanentAddress) {
    this.permanentAddress = permanentAddress;
  }

  private String telephone;

  public String getTelephone() {
    return this.telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  private String profession;

  public String getProfession() {
    return this.profession;
  }

  public void setProfession(String profession) {
    this.profession = profession;
  }

  private String title;

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  private String personalSummary;

  public String getPersonalSummary() {
    return this.personalSummary;
  }

  public void setPersonalSummary(String personalSummary) {
    this.personalSummary = personalSummary;
  }

  /**
   * The array is stored by reference, so later changes the caller makes to the same array show up
   * here and in getProofOfCitizenship.
   */
  private byte[] proofOfCitizenship;

  public byte[] getProofOfCitizenship() {
    return this.proofOfCitizenship;
  }

  public void setProofOfCitizenship(byte[] proofOfCitizenship) {
    this.proofOfCitizenship = proofOfCitizenship;
  }

  private String tdNumbers;

  public String getTdNumbers() {
    return this.tdNumbers;
  }

  public void setTdNumbers(String tdNumbers) {
    this.tdNumbers = tdNumbers;
  }

  private String custodyInformation;

  public String getCustodyInformation() {
    return this.custodyInformation;
  }

  public void setCustodyInformation(String custodyInformation) {
    this.custodyInformation = custodyInformation;
  }

  /**
   * Nothing is initialised, so any getter returns null until its setter has been called.
   */
  public AdditionalInfo(){
    //Do nothing
  }

  /**
   * String fields pass through Utilities.quote and the date uses EDocIDDate.toString. The byte
   * array is printed by Arrays.toString as a bracketed list of signed numbers, such as [1, -2, 3],
   * or as the text null when unset.
   */
  @Override
  public String toString() {
        return "AdditionalInfo{" +
          "fullName= " +Utilities.quote(this.fullName) +", " +
          "otherNames= " +Utilities.quote(this.otherNames) +", " +
          "personalNumber= " +Utilities.quote(this.personalNumber) +", " +
          "fullDateOfBirth= " +this.fullDateOfBirth +", " +
          "placeOfBirth= " +Utilities.quote(this.placeOfBirth) +", " +
          "permanentAddress= " +Utilities.quote(this.permanentAddress) +", " +
          "telephone= " +Utilities.quote(this.telephone) +", " +
          "profession= " +Utilities.quote(this.profession) +", " +
          "title= " +Utilities.quote(this.title) +", " +
          "personalSummary= " +Utilities.quote(this.personalSummary) +", " +
          "proofOfCitizenship= " +Arrays.toString(this.proofOfCitizenship) +", " +
          "tdNumbers= " +Utilities.quote(this.tdNumbers) +", " +
          "custodyInformation= " +Utilities.quote(this.custodyInformation) +
    "}";
  }

}
