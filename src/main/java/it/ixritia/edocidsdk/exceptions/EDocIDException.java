/*
 * Checked exception carrying an EDocIDOutputError with a general code, a specific code and an
 * optional reason. Every constructor funnels into the three-argument one.
 */
package it.ixritia.edocidsdk.exceptions;

import it.ixritia.edocidsdk.models.output.EDocIDOutputError;

public class EDocIDException extends Exception{

    EDocIDOutputError error;

    public EDocIDException() {
        this(null, null, null);
    }

    public EDocIDOutputError getError() {
        return error;
    }


    public EDocIDException(EDocIDErrorCode code, EDocIDErrorCodeSpecific specific) {
        this(code, null, specific);
    }


    public EDocIDException(EDocIDErrorCode code, String reason) {
        this(code, reason, null);
    }

    public EDocIDException(EDocIDErrorCodeSpecific specific, String reason) {
        this(null, reason, specific);
    }

    public EDocIDException(String reason) {
        this(null, reason, null);
    }



    /**
     * Fills in defaults so both codes are always set. For example, EDocIDException("x") gives
     * ERROR_GENERIC, NOT_SPECIFIED and reason "x", which getMessage also returns. A null reason
     * leaves the error's reason unset.
     */
    public EDocIDException(EDocIDErrorCode code, String reason, EDocIDErrorCodeSpecific specific){
        super(reason);
        error = new EDocIDOutputError();

        if(code == null)
            this.error.setCode(EDocIDErrorCode.ERROR_GENERIC);
        else
            this.error.setCode(code);


        if(specific == null)
            this.error.setSpecificCode(EDocIDErrorCodeSpecific.NOT_SPECIFIED);
        else
            this.error.setSpecificCode(specific);

        if(reason != null)
            this.error.setReason(reason);

    }


}
