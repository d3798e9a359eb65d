/*
 * Shows native prompts for web pages: a custom toast, a hand-built alert or confirm dialog, and
 * the stock AlertDialog versions of both. Each public method takes the message from the entity's
 * params text and, when the confirm button is pressed and a callback exists, replies with an empty
 * string. showAlertDialog builds the custom dialog entirely in code from a vertical LinearLayout,
 * using dip2px for sizes, getMetricsWidth for the dialog width and setControlBg for the
 * pressed-button highlight.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * 本地弹窗一类的插件
 */
public class CPAlert extends CSIIPlugin {
	/** 确定、取消按钮颜色 */
	private int BtnColor = Color.parseColor("#007aff");

	/**
	 * 系统Toast
	 * 
	 * @param context
	 *            窗体
	 * @param content
	 *            内容
	 * @param duration
	 *            显示时长，可以取0：短时间；1：长时间
	 */
	private void ToastMessage(Context context, String content, int duration) {
		// The toast uses its own TextView as its view, so the text shows white on black with no
		// system toast styling.
		TextView textView = new TextView(context);
		textView.setText(content);
		textView.setBackgroundColor(Color.BLACK);
		textView.setTextColor(Color.WHITE);
		// Alpha 200 out of 255 leaves the black background slightly see-through.
		textView.getBackground().setAlpha(200);
		textView.setPadding(10, 10, 10, 10);
		Toast toast = new Toast(context);
		// Placed centered near the bottom, lifted 100 pixels from the bottom edge.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		// duration is handed straight to Toast; the only caller here passes Toast.LENGTH_LONG.
		toast.setDuration(duration);
		toast.setView(textView);
		toast.show();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Activity activity, float dpValue) {
		float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 5 dp gives
		// 7.5 + 0.5 = 8 px, and at density 2.0 it gives 10.5, truncated to 10.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取手机屏幕分辨率宽度
	 */
	private int getMetricsWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/**
	 * 设置点击效果
	 * 
	 * @param view
	 *            需要设置点击效果的view对象
	 */
	private void setControlBg(final View view) {
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				// touch down code
				case MotionEvent.ACTION_DOWN: {
					// Pressing turns the row light gray; release restores white, which matches the
					// dialog body.
					view.setBackgroundColor(Color.parseColor("#e7e7e7"));
					break;
				}
				// touch move code
				case MotionEvent.ACTION_MOVE:
					break;

				// touch up code
				case MotionEvent.ACTION_UP:
					view.setBackgroundColor(Color.WHITE);
					break;
				}

				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs and its OnClickListener fires.
				return false;
			}
		});
	}

	/**
	 * 显示模拟对话框效果
	 * 
	 * @param content
	 *            对话框内容区域文字信息
	 * @param isShowCancelBtn
	 *            是否显示 取消按钮 true显示 false 不显示，即点击后不做处理
	 * @param btuListener
	 *            确定按钮点击监听
	 */
	private void showAlertDialog(Activity activity, String content, boolean isShowCancelBtn, final OnClickListener btuListener) {
		// 创建对话框并显示
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// 对话框不可点击创建对话框以外的区域
		dialog.setCancelable(false);
		// 加载对话框
		dialog.show();

		// show() is called before the window is changed, so the width set here and the content
		// view set at the end apply to the dialog already on screen and replace its default
		// layout.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		// 设置对话框宽度
		attrs.width = (getMetricsWidth(activity) * 17) / 20;// 对话框宽度为手机分辨率的17/20
		// Width is the screen width times 17 divided by 20, multiplying first so integer division
		// loses little: 1080 px gives 18360 / 20 = 918 px.
		dialog.getWindow().setAttributes(attrs);

		// 动态生成View
		// 上层布局 模拟对话框整个区域
		LinearLayout backGround = new LinearLayout(activity);
		backGround.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams backGroundParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		backGround.setLayoutParams(backGroundParams);
		int roundCorner = dip2px(activity, 5);// 四周的圆角半径
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(roundCorner);
		// A GradientDrawable with a 5 dp corner radius gives the white panel its rounded corners.
		backGround.setBackgroundDrawable(drawable);

		// 2模拟对话框标题区域
		TextView txtDialogTitle = new TextView(activity);
		LinearLayout.LayoutParams txtDialogTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txtDialogTitle.setLayoutParams(txtDialogTitleParams);
		txtDialogTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		txtDialogTitle.setPadding(0, dip2px(activity, 20), 0, dip2px(activity, 20));
		// 采用java代码，加粗显示
		txtDialogTitle.getPaint().setFakeBoldText(true);
		txtDialogTitle.setTextColor(Color.BLACK);
		// setTextSize with a plain number uses scaled pixels, so these sizes follow the user's
		// font setting.
		txtDialogTitle.setTextSize(22);
		txtDialogTitle.setText("温馨提示");

		// 3模拟对话框提示文字信息区域(分隔线)
		View divideLine = new View(activity);
		// A full-width line one pixel high; it ends up between the message and the buttons because
		// of the order of the addView calls below.
		LinearLayout.LayoutParams divideLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		divideLine.setLayoutParams(divideLineParams);
		// 分隔线其他属性：颜色 ，黑色
		divideLine.setBackgroundColor(Color.BLACK);// 背景色也是设置颜色的方法

		// 4模拟对话框提示文字信息显示区域
		TextView txtDialogContent = new TextView(activity);
		LinearLayout.LayoutParams txtDialogContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The message keeps 20 dp side margins and 30 dp below it, so it wraps inside the dialog
		// and stays clear of the divider.
		txtDialogContentParams.setMargins(dip2px(activity, 20), dip2px(activity, 5), dip2px(activity, 20), dip2px(activity, 30));
		txtDialogContentParams.gravity = Gravity.CENTER_HORIZONTAL;
		txtDialogContent.setLayoutParams(txtDialogContentParams);
		txtDialogContent.setTextColor(Color.BLACK);
		txtDialogContent.setTextSize(18);
		txtDialogContent.setText(content);

		// 5模拟对话框的按钮区域
		LinearLayout bottomLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 5-1确定按钮
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		TextView leftTxtDialogBottom = new TextView(activity);
		// Both buttons share these params with weight 1, so with the cancel button present they
		// split the row evenly, and alone the confirm button fills it.
		leftTxtDialogBottom.setLayoutParams(btnLayoutParams);
		leftTxtDialogBottom.setGravity(Gravity.CENTER_HORIZONTAL);
		leftTxtDialogBottom.setPadding(0, dip2px(activity, 15), 0, dip2px(activity, 15));
		leftTxtDialogBottom.setTextColor(BtnColor);
		leftTxtDialogBottom.setTextSize(20);
		leftTxtDialogBottom.setText("确定");
		leftTxtDialogBottom.setOnClickListener(new OnClickListener() {
			// 关闭对话框
			@Override
			public void onClick(View v) {
				// The dialog closes before the caller's listener runs, so that listener sees it
				// already dismissed.
				dialog.dismiss();
				btuListener.onClick(v);
			}
		});
		setControlBg(leftTxtDialogBottom);

		/** 是否显示 取消按钮 **/

		if (isShowCancelBtn) {
			// 分隔线
			View centerline = new View(activity);
			centerline.setBackgroundColor(Color.BLACK);
			// The vertical separator is a fixed 1 pixel wide and takes no weight, so it doesn't
			// disturb the even split of the two buttons.
			LinearLayout.LayoutParams centerLineParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
			centerline.setLayoutParams(centerLineParams);

			// 5-2取消按钮
			TextView rightTxtDialogBottom = new TextView(activity);
			rightTxtDialogBottom.setLayoutParams(btnLayoutParams);
			rightTxtDialogBottom.setGravity(Gravity.CENTER_HORIZONTAL);
			rightTxtDialogBottom.setPadding(0, dip2px(activity, 15), 0, dip2px(activity, 15));
			rightTxtDialogBottom.setTextColor(BtnColor);
			rightTxtDialogBottom.setTextSize(20);
			rightTxtDialogBottom.setText("取消");
			rightTxtDialogBottom.setOnClickListener(new OnClickListener() {
				// 关闭对话框
				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog; btuListener is not called, so the page gets
					// no callback for it.
					dialog.dismiss();
				}
			});
			setControlBg(rightTxtDialogBottom);

			// 底部 先左 后右
			bottomLayout.addView(leftTxtDialogBottom);
			bottomLayout.addView(centerline);
			bottomLayout.addView(rightTxtDialogBottom);
		} else {
			bottomLayout.addView(leftTxtDialogBottom);
		}

		// 中间内容区域变化 先加标题
		backGround.addView(txtDialogTitle);
		// 再加中间文字信息展示 区域
		backGround.addView(txtDialogContent);
		// 再加分隔线
		backGround.addView(divideLine);
		// 再加底部按钮
		backGround.addView(bottomLayout);

		// 设置自定义布局
		window.setContentView(backGround);

	}

	/**
	 * 替代系统Alert，页面确定提示框
	 */
	public void ShowHintMsgCustomAlert(final PluginEntity entity) {
		// Passing false leaves only the confirm button; the callback gets an empty string once it
		// is pressed.
		showAlertDialog(entity.getActivity(), entity.getParams().toString(), false, new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (entity.getCallback() != null) {
					entity.getCallback().callback("");
				}
			}
		});
	}

	/**
	 * 替代系统Confirm，页面确定、取消提示框
	 */
	public void ShowHintMsgCustomConfirm(final PluginEntity entity) {
		// Confirm answers the callback with an empty string, while cancel sends nothing, so the
		// page can't tell a cancel from no answer.
		showAlertDialog(entity.getActivity(), entity.getParams().toString(), true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity.getCallback() != null) {
					entity.getCallback().callback("");
				}
			}
		});
	}

	/**
	 * 系统默认提示框
	 */
	public void ShowHintMsgDefaultAlert(final PluginEntity entity) {
		// The stock dialog keeps the builder's default cancelable setting and its own layout; only
		// the confirm button replies to the callback.
		new AlertDialog.Builder(entity.getActivity()).setTitle("温馨提示").setMessage(entity.getParams().toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback("");
						}

					}
				}).show();

	}

	/**
	 * 系统默认确认框
	 */
	public void ShowHintMsgDefaultConfirm(final PluginEntity entity) {
		new AlertDialog.Builder(entity.getActivity()).setTitle("温馨提示").setMessage(entity.getParams().toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (entity.getCallback() != null) {
							entity.getCallback().callback("");
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// The cancel handler is empty; the stock button still closes the dialog, and
					// no callback is sent.
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();

	}

	/**
	 * 系统Toast提示框，自动消失，不做callback处理
	 */
	public void ShowHintMsgToast(PluginEntity entity) {
		// Toasts vanish on their own, so no callback is ever invoked here.
		ToastMessage(entity.getActivity(), entity.getParams().toString(), Toast.LENGTH_LONG);
	}
}
