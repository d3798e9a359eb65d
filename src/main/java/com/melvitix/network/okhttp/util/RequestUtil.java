/*
 * Builds OkHttp Request objects for three cases: a GET with query parameters, a POST with a JSON
 * or form-encoded body, and a multipart upload with files. Each builder copies the non-null header
 * entries into a new Headers set, attaches the caller's tag and returns the request without
 * sending it. One shared instance is created lazily by getInstance. No other state is kept, so the
 * methods can be called in any order.
 */
package com.melvitix.network.okhttp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.progress.ProgressRequestBody;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;

public class RequestUtil {
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static RequestUtil requestUtil = null;

	public static RequestUtil getInstance() {
		if (requestUtil == null) {
			requestUtil = new RequestUtil();
		}

		return requestUtil;
	}

	/**
	 * Media type for the JSON POST body, so the body string is encoded as UTF-8.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public Request getRequestForGet(String url, Object tag, Map<String, String> params, Map<String, String> headers) {

		Request.Builder builder = new Request.Builder();

		if (params != null) {
			// 传入的查询参数
			StringBuilder stringBuilder = new StringBuilder();

			if (url.contains("?")) {
				stringBuilder.append(url + "&");
			} else {
				stringBuilder.append(url + "?");
			}

			if (params != null && params.isEmpty() == false) {
				for (String key : params.keySet()) {
					stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key))).append("&");
				}
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			url = stringBuilder.toString();
		}

		builder.url(url);
		builder.tag(tag);

		Headers.Builder headerBuilder = new Headers.Builder();

		if (headers != null && headers.isEmpty() == false) {
			for (String key : headers.keySet()) {
				// Entries with a null value are skipped, so only headers that have a value reach
				// the request.
				if (headers.get(key) != null)
					headerBuilder.add(key, headers.get(key));
			}
		}
		builder.headers(headerBuilder.build());

		return builder.build();
	}

	public Request getRequestForPost(String url, Object tag, String jsonBody, Map<String, String> headers) {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url can not be empty!");
		}

		Request.Builder builder = new Request.Builder();

		Headers.Builder headerBuilder = new Headers.Builder();

		if (headers != null && headers.isEmpty() == false) {
			for (String key : headers.keySet()) {
				if (headers.get(key) != null)
					headerBuilder.add(key, headers.get(key));
			}
		}
		builder.headers(headerBuilder.build());
		// 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
		// json为String类型的json数据
		if (jsonBody == null || "".equals(jsonBody)) {
			jsonBody = new JsonObject().toString();
		}
		RequestBody requestBody = RequestBody.create(JSON, jsonBody);

		builder.url(url).tag(tag).post(requestBody);

		return builder.build();
	}

	/**
	 * This overload is chosen when the body is a map. Entries with non-null values become a
	 * form-encoded body, and a null or empty map posts an empty form.
	 */
	public Request getRequestForPost(String url, Object tag, Map<String, String> bodys, Map<String, String> headers) {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url can not be empty!");
		}

		Request.Builder builder = new Request.Builder();

		Headers.Builder headerBuilder = new Headers.Builder();

		if (headers != null && headers.isEmpty() == false) {
			for (String key : headers.keySet()) {
				if (headers.get(key) != null)
					headerBuilder.add(key, headers.get(key));
			}
		}
		builder.headers(headerBuilder.build());

		FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();

		if (bodys != null && bodys.isEmpty() == false) {
			for (String key : bodys.keySet()) {
				if (bodys.get(key) != null)
					bodyBuilder.add(key, bodys.get(key));
			}
		}
		RequestBody requestBody = bodyBuilder.build();

		builder.url(url).tag(tag).post(requestBody);

		return builder.build();
	}

	/**
	 * Looks up the name's extension in the JDK file-name map, so "a.png" gives "image/png". An
	 * unknown extension falls back to "application/octet-stream".
	 */
	private String guessMimeType(String fileName) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(fileName);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	public Request getRequestForUpload(String url, Object tag, Map<String, String> bodys, Map<String, String> headers, Map<String, File> files, ResultCallback callback) {
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url can not be empty!");
		}

		Request.Builder builder = new Request.Builder();

		Headers.Builder headerBuilder = new Headers.Builder();

		if (headers != null && headers.isEmpty() == false) {
			for (String key : headers.keySet()) {
				if (headers.get(key) != null)
					headerBuilder.add(key, headers.get(key));
			}
		}
		builder.headers(headerBuilder.build());

		MultipartBuilder bodyBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

		// Each text field becomes a form-data part named by its key, with no content type of its
		// own.
		if (bodys != null && bodys.isEmpty() == false) {
			for (String key : bodys.keySet()) {
				if (bodys.get(key) != null)
					bodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(null, bodys.get(key)));
			}
		}
		if (files != null) {
			RequestBody fileBody = null;
			// Each file becomes a part named by its map key, carrying the file's own name and a
			// type guessed from that name.
			for (String key : files.keySet()) {
				File file = files.get(key);
				String fileName = file.getName();
				fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
				bodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + fileName + "\""), fileBody);
			}
		}
		RequestBody requestBody = bodyBuilder.build();

		// The whole multipart body is wrapped in ProgressRequestBody together with the callback;
		// this is the only place the callback is used here.
		builder.url(url).tag(tag).post(new ProgressRequestBody(requestBody, callback));

		return builder.build();
	}

}
