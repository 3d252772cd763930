/*
 * Is the type the cities dataset call in INGAService decodes into, forming the last link of a
 * chain: City extends CountrySubdivision, which extends Country. So a City carries every
 * subdivision and country field plus two strings naming the subdivision it sits in.
 */
package com.mobile.android.infocert.network.response;

/**
 * Adds the enclosing subdivision's dataset and code to the subdivision fields it inherits.
 */
public class City extends CountrySubdivision {

    /**
     * Both values are plain strings and nothing here checks them against any loaded
     * CountrySubdivision.
     */
    private String countrySubdivisionDataset;
    private String countrySubdivisionCode;

    /**
     * The first eight arguments go up to CountrySubdivision unchanged and the last two stay here.
     * All but codes are Strings, so swapped arguments still compile.
     */
    public City(String dataset, String code, String label, Codes codes, String subdivisionCategory, String parentSubdivision, String countryDataset, String countryCode, String countrySubdivisionDataset, String countrySubdivisionCode) {
        super(dataset, code, label, codes, subdivisionCategory, parentSubdivision, countryDataset, countryCode);
        this.countrySubdivisionDataset = countrySubdivisionDataset;
        this.countrySubdivisionCode = countrySubdivisionCode;
    }

    public String getCountrySubdivisionDataset() {
        return countrySubdivisionDataset;
    }

    public void setCountrySubdivisionDataset(String countrySubdivisionDataset) {
        this.countrySubdivisionDataset = countrySubdivisionDataset;
    }

    public String getCountrySubdivisionCode() {
        return countrySubdivisionCode;
    }

    public void setCountrySubdivisionCode(String countrySubdivisionCode) {
        this.countrySubdivisionCode = countrySubdivisionCode;
    }

    /**
     * Prints only this class's two fields; the inherited code, label and country fields are left
     * out.
     */
    @Override
    public String toString() {
        return "City{" +
                "countrySubdivisionDataset='" + countrySubdivisionDataset + '\'' +
                ", countrySubdivisionCode='" + countrySubdivisionCode + '\'' +
                '}';
    }
}
