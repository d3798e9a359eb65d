/*
 * Static checks that run before a plugin method executes; each one logs an error when its check
 * fails.
 */
package com.melvitix.framework.core;

import android.app.Activity;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

public class PluginValidator {

    private static void logError(String tag, String error) {
        LogHelper.error(tag, "Exception:" + error);
    }

    /**
     * Returns true when the activity's class implements ActivityInterface. The activity must not
     * be null, because its class is read directly.
     */
    public static boolean checkActivity(String errorTag, Activity activity) {
        if (ActivityInterface.class.isAssignableFrom(activity.getClass()))
            return true;
        else {
            logError(errorTag, "ActivityInterface接口转换失败，activity未实现ActivityInterface接口！");
        }
        return false;
    }

    /**
     * This has the opposite sense to checkActivity. True means the entity is unusable: it is null,
     * or it holds neither a web view nor an activity. False means at least one of them is set.
     */
    public static boolean checkEntity(String errorTag, PluginEntity entity) {
        if (entity == null) {
            logError(errorTag, "entity为空，无法执行插件方法！");
            return true;
        } else {
            if (entity.getWebView() == null && entity.getActivity() == null) {
                logError(errorTag, "entity-webview和activity对象为空，无法执行插件方法！");
                return true;
            }
        }
        return false;
    }
}
