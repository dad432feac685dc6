/*
 * AES in ECB mode with PKCS5 padding over UTF-8 text; encrypt Base64-encodes the cipher bytes and
 * decrypt reverses both steps.
 */
package com.evdera.shop.server;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// AES加解密，密文为Base64文本
public class AES256 {

	public static String encrypt(String content, String key) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
	}

	public static String decrypt(String content, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes must number 16, 24 or 32, else init throws; 32 ASCII characters
		// give AES-256.
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
