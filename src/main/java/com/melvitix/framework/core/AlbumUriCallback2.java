/*
 * Delivers the data Uri from an Intent returned by an album pick to a CallBackUri. When the Intent
 * is null it logs an error and makes no callback.
 */
package com.melvitix.framework.core;

import android.content.Intent;
import android.net.Uri;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.callback.CallBackUri;

class AlbumUriCallback2 implements CallBackIntent {
    final PhotoHelper owner;
    private final CallBackUri callback;

    AlbumUriCallback2(PhotoHelper photoHelper, CallBackUri callback) {
        this.owner = photoHelper;
        this.callback = callback;
    }

    @Override
    public void onResult(Intent intent) {
        if (intent != null) {
            Uri result = intent.getData();
            // getData() may itself be null, and it is passed through unchanged.
            this.callback.onResult(result);
        } else {
            LogHelper.error("PhotoUtil", "相册返回Intent为空！");
        }
    }
}
