package com.melvitix.network.okhttp.callback;

import android.graphics.Bitmap;

/**
 * 图片请求回调
 */
public abstract class ResultBitmapCallback extends ResultCallback<Bitmap> {
}
