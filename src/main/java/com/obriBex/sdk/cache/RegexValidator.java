/*
 * Checks strings against regular expressions. Most of the patterns are static strings computed by
 * StringDecoder.b when the class loads. The email and password checks use literal patterns written
 * inline. Every check calls Pattern.matches, so the whole string must match, not just part of it.
 */
package com.obriBex.sdk.cache;

import com.obriBex.sdk.StringDecoder;

import java.util.regex.Pattern;

/**
 * Regex Validator
 */
public class RegexValidator {
	public static final String PHONE_PATTERN = StringDecoder.b("");
	public static final String PHONE_PATTERN_ALT = StringDecoder.b("");
	private static final String patternH = StringDecoder.b("");
	private static final String patternI = StringDecoder.b("");
	private static final String patternJ = StringDecoder.b("");
	private static final String patternK = StringDecoder.b("");
	public static final String patternC = StringDecoder.b("");
	public static final String patternD = StringDecoder.b("");
	public static final String patternE = StringDecoder.b("");
	public static final String patternF = StringDecoder.b("");
	public static final String patternG = StringDecoder.b("");

	/**
	 * The isPattern methods throw NullPointerException for a null input. Only isValidEmail and
	 * isValidPassword check for null first.
	 */
	public static boolean isPatternA(String string) {
		return Pattern.matches(PHONE_PATTERN, string);
	}

	public static boolean isPatternB(String string) {
		return Pattern.matches(PHONE_PATTERN_ALT, string);
	}

	/**
	 * isPatternC matches against patternK. isPatternD through isPatternH each use the pattern
	 * field one letter earlier, patternC through patternG.
	 */
	public static boolean isPatternC(String string) {
		return Pattern.matches(patternK, string);
	}

	public static boolean isPatternD(String string) {
		return Pattern.matches(patternC, string);
	}

	public static boolean isPatternE(String string) {
		return Pattern.matches(patternD, string);
	}

	public static boolean isPatternF(String string) {
		return Pattern.matches(patternE, string);
	}

	public static boolean isPatternG(String string) {
		return Pattern.matches(patternF, string);
	}

	public static boolean isPatternH(String string) {
		return Pattern.matches(patternG, string);
	}

	/** An e-mail address: a local part, "@", and a domain with at least one dot. */
	public static boolean isValidEmail(String string) {
		return string != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", string);
	}

	public static boolean isEmail(String string) {
		return isValidEmail(string);
	}

	/** A password: 6 to 20 letters or digits. */
	public static boolean isValidPassword(String string) {
		// For example, "abc123" passes. "abc12" is too short, and "abc_123" fails on the
		// underscore.
		return string != null && Pattern.matches("[A-Za-z0-9]{6,20}", string);
	}
}
