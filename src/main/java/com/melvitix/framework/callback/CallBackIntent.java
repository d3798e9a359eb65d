/*
 * Hands one Intent back to the caller through a single onResult call.
 */
package com.melvitix.framework.callback;

import android.content.Intent;

public interface CallBackIntent {

	void onResult(Intent data);
}
