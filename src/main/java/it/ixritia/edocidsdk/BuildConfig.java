package it.ixritia.edocidsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.ixritia.edocidsdk";
  public static final String BUILD_TYPE = "release";

  // Decodes a string by XOR-ing its characters from the end with the alternating keys 'Q' and 'a'
  public static String decodeString(Object obj) {
        String str = (String) obj;
        char[] decoded = new char[str.length()];
        for (int length = str.length() - 1; length >= 0; length--) {
            decoded[length] = (char) (str.charAt(length) ^ 'Q');
            length--;
            if (length < 0) {
                break;
            }
            decoded[length] = (char) (str.charAt(length) ^ 'a');
        }
        return new String(decoded);
    }
}
