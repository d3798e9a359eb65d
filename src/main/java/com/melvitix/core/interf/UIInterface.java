/*
 * Implementations set the title text and toggle the back button's visibility.
 */
package com.melvitix.core.interf;

/**
 * Title bar of a screen that pages may change.
 */
public interface UIInterface {

	public void SetTitle(String title);

	public void HideBackButton();

	public void ShowBackButton();
}
