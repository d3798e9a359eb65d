/*
 * Callback contract for requests: onError, or onResponse with the result. onAfter and
 * downloadProgress are optional hooks that do nothing unless overridden.
 */
package com.melvitix.network.okhttp.callback;

import com.squareup.okhttp.Request;

/**
 * 请求结果回调
 *
 * @param <T> 响应的类型
 */
public abstract class ResultCallback<T> {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    /**
     * 响应处理完成后调用
     */
    public void onAfter() {
    }

    /**
     * 上传或下载进度，progress为0到1
     */
    public void downloadProgress(float progress, boolean done) {
    }
}
