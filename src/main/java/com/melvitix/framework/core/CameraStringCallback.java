/*
 * Logs the end of a camera capture and passes a string fixed at construction to a CallBackString.
 */
package com.melvitix.framework.core;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.callback.CallBackString;

class CameraStringCallback implements CallBackIntent {
    final PhotoHelper owner;
    private final String value;
    private final CallBackString callback;

    CameraStringCallback(PhotoHelper photoHelper, CallBackString callback, String string) {
        this.owner = photoHelper;
        this.callback = callback;
        this.value = string;
    }

    @Override
    public void onResult(Intent intent) {
        LogHelper.debug("PhotoUtil", "拍照结束");
        // The Intent is never read, so the stored value is delivered even when intent is null.
        callback.onResult(this.value);
    }
}
