/*
 * Read-only model of the signing answer. The enrollment nests the list of signed documents, each
 * with a name and a download URL. There are getters only, and a part missing from the answer stays
 * null.
 */
package sdk.top.com.toplibrary.api.oneshot.response;

import java.util.List;

/**
 * The enrollment made by the signature, with the signed documents to download.
 */
public class OneShotIssueAndSignResponse {

    private Enrollment enrollment;

    public Enrollment getEnrollment() {
        return enrollment;
    }

    public static class Enrollment {

        private List<Document> documents;

        public List<Document> getDocuments() {
            return documents;
        }
    }

    public static class Document {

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
