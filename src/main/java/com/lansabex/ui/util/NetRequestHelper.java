/*
 * Sends a POST to Constant.Ip plus the given path, showing the activity's mask dialog first if
 * asked. The reply goes to a PostResponseHandler, which checks it and then calls the caller's
 * callback.
 */
package com.lansabex.ui.util;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.NetWorkUtil;

import com.lansabex.callback.JsonResultCallback;

import java.util.Map;

public class NetRequestHelper {
    public static void sendPostRequest(BaseActivity activity, String path,
    		Map<String, String> params,
    		boolean showMaskDialog, boolean postHideDialog,
    		JsonResultCallback callback) {
        if (showMaskDialog){
        	activity.showMaskDialog();        	
        }
        // The path also serves as the function name that the logout dialogs use to decide how to
        // leave the screen.
        NetWorkUtil.getInstance(activity).requestPost(Constant.Ip + path, "", params, 
        		new PostResponseHandler(activity, callback, postHideDialog, path));
    }
}
