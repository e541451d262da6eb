/*
 * Hashes a password with unsalted SHA-1 and returns it as 40 lowercase hex characters.
 */
package com.obvario.core.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class MathUtil {

	/**
	 * 密码的 SHA-1 摘要：UTF-8 字节的小写十六进制，不加盐（同 Spring Security 的 ShaPasswordEncoder）
	 */
	public static String encryptPassWordSHA(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first, and masking with 0xf drops sign
				// extension, so byte 0xAB gives "ab".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(
						Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
