/*
 * Turns text into Base64 with the character order reversed, and turns that form back into text.
 * FormatTools handles the conversion between strings and bytes.
 */
package com.melvitix.core.util;

import com.melvitix.codec.base64.Base64Codec;

public class Base64Util
{

	public static String decipheringB64(String src)
	{
		String deciphered = "";
		// Null or empty input skips decoding and returns an empty string.
		if (src != null && !"".equals(src))
		{
			// The string is reversed back first, because the encode step reverses last.
			src = reverse(src);
			deciphered = FormatTools.getInstance().Bytes2String(Base64Codec.decode(src));
		}
		return deciphered;
	}

	public static String encryptB64(String src)
	{
		String encryptSource = "";
		if (src != null && !"".equals(src))
		{
			encryptSource = reverse(Base64Codec.encode(FormatTools.getInstance().String2Bytes(src)));
		}
		return encryptSource;
	}

	public static String reverse(String src)
	{
		return new StringBuffer(src).reverse().toString();
	}
}
