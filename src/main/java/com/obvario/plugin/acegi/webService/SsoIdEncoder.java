package com.obvario.plugin.acegi.webService;

import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;

/**
 * 单点登录用户id的编码: id 的 UTF-8 字节与密钥的 UTF-8 字节循环异或, 再做 Base64。
 * 解码反过来做: Base64 解码后用同一密钥异或。密钥为空时只做 Base64。
 */
public class SsoIdEncoder {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * @param id 用户id
	 * @param key 密钥
	 * @return 编码后的id, id 为 null 时返回 null
	 */
	public static String encrypt(String id, String key) {
		if (id == null) {
			return null;
		}
		byte[] data = id.getBytes(UTF8);
		byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
		if (k.length > 0) {
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ k[i % k.length]);
			}
		}
		return new String(Base64.encodeBase64(data), UTF8);
	}
}
