/*
 * Null-safe string checks, plus conversion between non-ASCII text and backslash-u hex escapes in
 * both directions.
 */
package com.obvario.core.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean hasLength(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * 把非 ASCII 字符（如中文）转换为 \\uXXXX（同 native2ascii）
	 */
	public static String string2ASCII(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c < 128) {
				result.append(c);
			} else {
				// Each UTF-16 unit from 128 up becomes a backslash, "u" and four lowercase hex
				// digits, so a supplementary character yields two escapes.
				result.append(String.format("\\u%04x", (int) c));
			}
		}
		return result.toString();
	}

	/**
	 * string2ASCII 的逆转换：把 \\uXXXX 还原为字符；null 原样返回
	 */
	public static String ascii2Native(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			// Only a backslash-u followed by four hex digits is decoded; a shorter or non-hex
			// sequence is copied as it is, and escapes already present in plain input are decoded
			// too.
			if (s.startsWith("\\u", i) && i + 6 <= s.length()
					&& s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
				result.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else {
				result.append(s.charAt(i));
				i++;
			}
		}
		return result.toString();
	}
}
