/*
 * Computes MD5 digests of files, strings or byte arrays and returns them as lowercase hex. All
 * three share one static MessageDigest created when the class loads. Each digest() call resets
 * that instance, so the next call starts from an empty state.
 */
package com.melvitix.framework.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{

	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	protected static MessageDigest digest = null;
	static{
		try{
			digest = MessageDigest.getInstance("MD5");
		}catch (NoSuchAlgorithmException e){
			e.printStackTrace();
		}
	}
	
	public static String digestFile(File file) throws IOException{
		FileInputStream fis = new FileInputStream(file);
		try {
			FileChannel ch = fis.getChannel();
			
			// Maps the whole file read-only so update consumes it in one pass; the length is taken
			// from the file at this moment.
			MappedByteBuffer bb = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			digest.update(bb);
			return hexOf(digest.digest());
		} finally {
			fis.close();
		}
	}

	public static String digestString(String src){
		// Uses the platform default charset, so the same text can give different hashes under
		// different charsets.
		return digestBytes(src.getBytes());
	}
	
	public static String digestBytes(byte[] src){
		digest.update(src);
		return hexOf(digest.digest());
	}

	private static String bytesToHex(byte[] bytes, int offset, int length)
  {
      final StringBuffer sb = new StringBuffer(length * 2);
      final int end = offset + length;
      for (int i = offset; i < end; i++) {
          appendHexByte(bytes[i], sb);
      }
      return sb.toString();
  }

	private static void appendHexByte(byte b, StringBuffer sb)
  {
      // Masking with 0xf0 before the shift keeps sign-extended bits out of the index; for example
      // byte -1 (0xff) gives index 15 for both halves, producing "ff".
      final char hi = hexDigits[(b & 0xf0) >> 4];
      final char lo = hexDigits[b & 0xf];
      sb.append(hi);
      sb.append(lo);
  }

	private static String hexOf(byte[] data)
  {
      return bytesToHex(data, 0, data.length);
  }
}
