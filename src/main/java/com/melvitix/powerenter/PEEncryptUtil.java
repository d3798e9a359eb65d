/*
 * Static helpers that forward RSA text encryption, DES key retrieval and MD5 text hashing to
 * PEJNILib.
 */
package com.melvitix.powerenter;

public class PEEncryptUtil
{

	public static String getRsaEcrypt(String source)
	{
		return PEJNILib.getTextRSACiphertext(source);
	}
	
	public static String getDesKey()
	{
		return PEJNILib.getDesKey();
	}

	public static String getMd5Hash(String source)
	{
		return PEJNILib.getTextMD5Hash(source);
	}

}
