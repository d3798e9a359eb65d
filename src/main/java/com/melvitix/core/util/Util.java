/*
 * Static helpers convert dp to pixels, read assets as streams, strings, bitmaps or JSON, and
 * append URL-encoded query parameters to a request URI. The asset readers catch IOException and
 * return null or an empty string rather than throwing.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class Util {
	/**
	 * True for null or zero-length text.
	 */
	private static boolean CheckisEmptyorNull(String content) {
		boolean flag = false;
		if (content == null || content.length() == 0
				|| "".equals(content)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dipValue
	 *            （DisplayMetrics类中属性density）
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据文件名从assets返回InputStream对象
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static InputStream getAssetsInputStream(Context context, String name) {
		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		try {
			in = assetManager.open(name);
		} catch (IOException e) {
		}
		// Null if the asset cannot be opened; otherwise the caller owns the stream and must close
		// it.
		return in;
	}

	/**
	 * 根据文件名从assets读取字符串
	 * 
	 * @param context
	 * @param fileName
	 * @return String
	 */
	public static String getAssetsString(Context context, String fileName) {
		InputStream in;
		String string = "";
		try {
			in = context.getResources().getAssets().open(fileName);
			// The buffer is sized from available() and filled by a single read; any IOException
			// leaves the result as the empty string.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			string = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (IOException e) {
		}
		return string;
	}

	/**
	 * 根据图片名称将assets文件夹中的图片转换为bitmap
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap getImageFromAssets(Context context, String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// A missing asset is logged and null is returned; decodeStream can also yield null for
			// data it cannot decode.
			LogUtil.e("Util", "assets文件缺失，fileName:" + fileName);
		}
		return image;
	}

	/**
	 * 接口请求地址拼装，参数名和值经URL编码（空格为%20）
	 * 
	 * @param uri
	 * @param params
	 * @return
	 */
	public static String getRequestUrl(String uri, Map<String, String> params) {
		String url = uri;
		Set<Entry<String, String>> set = params.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String value = entry.getValue();
			// Null or empty values are sent as a single space, which Uri.encode turns into %20.
			if (CheckisEmptyorNull(value)) {
				value = " ";
			}
			// Every pair ends with "&", so uri should already end in "?" or "&": "/p?" with a=1
			// and b empty gives "/p?a=1&b=%20&" before trimming, with pairs in the map's iteration
			// order.
			url += Uri.encode(entry.getKey()) + "=" + Uri.encode(value) + "&";
		}
		// Drops the trailing "&"; one character is always removed, so the map is expected to hold
		// at least one entry.
		url = url.substring(0, url.length() - 1);
		return url;
	}

	/**
	 * An instance method, unlike the other helpers; it prints the stack trace and returns null if
	 * the asset is missing or does not hold a JSON object.
	 */
	public JSONObject getAssetsJson(Context context, String fileName) {
		String json;
		JSONObject jsonObject = null;
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			json = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
			jsonObject = new JSONObject(json);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
