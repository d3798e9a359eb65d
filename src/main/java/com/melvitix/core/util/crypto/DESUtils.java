/*
 * Decrypts Base64 DES ciphertext with a key string supplied by the caller. Null or empty data, a
 * null key, or any decoding or cipher failure gives an empty string.
 */
package com.melvitix.core.util.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 解密工具类，密钥由调用方提供
 */
public class DESUtils {

	/**
	 * 解密Base64编码的DES密文(与framework.core.DesUtil相同的算法)
	 *
	 * @param data Base64密文
	 * @param key 密钥
	 * @return 明文，失败时为""
	 */
	public static String decrypt(String data, String key) {
		String decryptData = "";
		if (data != null && !"".equals(data) && key != null) {
			try {
				byte[] byteData = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
				// The key's UTF-8 bytes form the DES key; a key shorter than 8 bytes makes init
				// throw, which ends in the empty result.
				SecretKeySpec desKey = new SecretKeySpec(key.getBytes("UTF-8"), "DES");
				Cipher c = Cipher.getInstance("DES");
				c.init(Cipher.DECRYPT_MODE, desKey);
				decryptData = new String(c.doFinal(byteData), "UTF-8");
			} catch (Exception e) {
				decryptData = "";
			}
		}
		return decryptData;
	}
}
