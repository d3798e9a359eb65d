/*
 * Encrypts strings with DES and returns Base64 text, and decrypts that text back, both using one
 * lazily built key held in a static field. If the input is null or empty, or any step throws, both
 * methods return an empty string.
 */
package com.melvitix.framework.core;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密工具类
 *
 */
public class DesUtil {
	/**
	 * DES key cached after the first getKey call and shared by encrypt and decrypt.
	 */
	private static SecretKey key = null;


	public static String encrypt(String data) {
		String encryptData = "";
		if(data != null && !"".equals(data)) {
			try {
				byte[] cipherByte = null;
				byte[] byteData = data.getBytes("UTF-8");
				Key key = getKey();
				Cipher c = Cipher.getInstance("DES");
				c.init(Cipher.ENCRYPT_MODE, key);
				cipherByte = c.doFinal(byteData);
				// Base64.DEFAULT can wrap long output with line breaks; decrypt decodes with the
				// same flag, so it reads this output back.
				encryptData = new String(Base64.encodeToString(cipherByte, Base64.DEFAULT));
			}catch (Exception e) {}
		}
		return encryptData;
	}

	// 获取DES密钥
	private  static Key getKey() {
		if(key == null) {
			try {
				byte[] keyBytes = "YOUR-KEY".getBytes("UTF-8");
				key = new SecretKeySpec(keyBytes,"DES");
			} catch (Exception e) {}
		}
		return key;
	}


	public  static String decrypt(String data) {
		String decryptData = "";
		if(data != null && !"".equals(data)) {
			try {
				byte[] cipherByte = null;
				byte[] byteData = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
				Key key = getKey();
				Cipher c = Cipher.getInstance("DES");
				c.init(Cipher.DECRYPT_MODE, key);
				cipherByte = c.doFinal(byteData);
				decryptData = new String(cipherByte, "UTF-8");
			}catch (Exception e) {}
		}
		return decryptData;
	}

}
