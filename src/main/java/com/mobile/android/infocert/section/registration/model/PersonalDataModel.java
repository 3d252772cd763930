/*
 * Validates a Person held in this model, one method per registration step, each reading a
 * different part of it: personal data, contact details, address and identity document. The first
 * step returns an int result code so a fiscal code failure can be told apart from missing fields;
 * the other steps return a boolean. setPerson must be called before any check, since every check
 * dereferences the person and its sub-objects directly. The hasFiscalCode flag chooses how the
 * first step checks identity.
 */
package com.mobile.android.infocert.section.registration.model;

import android.text.TextUtils;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.util.StringValidator;

import sdk.top.com.toplibrary.api.persondata.Address;
import sdk.top.com.toplibrary.api.persondata.IdentityDocumentInfo;
import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonalData;

public class PersonalDataModel {
    private Person person;
    /**
     * Result codes of checkValidityFirstStep: the positive value means success and the negative
     * values mean failure.
     */
    public static final int CHECK_SUCCESS = 1;
    public static final int CHECK_GENERIC_ERROR = -1;
    public static final int CHECK_FISCAL_CODE_ERROR = -2;

    /**
     * When true, step one validates the fiscal code; when false, it requires the country code,
     * serial type and serial number instead.
     */
    private boolean hasFiscalCode;

    public void setHasFiscalCode(boolean hasFiscalCode) {
        this.hasFiscalCode = hasFiscalCode;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public int checkValidityFirstStep() {
        PersonalData personalData = person.getPersonalData();
        // A birth date of 0 is treated as unset, so it fails the check just as an empty text field
        // does.
        if (!TextUtils.isEmpty(personalData.getFirstName()) &&
                !TextUtils.isEmpty(personalData.getLastName()) &&
                !TextUtils.isEmpty(personalData.getSex()) &&
                personalData.getBirthDate() != 0 &&
                !TextUtils.isEmpty(personalData.getBirthCountry()) &&
                !TextUtils.isEmpty(personalData.getBirthPlace()) &&
                !TextUtils.isEmpty(personalData.getCitizenship())
        ) {
            // Birth country is already known to be non-empty here, so equals is safe; a birth
            // country of "IT" with an empty province fails.
            if (personalData.getBirthCountry().equals("IT") && TextUtils.isEmpty(personalData.getBirthProvince())) {
                return CHECK_GENERIC_ERROR;
            }
            if (hasFiscalCode) {
                // A present but invalid fiscal code gives -2 rather than -1.
                if (!checkFiscalCode())
                    return CHECK_FISCAL_CODE_ERROR;
            } else {
                if (TextUtils.isEmpty(person.getCountryCode()) || TextUtils.isEmpty(person.getSerialType()) || TextUtils.isEmpty(person.getSerialNumber())) {
                    return CHECK_GENERIC_ERROR;
                }

            }
            return CHECK_SUCCESS;
        }
        return CHECK_GENERIC_ERROR;
    }


    public boolean checkFiscalCode() {
        PersonalData personalData = person.getPersonalData();
        String fc = personalData.getFiscalCode();
        // The code must be non-empty and must pass StringValidator against the first name, last
        // name, birth date and sex.
        return !TextUtils.isEmpty(personalData.getFiscalCode())
                && StringValidator.isValidFC(
                App.context,
                fc,
                person.getPersonalData().getFirstName(),
                person.getPersonalData().getLastName(),
                person.getPersonalData().getBirthDate(),
                person.getPersonalData().getSex());
    }

    public boolean isHasFiscalCode() {
        return hasFiscalCode;
    }

    public boolean checkValiditySecondStep() {
        // The email is checked with the username validator, and both checks must pass.
        return StringValidator.isValidPhoneNumber(person.getContactDetails().getMobileNumber()) && StringValidator.isValidUsername(person.getContactDetails().getEmail());
    }

    public boolean checkValidityThirdStep() {
        Address address = person.getAddress();
        // All five address fields must be non-empty, and only then is the country compared.
        boolean addressFilled = !TextUtils.isEmpty(address.getStreet()) && !TextUtils.isEmpty(address.getNumber()) && !TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getZip()) && !TextUtils.isEmpty(address.getCountry());
        // Italian addresses also need a province: country "IT" with an empty province returns
        // false, while "FR" with no province passes.
        if (addressFilled && address.getCountry().equals("IT") && TextUtils.isEmpty(address.getProvince())) {
            return false;
        }
        return addressFilled;
    }

    public boolean checkValidityFourStep() {
        IdentityDocumentInfo identityDocumentInfo = person.getIdentityDocumentInfo();
        // Issue province is required for every issue country here, and both dates must be
        // non-zero.
        return !TextUtils.isEmpty(identityDocumentInfo.getType()) &&
                !TextUtils.isEmpty(identityDocumentInfo.getNumber()) &&
                !TextUtils.isEmpty(identityDocumentInfo.getIssueCountry()) &&
                !TextUtils.isEmpty(identityDocumentInfo.getIssueProvince()) &&
                !TextUtils.isEmpty(identityDocumentInfo.getIssuePlace()) &&
                !TextUtils.isEmpty(identityDocumentInfo.getIssuer()) &&
                identityDocumentInfo.getExpirationDate() != 0 &&
                identityDocumentInfo.getIssueDate() != 0;
    }
}
