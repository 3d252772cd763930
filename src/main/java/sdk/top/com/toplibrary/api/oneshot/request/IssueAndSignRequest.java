/*
 * A caller fills this through setters before it is serialised as the body. The outer object
 * carries the OTP, the PIN and the documents, and each Document lists its own clause answers.
 */
package sdk.top.com.toplibrary.api.oneshot.request;

import java.util.List;

/**
 * Body of oneshot/{id}/issueandsign: the documents with their accepted signature clauses, the OTP
 * and the signature PIN.
 */
public class IssueAndSignRequest {

    private List<Document> documents;
    private String otp;
    private String pin;

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Not static, so each instance needs an enclosing request and is created as request.new
     * Document().
     */
    public class Document {

        private String id;
        private List<Clause> clauses;

        public void setId(String id) {
            this.id = id;
        }

        public void setClauses(List<Clause> clauses) {
            this.clauses = clauses;
        }
    }

    /**
     * Also an inner class, made the same way: one clause id with the true or false answer given to
     * it.
     */
    public class Clause {

        private String id;
        private boolean value;

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
