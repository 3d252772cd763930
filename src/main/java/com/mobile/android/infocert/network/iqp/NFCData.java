/*
 * Turns the orchestrator SDK's e-document read result into a tree of plain objects made mostly of
 * strings. NFCData(object) builds an NFCDocument, which converts holder, info and certificate.
 * Holder and info in turn use NFCDocumentDate, which formats chip dates through DateHelper, and
 * the holder's photo bitmap is encoded to Base64 through CommonUtil. SDK values are reduced to
 * their name(), getValue() or toString() text. Each class also has a field-by-field constructor
 * and setters, so a tree can be built or changed without the SDK.
 */
package com.mobile.android.infocert.network.iqp;

import android.util.Log;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.section.spidonboarding.DateHelper;
import com.mobile.android.infocert.util.CommonUtil;

import it.soltaria.orchestrator.sdkException.OrchestratorEDocException;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocCertificate;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDate;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocument;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocumentHolder;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocumentInfo;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject;
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputStatus;

import java.util.List;

public class NFCData {

    private NFCDocument document;
    private NFCOutputStatus outputStatus;
    /**
     * Trust levels are held as the text of the SDK values, so callers compare strings rather than
     * SDK types.
     */
    private String trustLevelReached;
    private String trustLevelRequest;

    /**
     * Field-by-field constructor with no conversion or null checks, so any argument may be null.
     */
    public NFCData(NFCDocument document, NFCOutputStatus outputStatus, String trustLevelReached, String trustLevelRequest) {
        this.document = document;
        this.outputStatus = outputStatus;
        this.trustLevelReached = trustLevelReached;
        this.trustLevelRequest = trustLevelRequest;
    }

    /**
     * Converts every part of the SDK result. Unlike the nested conversions, the trust levels are
     * not null-checked, so a missing one fails with NullPointerException on name(). An
     * OrchestratorEDocException raised while converting is passed on to the caller.
     */
    public NFCData(OrchestratorEDocOutputObject object) throws OrchestratorEDocException {
        this.document = new NFCDocument(object.getDocument());
        this.outputStatus = new NFCOutputStatus(object.getOutputStatus());
        this.trustLevelReached = object.getTrustLevelReached().name();
        this.trustLevelRequest = object.getTrustLevelRequest().name();
    }

    public NFCDocument getDocument() {
        return document;
    }

    public void setDocument(NFCDocument document) {
        this.document = document;
    }

    public NFCOutputStatus getOutputStatus() {
        return outputStatus;
    }

    public void setOutputStatus(NFCOutputStatus outputStatus) {
        this.outputStatus = outputStatus;
    }

    public String getTrustLevelReached() {
        return trustLevelReached;
    }

    public void setTrustLevelReached(String trustLevelReached) {
        this.trustLevelReached = trustLevelReached;
    }

    public String getTrustLevelRequest() {
        return trustLevelRequest;
    }

    public void setTrustLevelRequest(String trustLevelRequest) {
        this.trustLevelRequest = trustLevelRequest;
    }

    /**
     * Status and error of the read, reduced to strings. The converting constructor never leaves
     * either field null.
     */
    public static class NFCOutputStatus{

        private String error;
        private String status;

        public NFCOutputStatus(String error, String status) {
            this.error = error;
            this.status = status;
        }

