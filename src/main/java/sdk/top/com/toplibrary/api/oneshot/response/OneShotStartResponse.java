/*
 * Read-only model of the start answer: the clauses to present and the signer, split into personal
 * data and address. The static nested classes mirror the JSON objects one for one. Each field has
 * only a getter, so any part absent from the answer reads as null and callers must check before
 * walking down the tree.
 */
package sdk.top.com.toplibrary.api.oneshot.response;

import java.util.List;

/**
 * The clauses of the one-shot contract (grouped as "precontrattuale" or "registrazione") and the
 * signer as the server knows them.
 */
public class OneShotStartResponse {

    private List<Clause> clauses;
    private Person person;

    public List<Clause> getClauses() {
        return clauses;
    }

    public Person getPerson() {
        return person;
    }

    /**
     * The signer in two parts; either one may be null when the answer leaves it out.
     */
    public static class Person {

        private PersonalData personalData;
        private Address address;

        public PersonalData getPersonalData() {
            return personalData;
        }

        public Address getAddress() {
            return address;
        }
    }

    /**
     * Maps only the signer's first name, last name and birth place.
     */
    public static class PersonalData {

        private String firstName;
        private String lastName;
        private String birthPlace;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getBirthPlace() {
            return birthPlace;
        }
    }

    /**
     * Every address field is a string, house number and zip included, so a zip with a leading zero
     * keeps its form.
     */
    public static class Address {

        private String street;
        private String number;
        private String zip;
        private String city;
        private String province;

        public String getStreet() {
            return street;
        }

        public String getNumber() {
            return number;
        }

        public String getZip() {
            return zip;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }
    }

    /**
     * mode is FIXED, CHECK or CHOICE; a CHOICE clause has choiceInfo, a document clause has urls.
     */
    public static class Clause {

        private String id;
        private String group;
        private String mode;
        private String text;
        private Boolean optional;
        private ChoiceInfo choiceInfo;
        private List<Url> urls;

        public String getId() {
            return id;
        }

        public String getGroup() {
            return group;
        }

        public String getMode() {
            return mode;
        }

        public String getText() {
            return text;
        }

        /**
         * Returned as a Boolean object: null when absent. Unboxing it directly into a boolean
         * would then throw a NullPointerException.
         */
        public Boolean getOptional() {
            return optional;
        }

        public ChoiceInfo getChoiceInfo() {
            return choiceInfo;
        }

        public List<Url> getUrls() {
            return urls;
        }
    }

    /**
     * The labels for the true and the false answer of a choice clause.
     */
    public static class ChoiceInfo {

        private String trueLabel;
        private String falseLabel;

        public String getTrueLabel() {
            return trueLabel;
        }

        public String getFalseLabel() {
            return falseLabel;
        }
    }

    /**
     * The name and URL of one link attached to a clause.
     */
    public static class Url {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
