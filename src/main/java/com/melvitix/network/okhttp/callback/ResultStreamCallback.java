package com.melvitix.network.okhttp.callback;

import java.io.InputStream;

/**
 * 数据流请求回调
 */
public abstract class ResultStreamCallback extends ResultCallback<InputStream> {
}
