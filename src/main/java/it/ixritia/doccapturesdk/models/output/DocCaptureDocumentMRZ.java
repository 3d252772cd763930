/*
 * Mutable holder of the MRZ fields, filled field by field through setters. Every field stays null
 * until set, and the capture screen hands out an empty instance. Values are stored exactly as
 * given: nothing checks the format, length or consistency of the text. Dates and sex are kept as
 * plain strings, so callers parse them themselves. Being Serializable, it travels inside the
 * capture result through an Intent.
 */
package it.ixritia.doccapturesdk.models.output;

import java.io.Serializable;

/**
 * The MRZ fields of a document
 */
public class DocCaptureDocumentMRZ implements Serializable
{
    private String mrzType;
    private String documentNumber;
    private String holderName;
    private String holderSurname;
    private String country;
    private String nationality;
    /**
     * A string in whatever format the caller used; no parsing or validation happens here.
     */
    private String birthDate;
    private String expiryDate;
    /**
     * Free text; the value is not restricted to any set of codes.
     */
    private String sex;

    public String getMrzType()
    {
        return mrzType;
    }

    public void setMrzType(String mrzType)
    {
        this.mrzType = mrzType;
    }

    public String getDocumentNumber()
    {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber)
    {
        this.documentNumber = documentNumber;
    }

    public String getHolderName()
    {
        return holderName;
    }

    public void setHolderName(String holderName)
    {
        this.holderName = holderName;
    }

    public String getHolderSurname()
    {
        return holderSurname;
    }

    public void setHolderSurname(String holderSurname)
    {
        this.holderSurname = holderSurname;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getNationality()
    {
        return nationality;
    }

    public void setNationality(String nationality)
    {
        this.nationality = nationality;
    }

    public String getBirthDate()
    {
        return birthDate;
    }

    public void setBirthDate(String birthDate)
    {
        this.birthDate = birthDate;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }
}
