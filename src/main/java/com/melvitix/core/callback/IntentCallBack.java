/*
 * Controller.startAction wraps one of these to read the action's result string.
 */
package com.melvitix.core.callback;

import android.content.Intent;

/**
 * Receives the Intent an activity started for a result returned with RESULT_OK.
 */
public interface IntentCallBack {

	public void onIntent(Intent data);
}
