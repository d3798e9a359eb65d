/*
 * A non-cancelable loading dialog: a white rounded card with an eight-frame spinner and a grey
 * caption, over a half-dimmed screen. An optional timeout starts a java.util.Timer in onStart.
 * When it fires, TimeoutTask posts a message to the dialog's TimeoutHandler, which calls the
 * OnTimeOutListener2 and dismisses the dialog on the handler's thread. Both dismiss and onStop
 * cancel the timer, and the handler also rechecks isShowing. The view tree is built in onCreate,
 * so spinner stays null until the first show.
 */
package com.melvitix.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.core.WebResources;

import java.util.Timer;

public class ProgressDialog extends Dialog {

	private ImageView spinner;
	private TextView messageView;
	/**
	 * Zero means no timeout. onStart and TimeoutHandler read this value.
	 */
	long timeoutMillis = 0;
	OnTimeOutListener2 timeoutListener = null;
	private Timer timer = null;
	/**
	 * Package-private so TimeoutTask can post to it from the Timer thread. It is created in the
	 * constructor, so it is bound to the looper of the thread that builds the dialog.
	 */
	Handler handler = null;
	private Context context;

	public ProgressDialog(Context context) {
		super(context);
		handler = new TimeoutHandler(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}

	private int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Applies a timeout only when it is non-zero and makes the dialog non-cancelable. With
	 * timeoutMillis 0 the listener argument is dropped.
	 */
	public static ProgressDialog create(Context context, long timeoutMillis,
			OnTimeOutListener2 listener) {
		ProgressDialog dialog = new ProgressDialog(context);

		if (timeoutMillis != 0) {
			dialog.setTimeout(timeoutMillis, listener);
		}
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Eight frames of 100 ms each, so one loop takes 800 ms. setOneShot(false) repeats the loop
	 * until stop() is called.
	 */
	public AnimationDrawable createLoadingAnimation() {
		AnimationDrawable ad = new AnimationDrawable();

		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading1.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading2.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading3.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading4.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading5.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading6.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading7.png")), 100);
		ad.addFrame(
				new BitmapDrawable(context.getResources(), WebResources
						.getInstance().loadBitmap(context,
								"image/loading/loading8.png")), 100);
		ad.setOneShot(false);
		return ad;
	}

	/**
	 * Takes effect at the next onStart, since the timer is only started there. A null listener
	 * keeps any earlier one instead of clearing it.
	 */
	public void setTimeout(long timeoutMillis, OnTimeOutListener2 listener) {
		this.timeoutMillis = timeoutMillis;
		if (listener != null)
			this.timeoutListener = listener;
	}

	/**
	 * Cancels a pending timer first, then calls super.dismiss only while the dialog is showing.
	 * Repeated calls, including the one from TimeoutHandler, therefore do nothing more.
	 */
	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (this.isShowing()) {
			super.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lllp);
		ll.setPadding(dpToPx(context, 20), dpToPx(context, 20),
				dpToPx(context, 20), dpToPx(context, 20));

		int cornerRadius = dpToPx(context, 10);

		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE); // 背景颜色
		border.setCornerRadius(cornerRadius); // 设置圆角
		border.setStroke(1, Color.WHITE); // stroke 是边框线 参数1 是宽度 参数2 是颜色
		ll.setBackgroundDrawable(border);

		spinner = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				dpToPx(context, 50), dpToPx(context, 50));

		lp.gravity = Gravity.CENTER;
		spinner.setLayoutParams(lp);
		spinner.setBackgroundDrawable(createLoadingAnimation());

		messageView = new TextView(context);
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvlp.gravity = Gravity.CENTER;
		messageView.setLayoutParams(tvlp);
		messageView.setTextColor(Color.GRAY);
		messageView.setTextSize(18);

		messageView.setText("加载中...");

		ll.addView(spinner);
		ll.addView(messageView);

		setContentView(ll);
		WindowManager.LayoutParams lpp = this.getWindow().getAttributes();
		lpp.dimAmount = 0.5f; // dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全暗。

		this.getWindow().setAttributes(lpp);
		// A fully transparent window background lets the rounded white card show its corners
		// instead of the default dialog frame.
		GradientDrawable border1 = new GradientDrawable();
		border1.setColor(Color.parseColor("#00000000")); // 背景颜色
		this.getWindow().setBackgroundDrawable(border1);
		
		// Starts the loop the first time the view is created. Later shows restart it in show().
		AnimationDrawable spinneranimation = (AnimationDrawable) spinner.getBackground();
		spinneranimation.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d("csiiprogressdialog", "onStart:" + this.timeoutMillis);
		// Each start creates a new Timer that fires once after timeoutMillis. For example, 15000
		// gives a dismissal 15 seconds after onStart.
		if (this.timeoutMillis != 0) {
			timer = new Timer();
			TimeoutTask task = new TimeoutTask(this);
			timer.schedule(task, this.timeoutMillis);
		}
	}

	/**
	 * Runs when the dialog is hidden. It stops the spinner and drops the timer so the timer cannot
	 * fire while nothing is shown.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (spinner != null) {
			AnimationDrawable spinneranimation = (AnimationDrawable) spinner.getBackground();
			spinneranimation.stop();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Ignores calls while the dialog is already showing. On a re-show after onCreate has run, it
	 * restarts the spinner that onStop stopped.
	 */
	@Override
	public void show() {
		if (!this.isShowing()) {
			super.show();
			if (spinner != null) {
				AnimationDrawable spinneranimation = (AnimationDrawable) spinner.getBackground();
				spinneranimation.start();
			}
		}
	}
}
