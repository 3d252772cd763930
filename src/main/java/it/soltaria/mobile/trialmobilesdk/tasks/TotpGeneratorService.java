package it.soltaria.mobile.trialmobilesdk.tasks;

import android.text.TextUtils;

import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * Helper class for TOTP generation
 */
class TotpGeneratorService {

    /**
     * Indexed by OTP length, so it only needs entries up to 10^8, which matches the 1..8 bound
     * checked in the constructor.
     */
    private static final int[] POWER_OF_10 = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    private final SecureRandom SECURE_RANDOM = new SecureRandom();

    private final int timeWindow;

    private final String crypto;

    private final int length;

    public TotpGeneratorService(final String crypto, final int timeWindow, final int length) {
        // Check length of OTP
        if (length < 1 || length > 8) {
            // The upper bound of 8 keeps POWER_OF_10[length] inside the table and inside int
            // range.
            throw new IllegalArgumentException("Length of OTP must be between 1 and 8 inclusive");
        }

        // Check crypto algorithm
        if (crypto == null) {
            throw new IllegalArgumentException("Crypto algorithm cannot be null");
        }

        if (timeWindow <= 0) {
            throw new IllegalArgumentException("Time window must bigger than 0");
        }

        this.crypto = crypto;
        this.timeWindow = timeWindow;
        this.length = length;
    }

    /**
     * Conver time interval long value to hex string
     *
     * @param timeValue
     * @return
     */
    private static String timeToHexString(final long timeValue) {
        // Pads to 16 hex digits, an 8-byte big-endian counter. For example, 3 becomes
        // "0000000000000003".
        return prepend(Long.toHexString(timeValue), 16);
    }

    /**
     * Left-pad the input with '0' up to the given length
     *
     * @param input
     * @param length fixed length of output
     * @return
     */
    private static String prepend(final String input, final int length) {
        StringBuilder sb = new StringBuilder(input);
        while (sb.length() < length) {
            sb.insert(0,  "0");
        }
        return sb.toString();
    }

    /**
     * The TOTP algorithm
     *
     * @param seed TOTP Seed
     * @param timer Time interval value in hex string
     * @param length OTP length
     * @param crypto OTP hashing algorithm
     */
    private static String generateTOTP(final String seed, final String timer, final int length, final String crypto) {
        // Decode the hex inputs
        byte[] timerBytes = Hex.decode(timer);
        byte[] value = encryptHMAC(crypto, Hex.decode(seed), timerBytes);

        // Truncate the value and format it to a new integer
        int binaryOtp;
        // The low 4 bits of the last byte give an offset of 0..15. The reads go up to offset + 3,
        // so the HMAC must be at least 19 bytes long.
        int offset = value[value.length - 1] & 0xF;
        // Masking the top bit keeps the 31-bit result non-negative, so the modulo below never
        // yields a negative code.
        binaryOtp = (value[offset] & 0x7F) << 24 |
                (value[offset + 1] & 0xFF) << 16 |
                (value[offset + 2] & 0xFF) << 8 |
                (value[offset + 3] & 0xFF);

        // Return an 'x' length, left '0' padded OTP value
        return prepend(Integer.toString(binaryOtp % POWER_OF_10[length]), length);
    }

    /**
     *  Use the internal Java API to compute the HMAC value
     *
     * @param crypto Crypto algorithm
     * @param keyBytes
     * @param text
     * @return
     */
    private static byte[] encryptHMAC(final String crypto, final byte[] keyBytes, final byte[] text){
        try {
            // crypto must name a Mac algorithm. An unknown name only fails here, and the error is
            // rethrown unchecked.
            Mac hmac = Mac.getInstance(crypto);
            SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
            hmac.init(macKey);
            return hmac.doFinal(text);
        } catch (GeneralSecurityException gse) {
            throw new UndeclaredThrowableException(gse);
        }
    }

    /**
     * Generate a random secret key as a hex string
     *
     * @param length number of random bytes
     * @return
     */
    public String generateSecret(final int length) {
        StringBuilder sb = new StringBuilder();
        // Each value is 0..255, so toHexString gives one or two characters. Padding makes every
        // byte exactly two, so the output is 2 * length characters. For example, 10 becomes "0a".
        // A length of 0 returns "", and a negative length makes limit throw.
        Stream.generate(() -> SECURE_RANDOM.nextInt(256))
                .limit(length).map(Integer::toHexString)
                .forEach(h -> {
                    if (h.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(h);
                });
        return sb.toString();
    }

    /**
     * The TOTP generation fun that receives TOTP seed and timeWindow
     *
     * @param seed
     * @param timeWindow
     * @return
     */
    public String generateTOTP(final String seed, final long timeWindow) {
        // The counter is the integer quotient, so every value in one window maps to one code. For
        // example, with a window of 30, 95 / 30 = 3.
        return generateTOTP(seed, timeToHexString(timeWindow / this.timeWindow), length, crypto);
    }

    /**
     * Update TOTP seed
     *
     * @param seed TOTP Seed
     * @param augment Augment string
     * @return
     */
    public String updateSeed(String seed, String augment) {
        // A null or empty augment returns the seed untouched. So does a missing SHA-256 provider.
        if (!TextUtils.isEmpty(augment)) {
            MessageDigest sha256;
            try {
                sha256 = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                return seed;
            }
            byte[] challengeBytes = sha256.digest(augment.getBytes(StandardCharsets.UTF_8));
            byte[] outSeed = hexStr2Bytes(seed);
            // Only the first min(seed bytes, 32) bytes are XORed with the digest, and any longer
            // tail stays as it was.
            for (int i = 0; i < outSeed.length && i < challengeBytes.length; i++) {
                outSeed[i] ^= challengeBytes[i];
            }
            // Re-encoding returns lowercase hex whatever the case of the input.
            seed = new String(Hex.encode(outSeed));
        }
        return seed;
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString hex string
     * @return byte[] value
     */
    private  static byte[] hexStr2Bytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        // The seed must have an even length. With an odd length, charAt(i + 1) throws on the last
        // pair.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }
}
