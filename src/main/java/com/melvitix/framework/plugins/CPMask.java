/*
 * Shows or hides a loading mask on the calling activity for web-bridge requests. Each method
 * checks the activity with PluginValidator, casts it to ActivityInterface and posts the dialog
 * call to the UI thread, then replies at once with an empty string.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.core.PluginValidator;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>
 * Title: CPMask
 * </p>
 * <p>
 * Description: 遮罩相关插件
 * </p>
 */
public class CPMask extends CSIIPlugin {

    private static final String TAG = "WebBridge-CPMask";

    public CPMask() {
        super();
    }

    /**
     * 显示动态遮罩
     *
     * @param entity
     */
    public void ShowMask(PluginEntity entity) {

        LogHelper.debug(TAG, "ShowMask");
        final Activity activity = entity.getActivity();
        if (PluginValidator.checkActivity(TAG, activity)) {
            final ActivityInterface ai = (ActivityInterface) activity;
            // Posted with runOnUiThread, so the dialog is touched on the UI thread whatever thread
            // this method runs on.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ai.showMaskDialog();
                }
            });

            // The reply is sent right after posting, so it can reach the caller before the mask is
            // actually shown.
            if (entity.getCallback() != null) {
                entity.getCallback().callback("");
            }
        }
    }

    /**
     * 隐藏动态遮罩
     *
     * @param entity
     */
    public void HideMask(PluginEntity entity) {

        LogHelper.debug(TAG, "HideMask");
        final Activity activity = entity.getActivity();
        if (PluginValidator.checkActivity(TAG, activity)) {
            final ActivityInterface ai = (ActivityInterface) activity;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ai.hideMaskDialog();
                }
            });

            // Same early reply as in ShowMask; the hide may still be pending when the caller hears
            // back.
            if (entity.getCallback() != null) {
                entity.getCallback().callback("");
            }

        }
    }
}
