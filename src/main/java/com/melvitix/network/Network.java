/*
 * Wraps a shared OkHttpClientManager and RequestUtil to make GET, POST and upload HTTP calls that
 * return a typed object, a Bitmap or a raw InputStream, either synchronously or through callbacks.
 * One shared instance, made by getInstance, holds two maps: headers added to every request, and
 * fixed parameters merged into every request's own parameters. Each request method merges the
 * fixed parameters into the caller's map, logs the call, builds a Request through RequestUtil and
 * hands it to the manager to run. Setup methods for TLS, timeouts, cookies, cancelling and logging
 * go straight to the manager singleton, so they affect every request it sends, not just this
 * object's.
 */
package com.melvitix.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvitix.network.okhttp.OkLog;
import com.squareup.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultBitmapCallback;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.melvitix.network.okhttp.util.RequestUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request facade. It keeps no connection state of its own: TLS, cookies and timeouts live in
 * OkHttpClientManager, and only the header and parameter maps are held here.
 */
public class Network {
    private static final String TAG = "Network";
    /**
     * Created on the first getInstance call and reused after that. It stays null until then, so a
     * Network built with the public constructor never fills this field.
     */
    private static Network network = null;
    /**
     * Handed to RequestUtil for every request. setHeaders replaces the whole map rather than
     * merging into it.
     */
    private Map<String, String> httpHeaders = new HashMap<>();
    /**
     * Fixed parameters merged into every request. Entries with a null value are skipped, and a
     * null or empty map turns merging off.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * The context is accepted but not stored or used. Default headers are set only by getInstance,
     * so an instance built here starts with an empty header map.
     */
    public Network(Context context) {
    }

    /**
     * The context matters only on the first call. Later calls return the same object whatever
     * context they pass.
     */
    public static Network getInstance(Context context) {
        if (network == null) {
            network = new Network(context);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Language", "zh-CN,zh;q=0.8");
            headers.put("Accept", "text/xml,application/json");
            headers.put("Connection", "Keep-Alive");
            // These defaults are kept only until setHeaders is called again, because that call
            // swaps in a new map. A caller who wants to keep them must include them in the new
            // map.
            network.setHeaders(headers);
        }
        return network;
    }

    /**
     * 关闭Host校验
     */
    public void closeHostnameVerifier() {
        OkHttpClientManager.getInstance().closeHostnameVerifier();
    }

    /**
     * 设置单向验证
     *
     * @param certificates
     */
    public void AuthenticationOneway(InputStream... certificates) {
        // One-way TLS: only the trusted certificates are passed, with no key store and empty
        // password and alias strings.
        OkHttpClientManager.getInstance().setCertificates(certificates, null, "", "");
    }

    public void AuthenticationBothway(InputStream keyStore, InputStream[] certificates, String keyStorePassword, String certificateAlias) {
        // Two-way TLS: the client key store and its password and alias are passed along with the
        // trusted certificates.
        OkHttpClientManager.getInstance().setCertificates(certificates, keyStore, keyStorePassword, certificateAlias);
    }

    /**
     * 获取指纹
     */
    public List<String> getFingerprints() {
        return OkHttpClientManager.getInstance().getFingerprints();
    }

    /**
     * 获取证书
     */
    public List<X509Certificate> getX509Certificates() {
        return OkHttpClientManager.getInstance().getCertificates();
    }

    /**
     * 设置全局请求体
     *
     * @param requestParams
     */
    public void setFixedRequestParams(Map<String, String> requestParams) {
        // Keeps the caller's map by reference, so later changes the caller makes to it show up in
        // later requests. Passing null turns off merging of fixed parameters.
        this.requestParams = requestParams;
    }

    /**
     * 设置请求头
     */
    public void setHeaders(Map<String, String> headers) {
        // Keeps the caller's map by reference, with the same effect for headers that
        // setFixedRequestParams has for parameters.
        this.httpHeaders = headers;
    }

    /**
     * 关闭日志
     */
    public void cancelLog() {
        // Sets a static flag in OkLog, so logging is turned off for all OkLog users in the
        // process, not just this instance. Nothing in this class turns it back on.
        OkLog.IsDebug = false;
    }

    /**
     * 设置超时时长
     *
     * @param time
     */
    public void setTimeOut(long time) {
        OkHttpClientManager.getInstance().setTimeOut(time);
    }

