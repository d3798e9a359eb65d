/*
 * Turns an album pick result into a file Uri. It reads the Intent's content Uri, asks the owning
 * PhotoHelper to resolve it to a filesystem path using the activity, wraps that path in a File and
 * hands Uri.fromFile of it to the CallBackUri. A null Intent is logged, and no callback is made.
 */
package com.melvitix.framework.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.callback.CallBackUri;

import java.io.File;

class PictureUriCallback implements CallBackIntent {
    final PhotoHelper owner;
    private final Activity activity;
    private final CallBackUri callback;

    PictureUriCallback(PhotoHelper photoHelper, Activity activity, CallBackUri callback) {
        this.owner = photoHelper;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Intent intent) {
        if (intent != null) {
            LogHelper.debug("PhotoUtil", "getPicture:" + intent.getData());
            Uri originalUri = intent.getData();
            String url = this.owner.getPathFromUri(this.activity, originalUri);
            LogHelper.debug("PhotoUtil", "文件url：" + url);
            File file = new File(url);
            // The callback receives a file-scheme Uri built from the resolved path, not the Uri
            // the album returned.
            Uri result = Uri.fromFile(file);
            callback.onResult(result);
        } else {
            LogHelper.error("PhotoUtil", "相册返回Intent为空！");
        }
    }
}
