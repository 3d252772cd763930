/*
 * Body of one IQP action. The action fields sit at the top level, and the payload is nested two
 * levels down as actionRequest.data. The constructor wraps ActionRequestData in ActionRequest only
 * when data is non-null. The nested types are plain public-field holders that IQPNetworkHelper
 * fills for evidence, chip data, person data or consents. PersonRequestPlace serves as the place
 * of birth, of an address and of a document's issue.
 */
package com.mobile.android.infocert.network.request;

import com.mobile.android.infocert.network.iqp.NFCData;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of PUT iqp/process/instance/action (SPID onboarding): which action of which process
 * instance, and its data.
 */
public class IQPRequest {

    public String runnableId;
    public String processInstanceId;
    public String routingKey;
    public ActionRequest actionRequest;

    public IQPRequest(String runnableId, String processInstanceId, String routingKey, ActionRequest.ActionRequestData data) {
        this.runnableId = runnableId;
        this.processInstanceId = processInstanceId;
        this.routingKey = routingKey;
        // Null data leaves actionRequest null rather than wrapping an empty ActionRequest.
        // Example: reset() passes null, so it sends only runnableId, processInstanceId and
        // routingKey.
        this.actionRequest = data == null ? null : new ActionRequest(data);
    }

    public static class ActionRequest {

        /**
         * This extra level is what puts the payload under actionRequest.data instead of directly
         * under actionRequest.
         */
        public ActionRequestData data;

        public ActionRequest(ActionRequestData data) {
            this.data = data;
        }

        /**
         * Only the part of the action is set: an evidence, the chip data, the person or the
         * consents.
         */
        public static class ActionRequestData {

            /**
             * Each sender sets one of these four fields; the rest stay null.
             */
            public EvidenceRequest evidenceRequest;
            public NFCData nfcData;
            public PersonRequest person;
            public List<String> consents;

            public static class EvidenceRequest {
                public String name;
                public String contentType;
                public String type;
                public String category;
                public String format;
                public String content;

                /**
                 * All arguments are Strings and are stored in the given order, so callers must
                 * keep the parameter order. upload passes the enum values it derived.
                 */
                public EvidenceRequest(String name, String contentType, String type, String category, String format, String content) {
                    this.name = name;
                    this.contentType = contentType;
                    this.type = type;
                    this.category = category;
                    this.format = format;
                    this.content = content;
                }
            }

            public static class PersonRequest {

                /**
                 * personalData starts null until setPersonalData is called.
                 */
                public PersonRequestPersonalData personalData;
                /**
                 * Both lists start empty, so a person with no addresses or documents still has
                 * non-null lists.
                 */
                public List<PersonRequestAddressData> addressDatas = new ArrayList<>();
                public List<PersonRequestIdentityDocument> identityDocuments = new ArrayList<>();

                public void setPersonalData(PersonRequestPersonalData personalData) {
                    this.personalData = personalData;
                }

                /**
                 * Replaces the list reference instead of copying it, so later changes to the
                 * caller's list show up here. Passing null makes the field null.
                 */
                public void setIdentityDocuments(List<PersonRequestIdentityDocument> identityDocuments) {
                    this.identityDocuments = identityDocuments;
                }

                public static class PersonRequestPersonalData {
                    public String firstName;
                    public String lastName;
                    public String dateOfBirth;
                    public String gender;
                    public PersonRequestPlace placeOfBirth;
                    public PersonRequestPersonalDataIdentifier identifier;
                    /**
                     * Unlike the lists above, citizenships starts null.
                     */
                    public List<String> citizenships;

                    public static class PersonRequestPersonalDataIdentifier {
                        public String number;
                        public String serialType;
                    }
                }

                public static class PersonRequestAddressData {
                    public String type;
                    public String postCode;
                    public PersonRequestPlace place;
                    public NormalizedAddress normalizedAddress;

                    public static class NormalizedAddress {
                        public String dug;
                        public String duf;
                        public String houseNumber;
                    }
                }

                public static class PersonRequestIdentityDocument {
                    public String type;
                    public String number;
                    public String issueDate;
                    public String expirationDate;
                    public String issuer;
                    public PersonRequestPlace placeOfIssue;
                }

                /**
                 * The same place shape serves the birthplace, an address and a document's place of
                 * issue.
                 */
                public static class PersonRequestPlace {
                    public String country;
                    public String countrySubdivision;
                    public String city;
                }
            }
        }
    }
}
