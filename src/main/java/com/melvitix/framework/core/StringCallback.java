/*
 * Ignores the returned Intent and hands a string fixed at construction to a CallBackString; it
 * behaves like CameraStringCallback but does not log.
 */
package com.melvitix.framework.core;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.callback.CallBackString;

class StringCallback implements CallBackIntent {
    final PhotoHelper owner;
    private final String value;
    private final CallBackString callback;

    StringCallback(PhotoHelper photoHelper, CallBackString callback, String string) {
        this.owner = photoHelper;
        this.callback = callback;
        this.value = string;
    }

    @Override
    public void onResult(Intent intent) {
        // Runs even when intent is null.
        callback.onResult(this.value);
    }
}
