/*
 * Serializable holder for one goingOnline flag, which EDocIDInputObject reads when it validates a
 * trust level.
 */
package it.ixritia.edocidsdk.models.input;

import java.io.Serializable;

public class EDocIDConfig implements Serializable {

    private static final long serialVersionUID = 30L;

    private boolean goingOnline = false;

    /**
     * Delegates to the boolean constructor, so a default config has goingOnline false and fails
     * the trust level 4 check in EDocIDInputObject.
     */
    public EDocIDConfig() {
        this(false);
    }

    public boolean getGoingOnline() {
        return goingOnline;
    }

    public void setGoingOnline(boolean goingOnline) {
        this.goingOnline = goingOnline;
    }

    public EDocIDConfig(boolean goingOnline) {
        this.goingOnline = goingOnline;
    }
}
