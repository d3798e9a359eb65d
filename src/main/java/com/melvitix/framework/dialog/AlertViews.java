/*
 * Builds the dialog content views in code, without layout XML: a titled alert wrapped around a
 * view the caller supplies, a title-and-message alert with one or two buttons, a thin horizontal
 * progress bar, and a rounded, outlined background shape. Each alert builder makes a white,
 * round-cornered vertical LinearLayout and stacks a title, the body, a 1-pixel divider and a
 * button row. Each button gets a click listener that forwards to onAlertClickListener and a touch
 * listener that greys it while it is pressed. Sizes given in dp go through dpToPx, but the
 * progress bar's height and margins are raw pixels.
 */
package com.melvitix.framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.framework.callback.onAlertClickListener;

/**
 * 生成constomAlertView的视图 messageAlertView的视图 progressBar
 * 
 * 含有白色背景，圆角，分割线，高亮按钮
 * 
 */

public class AlertViews {
	/**
	 * Text colour for every button built by this class.
	 */
	private static int primaryColor = Color.parseColor("#007aff");

	/**
	 * Converts dp to pixels and rounds to the nearest value by adding 0.5 before truncating. At
	 * density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, so 8 px. At density 2.0 it gives 10.5, so 10 px.
	 */
	private static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Returns a filled shape with a 1-pixel outline, whose two top corners use topLeftDp and whose
	 * two bottom corners use bottomLeftDp.
	 */
	public static GradientDrawable createRoundedBackground(Context context,
			int color, float topLeftDp, float bottomLeftDp) {

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);

		float topLeft = dpToPx(context, topLeftDp);

		float bottomLeft = dpToPx(context, bottomLeftDp);

