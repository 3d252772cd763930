package it.ixritia.edocidsdk.utilities;

/**
 * Resolves the SDK's hidden texts. The encoded texts are not in this tree (every call passes ""),
 * so nothing is decoded: the text is handed back as it is.
 */
public class TextResolver {

    public static String resolve(String text) {
        return text;
    }
}
