/*
 * Models one entry of the list that NetworkAPI.countries returns through Gson, with a nested Codes
 * holder for four other code strings of the same country. Accessors store and return fields
 * unchanged except getLabel, which runs the stored label through capitalize. Callers therefore see
 * normalized casing, while the field and toString keep the server's raw text.
 */
package com.mobile.android.infocert.network.response;

public class Country {

    private String dataset;
    private String code;
    private String label;
    private Codes codes;

    public Country(String dataset, String code, String label, Codes codes) {
        this.dataset = dataset;
        this.code = code;
        this.label = label;
        this.codes = codes;
    }

    public String getDataset() {
        return dataset;
    }

    public void setDataset(String dataset) {
        this.dataset = dataset;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Capitalizing on every read rather than on set keeps the stored label in the server's casing;
     * for example, a stored "UNITED KINGDOM" reads as "United kingdom".
     */
    public String getLabel() {
        return capitalize(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Codes getCodes() {
        return codes;
    }

    public void setCodes(Codes codes) {
        this.codes = codes;
    }

    /**
     * Prints the raw label, not the capitalized form that getLabel returns.
     */
    @Override
    public String toString() {
        return "Country{" +
                "dataset='" + dataset + '\'' +
                ", code='" + code + '\'' +
                ", label='" + label + '\'' +
                ", codes=" + codes +
                '}';
    }

    /**
     * Lower-cases the whole string and then upper-cases only its first character, so only the
     * first word gets a capital letter; null and empty strings come back as given, and both case
     * changes use the default locale.
     */
    private static String capitalize(String str) {
        if (str != null && !str.isEmpty()) {
            String lower = str.toLowerCase();
            str = lower.substring(0, 1).toUpperCase() + lower.substring(1);
        }

        return str;
    }


    /**
     * Gson fills these four strings by matching JSON keys to the field names exactly, so renaming
     * a field would leave it null after parsing.
     */
    public static class Codes {

        private String SOLTARIA_RELM;
        private String SOLTARIA_CARA;
        private String BELFIORE;
        private String ISO_3166_ALPHA_2;

        public Codes(String SOLTARIA_RELM, String SOLTARIA_CARA, String BELFIORE, String ISO_3166_ALPHA_2) {
            this.SOLTARIA_RELM = SOLTARIA_RELM;
            this.SOLTARIA_CARA = SOLTARIA_CARA;
            this.BELFIORE = BELFIORE;
            this.ISO_3166_ALPHA_2 = ISO_3166_ALPHA_2;
        }

        public String getSOLTARIA_RELM() {
            return SOLTARIA_RELM;
        }

        public void setSOLTARIA_RELM(String SOLTARIA_RELM) {
            this.SOLTARIA_RELM = SOLTARIA_RELM;
        }

        public String getSOLTARIA_CARA() {
            return SOLTARIA_CARA;
        }

        public void setSOLTARIA_CARA(String SOLTARIA_CARA) {
            this.SOLTARIA_CARA = SOLTARIA_CARA;
        }

        public String getBELFIORE() {
            return BELFIORE;
        }

        public void setBELFIORE(String BELFIORE) {
            this.BELFIORE = BELFIORE;
        }

        public String getISO_3166_ALPHA_2() {
            return ISO_3166_ALPHA_2;
        }

        public void setISO_3166_ALPHA_2(String ISO_3166_ALPHA_2) {
            this.ISO_3166_ALPHA_2 = ISO_3166_ALPHA_2;
        }

        @Override
        public String toString() {
            return "Codes{" +
                    "SOLTARIA_RELM='" + SOLTARIA_RELM + '\'' +
                    ", SOLTARIA_CARA='" + SOLTARIA_CARA + '\'' +
                    ", BELFIORE='" + BELFIORE + '\'' +
                    ", ISO_3166_ALPHA_2='" + ISO_3166_ALPHA_2 + '\'' +
                    '}';
        }
    }

}
