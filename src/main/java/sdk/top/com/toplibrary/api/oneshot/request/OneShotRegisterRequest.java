/*
 * Holds the clause answers as the register body. Each RegisterClause is an inner class, so it is
 * made from an enclosing request, and it pairs a clause id with true or false.
 */
package sdk.top.com.toplibrary.api.oneshot.request;

import java.util.List;

/**
 * Body of oneshot/{id}/register: the answer given to each clause.
 */
public class OneShotRegisterRequest {

    private List<RegisterClause> clauses;

    public void setClauses(List<RegisterClause> clauses) {
        this.clauses = clauses;
    }

    public class RegisterClause {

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
