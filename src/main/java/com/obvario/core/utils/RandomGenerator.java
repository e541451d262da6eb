package com.obvario.core.utils;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomGenerator {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 由字母和数字组成的随机字符串
	 */
	public static String randomString(int length) {
		StringBuilder s = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			s.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return s.toString();
	}
}
