/*
 * Delivers a plugin's result through onResult, or its failure reason through onField.
 */
package com.melvitix.framework.callback;

/**
 * Result of a native plugin called from native code.
 */
public interface PluginCallBack {

	void onResult(Object data);

	/** Called when the plugin fails, with the reason. */
	void onField(String msg);
}
