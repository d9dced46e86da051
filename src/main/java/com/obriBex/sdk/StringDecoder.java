package com.obriBex.sdk;

/**
 * Gives back the project's hidden strings. Every call site passes "", so the string is handed back as it is.
 */
public final class StringDecoder {
    private StringDecoder() {}

    /**
     * Returns its argument unchanged, and b does exactly the same.
     */
    public static String decode(String s) {
        return s;
    }

    public static String b(String s) {
        return s;
    }
}
