/*
 * Builds StateListDrawable selectors for the pressed and checked states, and looks up resource ids
 * by name. Each selector adds its specific state first and the empty set last, because the first
 * matching entry wins and an empty set matches any state.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 图片选择器等图片工具
 */
public class ImageUtil {

	private static ImageUtil imageUtil = null;

	public static ImageUtil getInstance() {
		if (imageUtil == null) {
			imageUtil = new ImageUtil();
		}
		return imageUtil;
	}

	/**
	 * 背景选择器：按下时显示变暗的同一图片
	 */
	public Drawable getStateListDrawable(Drawable drawable) {
		StateListDrawable states = new StateListDrawable();
		// Without a constant state no copy can be made, so no pressed look is added.
		if (drawable.getConstantState() != null) {
			// mutate gives the copy its own state, so the gray MULTIPLY filter darkens only the
			// pressed image.
			Drawable pressed = drawable.getConstantState().newDrawable().mutate();
			pressed.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		states.addState(new int[] {}, drawable);
		return states;
	}

	/**
	 * 单选/复选按钮选择器：选中时显示checked，否则显示normal
	 */
	public Drawable getRadioButtonBg(Drawable normal, Drawable checked) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked }, checked);
		states.addState(new int[] {}, normal);
		return states;
	}

	/**
	 * 按名称和类型(drawable、anim、id...)取资源Id，找不到时为0
	 */
	public int getResourcesId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
