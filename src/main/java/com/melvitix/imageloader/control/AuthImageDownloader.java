/*
 * Image downloader that passes the context and the caller's connect and read timeouts straight to
 * Universal Image Loader's BaseImageDownloader, adding nothing.
 */
package com.melvitix.imageloader.control;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器，连接与读取超时由调用者给出
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
