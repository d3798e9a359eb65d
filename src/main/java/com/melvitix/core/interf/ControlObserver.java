package com.melvitix.core.interf;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;

/**
 * Registered with the Controller; receives every notification sent through it.
 */
public interface ControlObserver {

	/**
	 * @param ac the activity that sent the notification
	 */
	public void execute(BaseActivity ac, String id, String params, ObserverCallback callBack);
}
