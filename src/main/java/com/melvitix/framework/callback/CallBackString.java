/*
 * Hands one String result, such as a photo path, back to the caller.
 */
package com.melvitix.framework.callback;

public interface CallBackString {

	void onResult(String result);
}
