/*
 * Reads the reply to a POST request. It checks that the body is non-empty JSON with a _RejCode,
 * then routes by code to the caller's callback, a re-login or forced-logout dialog, the activity's
 * session check, or an error hint. Every exit hides the mask dialog except a success with
 * hideDialogOnSuccess false, where the caller must hide it.
 */
package com.lansabex.ui.util;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.NetWorkUtil.ResultCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lansabex.callback.JsonResultCallback;

class PostResponseHandler implements ResultCallBack {

    private final BaseActivity activity;
    private final JsonResultCallback callback;
    private final boolean hideDialogOnSuccess;
    private final String functionName;

    PostResponseHandler(BaseActivity activity, JsonResultCallback callback,
                        boolean hideDialogOnSuccess, String functionName) {
        this.activity = activity;
        this.callback = callback;
        this.hideDialogOnSuccess = hideDialogOnSuccess;
        this.functionName = functionName;
    }

    /**
     * A network failure only hides the mask. Neither onSuccess nor onFailure of the callback is
     * called.
     */
    @Override
    public void onError(Object error) {
        activity.hideMaskDialog();
    }

    @Override
    public void onSuccess(Object res) {
        if (res == null || "".equals(res.toString())) {
            AlertUtil.ShowHintDialog(activity, "报文为空", null);
            activity.hideMaskDialog();
            return;
        }

        final JSONObject jsonData;
        try {
            jsonData = new JSONObject(res.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            AlertUtil.ShowHintDialog(activity, "解析报文异常", null);
            activity.hideMaskDialog();
            return;
        }

        if (!jsonData.has("_RejCode")) {
            AlertUtil.ShowHintDialog(activity, "非法报文", null);
            activity.hideMaskDialog();
            return;
        }

        try {
            if (jsonData.optString("_RejCode").equals("000000")) {
                // If callback.onSuccess throws, the catch below reports it as a parse error and
                // hides the mask, even though the reply was valid.
                callback.onSuccess(jsonData);
                if (hideDialogOnSuccess){
                	activity.hideMaskDialog();                	
                }
                return;
            }

            if (jsonData.optString("_RejCode").equals("999999")) {
            	// getJSONArray and getJSONObject(0) throw if jsonError is missing or empty. That
            	// exception reaches the catch below, which shows the generic parse-error hint.
            	JSONArray jsArray = jsonData.getJSONArray("jsonError");
            	JSONObject error = jsArray.getJSONObject(0);
            	// An error object without _exceptionMessageCode shows no dialog and does not call
            	// onFailure; only the mask is hidden.
            	if (error.has("_exceptionMessageCode")) {
					if (error.optString("_exceptionMessageCode").equals("role.invalid_user")) {
						AlertUtil.ShowHintDialog(activity, error.optString("_exceptionMessage"), 
								new ReLoginCallback(this, activity,functionName));
					}else if(error.optString("_exceptionMessageCode").equals("validation.login.forceout")){
                        AlertUtil.ShowHintDialog(activity, error.optString("_exceptionMessage"),
                                new ForcedLogoutCallback(this, functionName, activity));
                        activity.hideMaskDialog();
                    }else {
						// Only this ordinary business error reaches callback.onFailure. The
						// re-login and forced-logout cases are handled here without telling the
						// caller.
						AlertUtil.ShowHintDialog(activity, error.optString("_exceptionMessage"), null);
						this.callback.onFailure(error);
					}
            	}
            	
            	activity.hideMaskDialog();
                return;
            }

            if (jsonData.optString("_RejCode").equals("888888")) {
                // An expired session: the message, then logout and the login screen.
                activity.checkResponse(jsonData);
                activity.hideMaskDialog();
                return;
            }

            // Any other code counts as a rejection. It shows _exceptionMessage if present and
            // never calls the callback; a missing jsonError throws into the catch.
            final JSONArray rejArray = jsonData.getJSONArray("jsonError");
            final JSONObject rejMessage = rejArray.getJSONObject(0);
            if (rejMessage.has("_exceptionMessage")) {
                AlertUtil.ShowHintDialog(activity, rejMessage.optString("_exceptionMessage"), null);
            } 
            activity.hideMaskDialog();
            return;
        } catch (Exception e) {
        	AlertUtil.ShowHintDialog(activity, "解析报文异常", null);
        	activity.hideMaskDialog();
        	return;
        }
    }

}
