/*
 * Holds the package-wide integer status, result, level, flag and code constants, and four string
 * values that are filled in at class load.
 */
package com.obriBex.sdk.cache;

import com.obriBex.sdk.StringDecoder;

public class Constants {
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = -1;
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = -1;
    public static final int ERROR_NETWORK = -101;
    public static final int STATE_IDLE = 0;
    public static final int INVALID_INDEX = -1;
    public static final int TYPE_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int CODE_MINUS_ONE = -1;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_SEVEN = 7;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_MINUS_ONE = -1;
    public static final int CODE_999 = 999;
    public static final int CODE_998 = 998;
    public static final int CODE_997 = 997;
    /**
     * Each of these four static strings is computed once, when the class is first loaded, by
     * calling StringDecoder.b. They are public and not final, so any caller can replace them at
     * run time.
     */
    public static String keyPrimary = StringDecoder.b("");

    public static String keySecondary = StringDecoder.b("");

    public static String passwordHmacKey = StringDecoder.b("");
    
    public static String keyQuaternary = StringDecoder.b("");
}
