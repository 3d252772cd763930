package it.ixritia.edocidsdk.models.output;

import android.content.Context;
import android.graphics.Bitmap;

import com.neovisionaries.i18n.CountryCode;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;
import it.ixritia.edocidsdk.models.common.Sex;
import it.ixritia.edocidsdk.utilities.Utilities;

import java.io.Serializable;
import java.util.List;

/**
 * This class is one of the components that form the {@link EDocIDDocument} SDK OUTPUT OBJECT class and it contains
 * information associated with the holder of the identity document.
 * <p>
 * This class, as well as being output by the eDoc ID SDK OPERATION, can be constructed and manually set by the user.
 * The name returned by {@link #getName()} is cleaned from invalid characters.
 */
public class EDocIDDocumentHolder implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize with
     * InvalidClassException. Each field stays null until its setter runs, and the setters reject
     * null, so a field set once can't be cleared again.
     */
    private static final long serialVersionUID = 27L;
    /** holder's date of birth */
    private EDocIDDate dateOfBirth;
    /** holder's name */
    private String name;
    /** holder's nationality */
    private String nationality;
    /** holder's other names */
    private List<String> otherNames;
    /** holder's sex */
    private Sex sex;
    /** holder's surname */
    private String surname;
    /** internal photo file identifier */
    private String photoFileName;


    /**
     * Return the field that represents holder's date of birth as a {@link EDocIDDate} object.
     *
     * @return EDocIDDate holder's date of birth
     */
    public EDocIDDate getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Return the field that represents the holder's name as a String.
     *
     * @return String holder's name
     */
    public String getName() {
            /*
            // Controllo se name e surname sono uguali somma di più stringhe derivate dallo split da << di name
             */
        if (surname != null && name != null) {
            // The name is split on "<<" so that a surname repeated inside it can be removed. For
            // example, name "ROSSI<<MARIO" with surname "Rossi" splits to ["ROSSI", "MARIO"] and
            // becomes " MARIO " before cleaning. String.split drops trailing empty parts, so
            // "MARIO<<" gives one part and "<<" gives none. An empty result skips both branches
            // and falls through to the plain cleaning below.
            String[] arr = name.split("<<");
            if (arr.length == 1) {
                return Utilities.cleanNameFromInvalidChars(name);
            } else if (arr.length > 1) {
                // Every part, blanked or not, is followed by one space, so the rebuilt name always
                // ends with a space.
                String newName = "";
                for (int i = 0; i < arr.length; i++) {
                    // The match ignores case, and every part equal to the surname is blanked, not
                    // only the first.
                    if (arr[i].compareToIgnoreCase(surname) == 0) {
                        arr[i] = "";
                    }
                    newName += arr[i] + " ";
                }
                return Utilities.cleanNameFromInvalidChars(newName);
            }
        }
        // Reached when no surname is set or when the split yields no parts.
        if (name != null) {
            return Utilities.cleanNameFromInvalidChars(name);
        }

        // Returns null only when no name has been set, because setName rejects null.
        return null;
    }

    /**
     * Return the field that represents holder's nationality as a String.
     *
     * @return String holder's nationality
     */
    public String getNationality() {
        return nationality;
    }

    /**
     * Returns the extended information of the field that represents the holder's nationality.
     * The extended information is represented by the country name and it is resolved from the country code by using {@link CountryCode}.
     *
     * @return String holder's nationality name, or null if the code is not a known country code
     */
    public String getNationalityFullName() {
        if (nationality == null)
            return null;
        // An empty code returns null without a lookup.
        if (nationality.length() == 0)
            return null;
        // The false argument makes the lookup ignore case. An unknown code gives null, which is
        // returned as is.
        CountryCode country = CountryCode.getByCode(nationality, false);
        if (country == null)
            return null;
        return country.getName();
    }

    /**
     * Return the field that represents holder's other names as a String list.
     *
     * @return String list representing holder's other names
     */
    public List<String> getOtherNames() {
        return otherNames;
    }

    /**
     * Return the holder's face photo of the identity document.
     *
     * @param context the calling context
     * @return Bitmap holder's face photo
     */
    public Bitmap getPhoto(Context context) throws EDocIDException {
        Bitmap photo = null;
        // Returns null when no photo file name has been set. Loading from internal storage may
        // throw EDocIDException.
        if (photoFileName != null) {
            return Utilities.loadBitmapFromInternalStorage(context, photoFileName);
        }
        return photo;
    }

    /**
     * Return the field that represents holder's sex (male/female or unspecified) as a {@link Sex} object.
     *
     * @return Sex holder's sex
     */
    public Sex getSex() {
        return sex;
    }

    /**
     * Return the field that represents holder's surname as a String.
     *
     * @return String holder's surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * Rejects null, so a date of birth set once can't be cleared.
     */
    public void setDateOfBirth(EDocIDDate dateOfBirth) throws EDocIDException {
        if (dateOfBirth == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid dateOfBirth in EDocIDDocumentHolder object : null");
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Null and empty names are rejected with different error codes. The value is stored as given,
     * separators included, and is only cleaned when read.
     */
    public void setName(String name) throws EDocIDException {
        if (name == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid name in EDocIDDocumentHolder object : " + Utilities.quote(name));
        if (name.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid name in EDocIDDocumentHolder object : " + Utilities.quote(name));
        this.name = name;
    }

    public void setNationality(String nationality) throws EDocIDException {
        if (nationality == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid nationality in EDocIDDocumentHolder object : " + Utilities.quote(nationality));
        if (nationality.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid nationality in EDocIDDocumentHolder object : " + Utilities.quote(nationality));
        this.nationality = nationality;
    }

    /**
     * An empty list is accepted. The list is stored by reference, so later changes made by the
     * caller show through getOtherNames.
     */
    public void setOtherNames(List<String> otherNames) throws EDocIDException {
        if (otherNames == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid otherNames in EDocIDDocumentHolder object : null");
        this.otherNames = otherNames;
    }

    /**
     * Set the photoFileName field of this object, that represents the file ID of the document holder's face photo.
     *
     * @param photoFileName file id of the document holder's face photo to set
     */
    public void setPhotoFileName(String photoFileName) throws EDocIDException {
        if (photoFileName == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid photoFileName in EDocIDDocumentHolder object : " + Utilities.quote(photoFileName));
        if (photoFileName.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid photoFileName in EDocIDDocumentHolder object : " + Utilities.quote(photoFileName));
        this.photoFileName = photoFileName;
    }

    public void setSex(Sex sex) throws EDocIDException {
        if (sex == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid sex in EDocIDDocumentHolder object : null");
        this.sex = sex;
    }

    public void setSurname(String surname) throws EDocIDException {
        if (surname == null)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid surname in EDocIDDocumentHolder object : " + Utilities.quote(surname));
        if (surname.length() == 0)
            throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid surname in EDocIDDocumentHolder object : " + Utilities.quote(surname));
        this.surname = surname;
    }

    @Override
    public String toString() {
        String returnValue = "EDocIDDocumentHolder{";
        // Uses the raw name field, not getName, so "<<" separators appear as stored.
        returnValue += "name= " + Utilities.quote(name);
        returnValue += ", surname= " + Utilities.quote(surname);
        returnValue += ", otherNames= " + otherNames;
        returnValue += ", nationality= " + Utilities.quote(nationality);
        returnValue += ", dateOfBirth= " + dateOfBirth;
        returnValue += ", sex= " + sex;
        returnValue += "}";
        // The country lookup runs only when a nationality is set.
        if (nationality != null)
            returnValue += ", nationalityFullName= " + getNationalityFullName();
        returnValue += " }";
        return returnValue;
    }
}
