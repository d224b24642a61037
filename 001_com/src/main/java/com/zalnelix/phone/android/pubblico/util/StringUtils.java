/*
 * Null-tolerant checks and small text helpers. The many aliases all come down to isNotEmpty with
 * or without trimming, so isEmpty counts spaces as text while isBlank and isValid(String) do not.
 */
package com.zalnelix.phone.android.pubblico.util;

/**
 * The older screens' text checks. With trim true, a text of only spaces counts as empty.
 */
public class StringUtils {

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isNotEmpty(String s, boolean trim) {
		return s != null && (trim ? s.trim() : s).length() > 0;
	}

	public static boolean isEmpty(String s) {
		return !isNotEmpty(s);
	}

	public static boolean isValid(String s) {
		return isNotEmpty(s, true);
	}

	public static boolean isValid(Object o, boolean trim) {
		// Any non-null object that isn't a String counts as valid, even an Integer 0; only a
		// String is checked for text.
		return o != null && (!(o instanceof String) || isNotEmpty((String) o, trim));
	}

	public static boolean hasText(String s) {
		return isNotEmpty(s, true);
	}

	public static boolean hasText(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean isNotBlank(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	public static boolean isBlank(String s) {
		return !isNotEmpty(s, true);
	}

	/** Whether s looks like a mail address (name@domain.tld). */
	public static boolean isEmail(String s) {
		return s != null && s.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** Whether s has text (trimmed first when trim is set): the older screens' name for isNotEmpty. */
	public static boolean valid(String s, boolean trim) {
		return isNotEmpty(s, trim);
	}

	/** An address as the older screens show it: without the leading country name. */
	public static String formatAddress(String address) {
		if (address == null) {
			return "";
		}
		String trimmed = address.trim();
		// Drops the first two characters only when the trimmed text starts with them; a null
		// address gives "".
		return trimmed.startsWith("中国") ? trimmed.substring(2) : trimmed;
	}

	public static String trimAddress(String address) {
		return formatAddress(address);
	}

	/** Whether s is a mainland mobile number (11 digits from 13 to 19). */
	public static boolean isMobileNumber(String s) {
		// Leading and trailing spaces are ignored; the rest must be exactly 11 digits, a 1
		// followed by a digit from 3 to 9.
		return s != null && s.trim().matches("1[3-9]\\d{9}");
	}

	/** A time in seconds since 1970 (as text) in the given pattern; the text itself when it is no number. */
	public static String formatDate(String pattern, String seconds) {
		try {
			// The number is multiplied by 1000 for Date and formatted in the default time zone and
			// locale, so "90" with the pattern "ss" gives "30".
			return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(Long.parseLong(seconds.trim()) * 1000L));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	/** The address of the first picture of an HTML text (its first img's src), or "" without one. */
	public static String findImageUrl(String html) {
		// The tag match ignores case, and the address must sit in single or double quotes.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"]", java.util.regex.Pattern.CASE_INSENSITIVE)
				.matcher(html == null ? "" : html);
		return m.find() ? m.group(1) : "";
	}

	/** The text, or "" for null. */
	public static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}
}
