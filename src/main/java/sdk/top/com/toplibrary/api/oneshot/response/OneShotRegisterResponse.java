/*
 * Read-only model of the register answer: a list of documents, each with an id, a name, a URL and
 * the signatures it asks for. Every signature has an id and a text. Getters return the lists as
 * received, so a list absent from the answer is null, not empty.
 */
package sdk.top.com.toplibrary.api.oneshot.response;

import java.util.List;

/**
 * The documents made from the registered clauses, each with its download URL and the signatures
 * it asks for.
 */
public class OneShotRegisterResponse {

    private List<Document> documents;

    public List<Document> getDocuments() {
        return documents;
    }

    public static class Document {

        private String id;
        private String name;
        private String url;
        private List<Signature> signatures;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public List<Signature> getSignatures() {
            return signatures;
        }
    }

    public static class Signature {

        private String id;
        private String text;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
