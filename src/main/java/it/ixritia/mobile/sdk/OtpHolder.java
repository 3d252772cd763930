package it.ixritia.mobile.sdk;

/**
 * DTO class to hold an OTP and it's metadata
 * we can track:
 *  1. when the otp is valid until
 *  2. when we gnerated the otp
 */
public class OtpHolder {
    private String otp;
    private long validTill;
    private long currentTimestamp;

    /**
     * Both timestamps come from the native generator, so remaining validity is their difference.
     * For example, validTill 90 and currentTimestamp 60 leave 30.
     */
    public OtpHolder(String otp, long validTill, long currentTimestamp) {
        this.otp = otp;
        this.validTill = validTill;
        this.currentTimestamp = currentTimestamp;
    }

    /**
     * Get the OTP
     * @return the generated otp
     */
    public String getOtp() {
        return otp;
    }

    /**
     * Get the timestamp when the otp was generated
     * @return the timestamp
     */
    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    /**
     * Get the timestamp until when the otp is valid
     * @return the timestamp
     */
    public long getValidTill() {
        return validTill;
    }

    @Override
    public String toString() {
        return "OtpHolder{" +
                "otp='" + otp + '\'' +
                ", validTill=" + validTill +
                ", currentTimestamp=" + currentTimestamp +
                '}';
    }
}