        public NFCOutputStatus(OrchestratorEDocOutputStatus outputStatus){

            // Empty-string defaults remain when the SDK reports no status or no error code, so
            // callers can test isEmpty() instead of null.
            error = "";
            status = "";

            if(outputStatus.getStatus() != null)
                status = outputStatus.getStatus().name();

            // The explicit checks guard against a null error or null code. Any
            // NullPointerException thrown while reading the code is also caught and logged, so
            // error keeps its empty default and construction still succeeds.
            try{
                if(outputStatus.getError() != null && outputStatus.getError().getCode() != null)
                    error = outputStatus.getError().getCode().getName();
            } catch (NullPointerException e){
                Log.e("NFC DATA Constructor", "Workaround exception raised from null error code");
            }
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
    /**
     * Container for the three parts of the read document. Any of them may be null when it came
     * from the converting constructor.
     */
    public static class NFCDocument {

        private NFCDocumentHolder holder;
        private NFCDocumentInfo info;
        private NFCDocumentCertificate certificate;

        public NFCDocument(NFCDocumentHolder holder, NFCDocumentInfo info, NFCDocumentCertificate certificate) {
            this.holder = holder;
            this.info = info;
            this.certificate = certificate;
        }

        /**
         * Converts each part only when the SDK supplies it, so holder, info or certificate stay
         * null when absent and readers must check before use. The declared exception comes from
         * the holder conversion.
         */
        public NFCDocument(OrchestratorEDocDocument document) throws OrchestratorEDocException {

            if(document.getHolder() != null)
                this.holder = new NFCDocumentHolder(document.getHolder());

            if(document.getInfo() != null)
                this.info = new NFCDocumentInfo(document.getInfo());

            if(document.getCertificate() != null)
                this.certificate = new NFCDocumentCertificate(document.getCertificate());
        }

        public NFCDocumentHolder getHolder() {
            return holder;
        }

        public void setHolder(NFCDocumentHolder holder) {
            this.holder = holder;
        }

        public NFCDocumentInfo getInfo() {
            return info;
        }

        public void setInfo(NFCDocumentInfo info) {
            this.info = info;
        }

        public NFCDocumentCertificate getCertificate() {
            return certificate;
        }

        public void setCertificate(NFCDocumentCertificate certificate) {
            this.certificate = certificate;
        }


        /**
         * Certificate data: the certificate rendered with toString() and the certificate status as
         * its name(), both empty strings when absent.
         */
        public static class NFCDocumentCertificate {

            private String dScertificate;
            private String status;


            public NFCDocumentCertificate(OrchestratorEDocCertificate certificate) {

                // Defaults to empty strings, unlike NFCDocumentInfo and NFCDocumentHolder, whose
                // missing values stay null.
                this.dScertificate = "";
                this.status = "";

                if(certificate.getdSCertificate() != null){
                    this.dScertificate = certificate.getdSCertificate().toString();
                }
                if(certificate.getStatus() != null){
                    this.status = certificate.getStatus().name();
                }
            }

            public NFCDocumentCertificate(String dScertificate, String status) {
                this.dScertificate = dScertificate;
                this.status = status;
            }

            public String getdScertificate() {
                return dScertificate;
            }

            public void setdScertificate(String dScertificate) {
                this.dScertificate = dScertificate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * Document identification data. The code is a name() string, and the expiry is an
         * NFCDocumentDate, which may be null.
         */
        public static class NFCDocumentInfo {

            private String code;
            private NFCDocumentDate dateOfExpiry;
            private String fullUnparsedMRZ;
            private String issuingState;
            private String issuingStateFullName;
            private String number;

            public NFCDocumentInfo(String code, NFCDocumentDate dateOfExpiry, String fullUnparsedMRZ, String issuingState, String issuingStateFullName, String number) {
                this.code = code;
                this.dateOfExpiry = dateOfExpiry;
                this.fullUnparsedMRZ = fullUnparsedMRZ;
                this.issuingState = issuingState;
                this.issuingStateFullName = issuingStateFullName;
                this.number = number;
            }

            /**
             * Only code and expiry are null-checked because they need conversion. Without the
             * checks, a missing code or expiry would throw.
             */
            public NFCDocumentInfo(OrchestratorEDocDocumentInfo info) {

                if(info.getCode() != null){
                    this.code = info.getCode().name();
                }
                if(info.getDateOfExpiry() != null){
                    // Passing false makes NFCDocumentDate use DateHelper's expiry methods rather
                    // than the birthday ones.
                    this.dateOfExpiry = new NFCDocumentDate(info.getDateOfExpiry(),false);
                }
                // The remaining strings are copied as the SDK returns them and stay null when it
                // has none.
                this.fullUnparsedMRZ = info.getFullUnparsedMrz();
                this.issuingState = info.getIssuingState();
                this.issuingStateFullName = info.getIssuingStateFullName();
                this.number = info.getNumber();
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public NFCDocumentDate getDateOfExpiry() {
                return dateOfExpiry;
            }

            public void setDateOfExpiry(NFCDocumentDate dateOfExpiry) {
                this.dateOfExpiry = dateOfExpiry;
            }

            public String getFullUnparsedMRZ() {
                return fullUnparsedMRZ;
            }

            public void setFullUnparsedMRZ(String fullUnparsedMRZ) {
                this.fullUnparsedMRZ = fullUnparsedMRZ;
            }

            public String getIssuingState() {
                return issuingState;
            }

            public void setIssuingState(String issuingState) {
                this.issuingState = issuingState;
            }

            public String getIssuingStateFullName() {
                return issuingStateFullName;
            }

            public void setIssuingStateFullName(String issuingStateFullName) {
                this.issuingStateFullName = issuingStateFullName;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }

        /**
         * Personal data of the document holder. photo holds a Base64 string rather than an image,
         * so it can travel as text.
         */
        public static class NFCDocumentHolder {

            private NFCDocumentDate dateOfBirth;
            private String name;
            private String nationality;
            private String nationalityFullName;
            private List<String> otherNames;
            private String photo;
            private String sex;
            private String surname;

            public NFCDocumentHolder(NFCDocumentDate dateOfBirth, String name, String nationality, String nationalityFullName, List<String> otherNames, String photo, String sex, String surname) {
                this.dateOfBirth = dateOfBirth;
                this.name = name;
                this.nationality = nationality;
                this.nationalityFullName = nationalityFullName;
                this.otherNames = otherNames;
                this.photo = photo;
                this.sex = sex;
                this.surname = surname;
            }

             /**
              * Converts the date of birth with birthday set to true and stores sex through
              * getValue() rather than name(). Name, nationality and the otherNames list are taken
              * as returned by the SDK.
              */
             public NFCDocumentHolder(OrchestratorEDocDocumentHolder holder) throws OrchestratorEDocException {
                if(holder.getDateOfBirth() != null){
                    this.dateOfBirth = new NFCDocumentDate(holder.getDateOfBirth(),true);
                }
                this.name = holder.getName();
                this.nationality = holder.getNationality();
                this.nationalityFullName = holder.getNationalityFullName();
                this.otherNames = holder.getOtherNames();
                 // Reads the SDK photo with the application context from App.context, once for the
                 // null check and once for encoding. A missing photo leaves the field null.
                 if(holder.getPhoto(App.context) != null){
                     this.photo = CommonUtil.getBase64FromBitmap(holder.getPhoto(App.context));
                 }

                if(holder.getSex() != null){
                    this.sex = holder.getSex().getValue();
                }
                this.surname = holder.getSurname();
            }

            public NFCDocumentDate getDateOfBirth() {
                return dateOfBirth;
            }

            public void setDateOfBirth(NFCDocumentDate dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getNationalityFullName() {
                return nationalityFullName;
            }

            public void setNationalityFullName(String nationalityFullName) {
                this.nationalityFullName = nationalityFullName;
            }

            public List<String> getOtherNames() {
                return otherNames;
            }

            public void setOtherNames(List<String> otherNames) {
                this.otherNames = otherNames;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSurname() {
                return surname;
            }

            public void setSurname(String surname) {
                this.surname = surname;
            }
        }


        /**
         * A chip date in two forms, both derived from the same raw input by DateHelper: date from
         * a getCorrect...FormatFrom method and rawDate from a getNormalized...StringFormatFromChip
         * method.
         */
        public static class NFCDocumentDate {

            private String date;
            private String rawDate;

            public NFCDocumentDate(String date, String rawDate) {
                this.date = date;
                this.rawDate = rawDate;
            }

            /**
             * The birthday flag selects which pair of DateHelper methods formats the date: true is
             * used for the holder's birth date, false for document expiry.
             */
            public NFCDocumentDate(OrchestratorEDocDate orchestratorEDocDate,boolean birthday) {

                // A null or empty raw date skips DateHelper and leaves both fields null, not
                // empty. For example, a raw date of "" yields getDate() == null and getRawDate()
                // == null.
                if(orchestratorEDocDate.getRawDate() != null && !orchestratorEDocDate.getRawDate().isEmpty()) {
                    // A new DateHelper is created for each converted date. No helper state is
                    // shared between dates.
                    DateHelper dateHelper =  new DateHelper();
                    this.date = birthday ? dateHelper.getCorrectBirthdayFormatFrom(orchestratorEDocDate.getRawDate()) : dateHelper.getCorrectExpiryFormatFrom(orchestratorEDocDate.getRawDate());
                    // rawDate here is the normalized output of DateHelper, not the SDK's raw
                    // string itself.
                    this.rawDate = birthday ? dateHelper.getNormalizedBirthdayStringFormatFromChip(orchestratorEDocDate.getRawDate()) : dateHelper.getNormalizedExpiryStringFormatFromChip(orchestratorEDocDate.getRawDate());
                }
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getRawDate() {
                return rawDate;
            }

            public void setRawDate(String rawDate) {
                this.rawDate = rawDate;
            }
        }
    }
}
