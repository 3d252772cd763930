/*
 * Extends Country with four strings for a subdivision's category, its parent and its country, and
 * is itself extended by City. The full constructor forwards dataset, code, label and codes to
 * Country and keeps the rest. The one-argument constructor builds an instance that carries only a
 * code, and setters let every field change later.
 */
package com.mobile.android.infocert.network.response;

/**
 * Its four extra fields are flat strings that refer to the parent subdivision and country by
 * value, not object links.
 */
public class CountrySubdivision extends Country {

    private String subdivisionCategory;
    private String parentSubdivision;
    private String countryDataset;
    private String countryCode;

    /**
     * Parameter order is dataset, code, label and codes, then the four local fields. City's super
     * call uses this same order, so reordering here means changing that call too.
     */
    public CountrySubdivision(String dataset, String code, String label, Codes codes, String subdivisionCategory, String parentSubdivision, String countryDataset, String countryCode) {
        super(dataset, code, label, codes);
        this.subdivisionCategory = subdivisionCategory;
        this.parentSubdivision = parentSubdivision;
        this.countryDataset = countryDataset;
        this.countryCode = countryCode;
    }

    /**
     * Only the code is set; every other field is null, so getLabel returns null.
     */
    public CountrySubdivision(String code) {
        super(null, code, null, null);
        // These assignments store null, the same value the fields already hold by default.
        this.subdivisionCategory = null;
        this.parentSubdivision = null;
        this.countryDataset = null;
        this.countryCode = null;
    }

    public String getSubdivisionCategory() {
        return subdivisionCategory;
    }

    public void setSubdivisionCategory(String subdivisionCategory) {
        this.subdivisionCategory = subdivisionCategory;
    }

    public String getParentSubdivision() {
        return parentSubdivision;
    }

    public void setParentSubdivision(String parentSubdivision) {
        this.parentSubdivision = parentSubdivision;
    }

    public String getCountryDataset() {
        return countryDataset;
    }

    public void setCountryDataset(String countryDataset) {
        this.countryDataset = countryDataset;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        // Prints only the four local fields; the inherited dataset, code, label and codes are left
        // out. So two instances whose codes differ but whose other fields are null print the same
        // text.
        return "CountrySubdivision{" +
                "subdivisionCategory='" + subdivisionCategory + '\'' +
                ", parentSubdivision='" + parentSubdivision + '\'' +
                ", countryDataset='" + countryDataset + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }
}
