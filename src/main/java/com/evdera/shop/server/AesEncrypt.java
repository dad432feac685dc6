/*
 * Wraps AES256 with a Base64 layer: encryption Base64-encodes the text, using the platform default
 * charset, before AES256.encrypt, and decryption reverses both steps with the same key.
 */
package com.evdera.shop.server;

import android.util.Base64;
import android.util.Log;

public class AesEncrypt {

	public static String mAesEncrypt(String content, String AES_ENCRY_KEY) {
		String AESData = null;
		try {

			String encoded = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

			AESData = AES256.encrypt(encoded, AES_ENCRY_KEY);

		} catch (Exception e) {
			Log.e("base64加密错误", "：" + e);
		}
		// Any exception is logged, and the method then returns null.
		return AESData;
	}

	public static String mAesDecrypt(String content, String AES_ENCRY_KEY) {
		String decode = null;
		try {
			String decrypt = AES256.decrypt(content, AES_ENCRY_KEY);
			decode = new String(Base64.decode(decrypt.getBytes(), Base64.DEFAULT));

		} catch (Exception e) {
			Log.e("base64解密错误", "：" + e);
		}
		return decode;
	}

}
