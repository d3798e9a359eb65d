/*
 * Converts UTF-8 bytes to and from strings, wraps a Bitmap as a Drawable, and turns a Bitmap into
 * PNG Base64 text and back. Null input gives an empty result or null instead of an exception. The
 * Base64 pair round-trips: bitmaptoString writes unwrapped text, and stringtoBitmap decodes it
 * with default flags.
 */
package com.melvitix.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 数据格式转换：字节与字符串、Bitmap与Drawable、Bitmap与Base64字符串
 */
public class FormatTools {

	private static final String TAG = "FormatTools";
	private static FormatTools tools = null;

	public static FormatTools getInstance() {
		if (tools == null) {
			tools = new FormatTools();
		}
		return tools;
	}

	/**
	 * UTF-8字节转字符串，null得到""
	 */
	public String Bytes2String(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java runtime, so this fallback only satisfies the checked
			// exception.
			return new String(bytes);
		}
	}

	/**
	 * 字符串转UTF-8字节，null得到空数组
	 */
	public byte[] String2Bytes(String str) {
		if (str == null) {
			return new byte[0];
		}
		try {
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}

	public Drawable Bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Bitmap压缩为PNG后的Base64字符串(无换行)，null得到""
	 */
	public String bitmaptoString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value, so decoding the string gives back the
		// same pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Base64字符串转Bitmap，无法解析时为null
	 */
	public Bitmap stringtoBitmap(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}
		try {
			// Malformed Base64 throws IllegalArgumentException, which is caught below; valid
			// Base64 that is not an image makes decodeByteArray return null.
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "stringtoBitmap:" + e.getMessage());
			return null;
		}
	}
}