		// GradientDrawable reads this array as x/y radius pairs for top-left, top-right,
		// bottom-right and bottom-left, in that order. So the first four values round both top
		// corners and the last four round both bottom corners.
		float[] cornerRadii = new float[] {topLeft,topLeft,topLeft,topLeft,bottomLeft,bottomLeft,bottomLeft,bottomLeft};
		shape.setCornerRadii(cornerRadii);
		shape.setStroke(1, Color.parseColor("#2E3135"));
		return shape;
	}

	/**
	 * Puts customView under a bold title. Only when listener is non-null does it add a divider and
	 * a single button whose click calls listener.onPositive(). With a null listener the alert ends
	 * at customView. customView must have no parent yet, because addView throws for a child that
	 * already has one.
	 */
	public static LinearLayout buildCustomAlert(Context context, String title,
			View customView, String positiveTitle, onAlertClickListener listener) {

		LinearLayout messageAlert = new LinearLayout(context);
		messageAlert.setOrientation(LinearLayout.VERTICAL);
		messageAlert.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 5 dp corner radius on the white card. Every child draws over this root background.
		int cornerRadius = dpToPx(context, 5);

		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE); // 背景颜色
		border.setCornerRadius(cornerRadius); // 设置圆角
		messageAlert.setBackgroundDrawable(border);

		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setPadding(0, dpToPx(context, 20), 0, dpToPx(context, 20));
		titleText.getPaint().setFakeBoldText(true); // 加粗
		titleText.setTextColor(Color.parseColor("#020202"));
		titleText.setTextSize(20);
		titleText.setText(title);

		// Black rule one pixel high and full width, separating the body from the button row.
		View divider = new View(context);

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.BLACK);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Weight 1 makes the lone button fill the row.
		LinearLayout.LayoutParams lp_Button = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		TextView okText = new TextView(context);

		okText.setLayoutParams(lp_Button);
		okText.setGravity(Gravity.CENTER_HORIZONTAL);
		okText.setPadding(0, dpToPx(context, 12), 0, dpToPx(context, 12));
		okText.setTextColor(primaryColor);
		okText.setTextSize(20);
		okText.setText(positiveTitle);
		// The touch listener returns false, so after the grey highlight the click listener still
		// fires.
		okText.setOnClickListener(new SingleButtonClickListener(listener));
		setPressHighlight(okText);

		buttonsLayout.addView(okText);
		messageAlert.addView(titleText);
		messageAlert.addView(customView);
		// The button is wired either way, but the row is attached only when there is a listener to
		// notify.
		if (listener != null) {
			messageAlert.addView(divider);
			messageAlert.addView(buttonsLayout);
		}
		return messageAlert;
	}

	/**
	 * Stacks a title, centred message text, a divider and a button row. showTwoButtons must be
	 * non-null because it is unboxed at the if. The buttons always appear, even with a null
	 * listener, and their clicks then do nothing.
	 */
	public static LinearLayout buildMessageAlert(Context context, String title, final String msg,
			String positiveTitle, String cancelTitle, Boolean showTwoButtons,
			onAlertClickListener listener) {

		LinearLayout messageAlert = new LinearLayout(context);
		messageAlert.setOrientation(LinearLayout.VERTICAL);
		messageAlert.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		int cornerRadius = dpToPx(context, 5);

		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE); // 背景颜色
		border.setCornerRadius(cornerRadius); // 设置圆角 
		messageAlert.setBackgroundDrawable(border);

		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setPadding(0, dpToPx(context, 20), 0, dpToPx(context, 20));
		titleText.getPaint().setFakeBoldText(true); // 加粗
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(22);
		titleText.setText(title);

		View divider = new View(context);

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.BLACK);

		TextView messageText = new TextView(context);

		LinearLayout.LayoutParams mlp_TextView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins of 20 dp at the sides, 5 dp above and 30 dp below keep the message off the card
		// edges and away from the divider. The gravity centres the wrap-content text horizontally.
		mlp_TextView.setMargins(dpToPx(context, 20), dpToPx(context, 5), dpToPx(context, 20),
				dpToPx(context, 30));
		mlp_TextView.gravity = Gravity.CENTER_HORIZONTAL;
		messageText.setLayoutParams(mlp_TextView);

		messageText.setTextColor(Color.BLACK);
		messageText.setTextSize(18);
		messageText.setText(msg);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Both buttons share these params, each MATCH_PARENT with weight 1. In the two-button row
		// the overflow is taken back equally, so the buttons end up with equal widths on either
		// side of the 1-pixel divider.
		LinearLayout.LayoutParams lp_Button = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		TextView okText = new TextView(context);

		okText.setLayoutParams(lp_Button);
		okText.setGravity(Gravity.CENTER_HORIZONTAL);
		okText.setPadding(0, dpToPx(context, 12), 0, dpToPx(context, 12));
		okText.setTextColor(primaryColor);
		okText.setTextSize(20);
		okText.setText(positiveTitle);
		okText.setOnClickListener(new PositiveClickListener(listener));
		setPressHighlight(okText);
		// The row order is positive, vertical divider, cancel. A cancel click reaches onNegative()
		// through NegativeClickListener.
		if (showTwoButtons) {
			View divider2 = new View(context);
			divider2.setBackgroundColor(Color.BLACK);
			divider2.setLayoutParams(new LinearLayout.LayoutParams(1,
					LinearLayout.LayoutParams.MATCH_PARENT));
			TextView cancelText = new TextView(context);

			cancelText.setLayoutParams(lp_Button);
			cancelText.setGravity(Gravity.CENTER_HORIZONTAL);
			cancelText.setPadding(0, dpToPx(context, 12),0, dpToPx(context, 12));
			cancelText.setTextColor(primaryColor);
			cancelText.setTextSize(20);
			cancelText.setText(cancelTitle);
			cancelText.setOnClickListener(new NegativeClickListener(listener));
			setPressHighlight(cancelText);
			buttonsLayout.addView(okText);
			buttonsLayout.addView(divider2);
			buttonsLayout.addView(cancelText);
		} else {
			buttonsLayout.addView(okText);
		}
		messageAlert.addView(titleText);
		messageAlert.addView(messageText);
		messageAlert.addView(divider);
		messageAlert.addView(buttonsLayout);

		return messageAlert;
	}

	/**
	 * Horizontal progress bar 10 pixels tall and full width, with 10-pixel side and bottom
	 * margins. Its params carry a RelativeLayout rule, so it expects a RelativeLayout parent.
	 */
	public static ProgressBar createProgressBar(Context context) {
		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 10);

		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(10, 0, 10, 10);

		progressBar.setLayoutParams(layoutParams);
		 // ProgressBar sets the drawable's level from progress relative to max, and the
		 // ClipDrawable shows that share of the colour from the left edge. For example, progress
		 // 30 of max 100 gives level 3000 of 10000, so 30% of the width is filled.
		 progressBar.setProgressDrawable(
		         new ClipDrawable(
		            new ColorDrawable(Color.parseColor("#0079f2")), 
		            Gravity.LEFT, 
		            ClipDrawable.HORIZONTAL));

		return progressBar;
	}

	// 点击阴影效果
	private static void setPressHighlight(View tv) {

		// Replaces any earlier touch listener on the view. The listener recolours the same view it
		// is given.
		tv.setOnTouchListener(new ButtonTouchListener(tv));
	}

}
