/*
 * Action results arrive here as a String, or null when none came back.
 */
package com.melvitix.core.callback;

/**
 * Receives the result of an action, a plugin command or a notification.
 */
public interface ObserverCallback {

	public void setResult(Object result);
}
