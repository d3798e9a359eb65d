/*
 * WVJBWebViewClient calls onFailure on load errors, and onSuccess after an error-free finish.
 */
package com.melvitix.framework.intf;

/**
 * Told when a page has finished loading, or failed to.
 */
public interface OnLoadUrlFinishListener {

	void onSuccess();

	void onFailure();
}
