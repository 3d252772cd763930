/*
 * Checked exception that carries its error as an ErrorBean built from a numeric code string.
 */
package it.ixritia.mobile.sdk;

/**
 * Class that represents an STS error
 */
public class SDKException extends Exception {

    private ErrorBean errorBean;
    public SDKException(String errorCode) {
        System.out.println("SdkException created with errorCode=" + errorCode);
        // A non-numeric string throws NumberFormatException here. "1" gives ErrorCode.ERROR.
        this.errorBean =  new ErrorBean(Integer.parseInt(errorCode));
    }

    @Override
    public String toString() {
        return errorBean.toString();
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }
}
