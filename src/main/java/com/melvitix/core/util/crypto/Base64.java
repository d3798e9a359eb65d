/*
 * Wraps the basic encoder of java.util.Base64 in a static encode helper.
 */
package com.melvitix.core.util.crypto;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * 标准Base64编码，不换行
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
