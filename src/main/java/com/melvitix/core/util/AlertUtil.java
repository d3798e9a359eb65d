/*
 * Shows user messages in two forms: modal dialogs drawn by the shared DialogManager singleton, and
 * toasts with a custom rounded dark label. Each dialog method wraps the caller's AlertCallBack in
 * an onAlertClickListener that forwards clicks. The short overloads supply default button and
 * title texts and defer to the full overloads. The toast helpers build a TextView whose rounded
 * background is sized by converting dp to pixels for the current screen density.
 */
package com.melvitix.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.framework.callback.onAlertClickListener;
import com.melvitix.framework.manager.DialogManager;

@SuppressLint("ResourceAsColor")
public class AlertUtil
{

	/**
	 * Receives the button results. Only the dialog methods call it, and they forward each click as
	 * it arrives.
	 */
	public interface AlertCallBack
	{
		public void onPositive();

		public void onNegative();
	}

	public static void ShowAlertDialog(Activity activity, String Message, final AlertCallBack callBack)
	{
		ShowAlertDialog(activity, "确定", "取消", "温馨提示", Message, callBack);
	}

	/**
	 * Passes true as the flag to showAlertDialog; the one-button variant passes false. Each click
	 * reaches the callback, and a null callback is allowed.
	 */
	public static void ShowAlertDialog(Activity activity, String positiveText, String negativeText, String title, String Message,
			final AlertCallBack callback)
	{
		DialogManager
				.getInstance()
				.showAlertDialog(activity, title, Message, positiveText, negativeText, true, new onAlertClickListener()
				{
					@Override
					public void onPositive()
					{
						// The null check lets callers show a dialog without caring about the
						// result.
						if (callback != null)
						{
							callback.onPositive();
						}
					}

					@Override
					public void onNegative()
					{
						if (callback != null)
						{
							callback.onNegative();
						}
					}
				});
	}

	public static void ShowHintDialog(Activity activity, String Message, final AlertCallBack callBack)
	{
		ShowHintDialog(activity, "确定", "温馨提示", Message, callBack);
	}

	public static void ShowHintDialog(Activity activity, String positiveText, String title, String Message, final AlertCallBack callback)
	{
		// Gives an empty negative text and false, so this call differs from the two-button one
		// only in those two arguments.
		DialogManager.getInstance().showAlertDialog(activity, title, Message, positiveText, "", false, new onAlertClickListener()
		{
			@Override
			public void onPositive()
			{
				if (callback != null)
				{
					callback.onPositive();
				}
			}

			@Override
			public void onNegative()
			{
				if (callback != null)
				{
					callback.onNegative();
				}
			}
		});
	}

	/**
	 * A new Toast and TextView are built on each call, so nothing is shared between toasts.
	 */
	private static void ToastMessage(Context context, String message, int duration)
	{
		TextView tv = new TextView(context);
		tv.setText(message);
		// Black fill with 5 dp rounding on every corner.
		tv.setBackgroundDrawable(getFilletDrawable(context, 0xff000000, 5, 5));
		tv.setTextColor(Color.WHITE);
		Toast mToast = new Toast(context);
		// Sits at the bottom centre, raised 80 pixels from the edge.
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
		mToast.setDuration(duration);
		mToast.setView(tv);
		mToast.show();
	}

	public static void ToastMessageLong(Context context, String message)
	{
		ToastMessage(context, message, Toast.LENGTH_LONG);
	}

	public static void ToastMessageShort(Context context, String message)
	{
		ToastMessage(context, message, Toast.LENGTH_SHORT);
	}

	private static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
		// 7.5 + 0.5 = 8.0, so 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	private static GradientDrawable getFilletDrawable(Context context, int bgColor, float topFillet, float bottomFillet)
	{
		GradientDrawable gD = new GradientDrawable();
		gD.setColor(bgColor);
		float top = dip2px(context, topFillet);
		float bottom = dip2px(context, bottomFillet);
		// Each corner takes an x and a y radius in the order top-left, top-right, bottom-right,
		// bottom-left. The first four values round the top and the last four round the bottom.
		gD.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
		// The stroke width of 1 is not passed through dip2px, so it stays one raw pixel on every
		// screen.
		gD.setStroke(1, android.graphics.Color.parseColor("#2E3135"));
		return gD;
	}
}