    /**
     * 清除cookies
     */
    public void clearCookies() {
        OkHttpClientManager.getInstance().clearCookies();
    }

    /**
     * 根据Tag取消请求
     */
    public void cancelRequest(Object tag) {
        // The tag is matched against the tag passed to the request methods when the request was
        // built.
        OkHttpClientManager.getInstance().cancelTag(tag);
    }

    /**
     * GET requests (synchronous)
     *
     * @param url
     * @param params
     * @param clazz  // return type
     */
    public <T> T requestGetSync(String url, Object tag, Map<String, String> params, Class<T> clazz) {
        // When the caller passes a map, the fixed parameters are written into that same map, so
        // the caller's map is changed in place.
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        // Fixed values override the caller's values for the same key. For example, caller {page=1,
        // token=a} with fixed {token=b, lang=null} becomes {page=1, token=b}. lang is dropped
        // because its value is null.
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetSync---url:" + url);
        OkLog.d(TAG, "requestGetSync---params:" + newParams);
        T responseBody = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestGetSync--request---headers:" + request.headers().toString());
            // The manager turns the response into an instance of clazz. An IOException from
            // building or running the request is logged and not rethrown.
            responseBody = OkHttpClientManager.getInstance().executeSync(request, clazz);
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetSync---IOException:" + e.getMessage());
        }
        // Returns null on failure, so callers cannot tell a failed request from a null result.
        return responseBody;
    }

    /**
     * GET requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestGetAsyn(String url, Object tag, Map<String, String> params, final ResultCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetAsyn---url:" + url);
        OkLog.d(TAG, "requestGetAsyn---params:" + newParams);
        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestGetSync--request---headers:" + request.headers().toString());
        // Returns at once. The callback gets the outcome from the manager's async run.
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * GET requests (synchronous)
     *
     * @param url
     * @param params
     */
    public Bitmap requestGetBitmapSync(String url, Object tag, Map<String, String> params) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetBitmapSync---url:" + url);
        OkLog.d(TAG, "requestGetBitmapSync---params:" + newParams);
        Bitmap bitmap = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestGetBitmapSync--request---headers:" + request.headers().toString());
            // A null callback means no download progress is reported for this call.
            InputStream responseBody = OkHttpClientManager.getInstance().executeStreamSync(request, null);
            if (responseBody != null) {
                // decodeStream returns null when the bytes are not an image, so a null Bitmap can
                // come back even after a successful request.
                bitmap = BitmapFactory.decodeStream(responseBody);
                // The stream is closed here once decoding is done, so only the decoded Bitmap
                // leaves this method.
                responseBody.close();
            }
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetBitmapSync---IOException:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * GET requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestGetBitmapAsyn(String url, Object tag, Map<String, String> params, final ResultBitmapCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetBitmapAsyn---url:" + url);
        OkLog.d(TAG, "requestGetBitmapAsyn---params:" + newParams);
        OkLog.d(TAG, "requestGetBitmapAsyn---httpHeaders:" + httpHeaders);
        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestGetBitmapAsyn--request---headers:" + request.headers().toString());
        // Wraps the Bitmap callback in a stream callback so the raw body can be decoded before the
        // caller sees it.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void downloadProgress(final float progress, final boolean done) {
                // Keeps the base class's progress handling before forwarding to the caller.
                super.downloadProgress(progress, done);
                // Progress is posted through the manager's delivery, so the caller's
                // downloadProgress runs wherever that delivery runs, not on the network thread.
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, done);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                // Unlike progress and response, errors go to the caller directly on the thread the
                // manager reports them on, without going through delivery.
                OkLog.e(TAG, "requestGetBitmapAsyn--onError----e:" + e.getMessage());
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream response) {
                OkLog.d(TAG, "requestGetBitmapAsyn--onResponse---response:" + response);
                if (response != null) {
                    // Decoding happens on the wrapper's callback thread before posting, so only
                    // the finished Bitmap is handed to the delivery thread.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response);
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            // onAfter always follows onResponse, in this order, in the same posted
                            // task.
                            callback.onResponse(bitmap);
                            callback.onAfter();
                        }
                    });
                } else {
                    // A null stream still reaches the caller as onResponse(null) followed by
                    // onAfter, so both run on every non-error path.
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null);
                            callback.onAfter();
                        }
                    });
                }
            }
        });
    }

    /**
     * GET requests (synchronous)
     *
     * @param url
     * @param params
     * @param callback 下载进度回调
     */
    public InputStream requestGetStreamSync(String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetStreamSync---url:" + url);
        OkLog.d(TAG, "requestGetStreamSync---params:" + newParams);
        InputStream responseBody = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestGetStreamSync--request---headers:" + request.headers().toString());
            // The stream is returned open. The caller owns it and must close it. The callback is
            // given to the manager for progress reporting.
            responseBody = OkHttpClientManager.getInstance().executeStreamSync(request, callback);
        } catch (IOException e) {
            OkLog.e(TAG, "requestGetStreamSync---IOException:" + e.getMessage());
            // The failure goes to the callback with a null request because the built request is
            // out of scope here. This path calls the callback without a null check, and the method
            // then returns null.
            callback.onError(null, e);
        }
        return responseBody;
    }

    /**
     * GET requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestGetStreamAsyn(String url, Object tag, Map<String, String> params, final ResultStreamCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestGetStreamAsyn---url:" + url);
        OkLog.d(TAG, "requestGetStreamAsyn---params:" + newParams);
        OkLog.d(TAG, "requestGetStreamAsyn---httpHeaders:" + httpHeaders);
        Request request = RequestUtil.getInstance().getRequestForGet(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestGetStreamAsyn--request---headers:" + request.headers().toString());
        // Only progress is re-posted through delivery. Errors and the stream itself go to the
        // caller's callback on the manager's callback thread.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void downloadProgress(final float progress, final boolean done) {
                super.downloadProgress(progress, done);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, done);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream response) {
                // The raw stream is passed on unread. Reading and closing it is up to the caller's
                // callback.
                callback.onResponse(response);
            }
        });
    }

    /**
     * POST requests (synchronous)
     *
     * @param url
     * @param params
     * @param clazz   // return type
     */
    public <T> T requestPostSync(String url, Object tag, Map<String, String> params, Class<T> clazz) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostSync---url:" + url);
        OkLog.d(TAG, "requestPostSync---params:" + newParams);
        T responseBody = null;
        try {
            // Same flow as requestGetSync, except RequestUtil builds a POST from the merged map.
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestPostSync--request---headers:" + request.headers().toString());
            responseBody = OkHttpClientManager.getInstance().executeSync(request, clazz);
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostSync---IOException:" + e.getMessage());
        }
        return responseBody;
    }

    /**
     * POST String:json (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestPostAsyn(String url, Object tag, String params, ResultCallback callback) {
        JsonObject newObject;
        // A null or empty string gives an empty JSON object. Any other string must parse as a JSON
        // object: Gson throws if the JSON is malformed or is not an object, such as an array.
        if (params != null && !"".equals(params)) {
            newObject = new JsonParser().parse(params).getAsJsonObject();
        } else {
            newObject = new JsonObject();
        }
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    // addProperty replaces a key that is already there and stores fixed values as
                    // JSON strings. For example, {"a":1,"uid":"x"} with fixed uid=y becomes
                    // {"a":1,"uid":"y"}.
                    newObject.addProperty(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostAsyn---url:" + url);
        OkLog.d(TAG, "requestPostAsyn---params:" + newObject);
        // The merged object is sent as one string body through the String overload of
        // getRequestForPost, not as a form map.
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newObject.toString(), httpHeaders);
        OkLog.d(TAG, "requestPostAsyn--request---headers:" + httpHeaders.toString());
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * POST requests (synchronous)
     *
     * @param url
     * @param params
     */
    public Bitmap requestPostBitmapSync(String url, Object tag, Map<String, String> params) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostStreamSync---url:" + url);
        OkLog.d(TAG, "requestPostStreamSync---params:" + newParams);
        Bitmap bitmap = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestPostStreamSync--request---headers:" + request.headers().toString());
            // Same decode-and-close steps as requestGetBitmapSync, on a POST request, with no
            // progress callback.
            InputStream responseBody = OkHttpClientManager.getInstance().executeStreamSync(request, null);
            if (responseBody != null) {
                bitmap = BitmapFactory.decodeStream(responseBody);
                responseBody.close();
            }
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostStreamSync---IOException:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * POST requests (synchronous)
     *
     * @param url
     * @param params
     * @param callback 下载进度回调
     */
    public InputStream requestPostStreamSync(String url, Object tag, Map<String, String> params, ResultStreamCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostStreamSync---url:" + url);
        OkLog.d(TAG, "requestPostStreamSync---params:" + newParams);
        InputStream responseBody = null;
        try {
            Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
            OkLog.d(TAG, "requestPostStreamSync--request---headers:" + request.headers().toString());
            // On IOException this method only logs and returns null. Unlike requestGetStreamSync,
            // it does not pass the error to the callback.
            responseBody = OkHttpClientManager.getInstance().executeStreamSync(request, callback);
        } catch (IOException e) {
            OkLog.e(TAG, "requestPostStreamSync---IOException:" + e.getMessage());
        }
        return responseBody;
    }

    /**
     * POST requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestPostBitmapAsyn(String url, Object tag, Map<String, String> params, final ResultBitmapCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostBitmapAsyn---url:" + url);
        OkLog.d(TAG, "requestPostBitmapAsyn---params:" + newParams);
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestPostBitmapAsyn--request---headers:" + request.headers().toString());
        // Same wrapping as requestGetBitmapAsyn: decode on the callback thread, then post
        // onResponse and onAfter together through delivery.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void downloadProgress(final float progress, final boolean done) {
                super.downloadProgress(progress, done);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, done);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                OkLog.e(TAG, "requestPostBitmapAsyn--onError----e:" + e.getMessage());
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream response) {
                OkLog.d(TAG, "requestPostBitmapAsyn--onResponse---response:" + response);
                if (response != null) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(response);
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(bitmap);
                            callback.onAfter();
                        }
                    });
                } else {
                    OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(null);
                            callback.onAfter();
                        }
                    });
                }
            }
        });
    }

    /**
     * POST requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestPostAsyn(String url, Object tag, Map<String, String> params, ResultCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostAsyn---url:" + url);
        OkLog.d(TAG, "requestPostAsyn---params:" + newParams);
        // Map overload of requestPostAsyn. The merged map is given to the Map form of
        // getRequestForPost instead of being turned into JSON.
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestPostAsyn--request---headers:" + httpHeaders.toString());
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }

    /**
     * POST requests (asynchronous)
     *
     * @param url
     * @param params
     */
    public void requestPostStreamAsyn(String url, Object tag, Map<String, String> params, final ResultStreamCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestPostStreamAsyn---url:" + url);
        OkLog.d(TAG, "requestPostStreamAsyn---params:" + newParams);
        Request request = RequestUtil.getInstance().getRequestForPost(url, tag, newParams, httpHeaders);
        OkLog.d(TAG, "requestPostStreamAsyn--request---headers:" + request.headers().toString());
        // Same forwarding as requestGetStreamAsyn: only progress goes through delivery, and the
        // stream reaches the caller unread.
        OkHttpClientManager.getInstance().executeStreamAsyn(request, new ResultStreamCallback() {
            @Override
            public void downloadProgress(final float progress, final boolean done) {
                super.downloadProgress(progress, done);
                OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(progress, done);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }

            @Override
            public void onResponse(InputStream response) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 根据key-value进行文件上传
     *
     * @param url
     * @param fileParams
     * @param callback
     */
    public void requestUploadFile(String url, Object tag, Map<String, String> params, Map<String, File> fileParams, final ResultCallback callback) {
        Map<String, String> newParams = params;
        if (newParams == null) newParams = new HashMap<String, String>();
        if (requestParams != null && !requestParams.isEmpty()) {
            for (String key : requestParams.keySet()) {
                if (requestParams.get(key) != null) {
                    newParams.put(key, requestParams.get(key));
                }
            }
        }
        OkLog.d(TAG, "requestUploadFile---url:" + url);
        OkLog.d(TAG, "requestUploadFile---params:" + newParams);
        // The callback goes both to RequestUtil, while the upload request is built with the merged
        // parameters and the file map, and to the manager to get the result.
        Request request = RequestUtil.getInstance().getRequestForUpload(url, tag, newParams, httpHeaders, fileParams, callback);
        OkLog.d(TAG, "requestUploadFile--request---headers:" + request.headers().toString());
        // Returns at once. The outcome of the upload reaches the callback through the manager's
        // async run.
        OkHttpClientManager.getInstance().executeAsyn(request, callback);
    }
}
