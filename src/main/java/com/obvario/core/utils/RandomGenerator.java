/*
 * Builds random alphanumeric strings from one shared SecureRandom.
 */
package com.obvario.core.utils;

import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

/**
 * 随机字符串
 */
public class RandomGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 由字母和数字组成的随机字符串
	 */
	public static String randomString(int length) {
		// With start and end both 0 and letters and numbers on, characters are drawn only from
		// ASCII letters and digits.
		return RandomStringUtils.random(length, 0, 0, true, true, null, RANDOM);
	}
}
