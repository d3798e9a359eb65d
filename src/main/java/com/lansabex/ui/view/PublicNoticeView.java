/*
 * Shows notices one at a time in a ViewFlipper that starts rotating as soon as the view is built,
 * moving each in and out with the up_in and down_out animations. setNotices appends one
 * left-aligned TextView per ActionItem showing its name. Each TextView gets a click listener
 * object given this view, the callback and the item. The GestureDetector callbacks all return
 * false or do nothing, so they consume no event.
 */
package com.lansabex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.ImageUtil;

import java.util.List;

public class PublicNoticeView extends LinearLayout implements GestureDetector.OnGestureListener{
	private Context context;
	private ViewFlipper flipper;

	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PublicNoticeView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		setupFlipper();
	}

	public void setupFlipper() {
		// The same params object goes to both the wrapper and the flipper: full width, wrapping
		// their content.
		LinearLayout vflipperLayout = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		vflipperLayout.setLayoutParams(layoutParams);
		flipper = new ViewFlipper(context);
		flipper.setLayoutParams(layoutParams);
		// 设置Flipper自己主动播放的间隔时间，单位毫秒
		flipper.setFlipInterval(5000);
		flipper.setPadding(5, 5, 5, 5);
		vflipperLayout.addView(flipper);
		addView(vflipperLayout);
		// 设置动画
		flipper.setInAnimation(AnimationUtils.loadAnimation(context, ImageUtil.getInstance().getResourcesId(context, "up_in", "anim")));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context, ImageUtil.getInstance().getResourcesId(context, "down_out", "anim")));
		// This later call sets the interval that takes effect, replacing the 5000ms set above.
		flipper.setFlipInterval(3000);// 设置3秒自动播放
		// Flipping starts with no children, so nothing shows until setNotices adds views.
		flipper.startFlipping();
	}
	
	public void setNotices(List<ActionItem> notices,NoticeItemCallback listener){
		// Notices are added after any already present, so a second call lengthens the rotation.
		for (int i = 0; i < notices.size(); i++) {
			ActionItem actionItem=notices.get(i);
			TextView textView = new TextView(context);
			textView.setText(notices.get(i).getActionName());
			textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			textView.setOnClickListener(new NoticeClickListener(this, listener, actionItem));
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// The 20 is raw pixels, not dp.
			layoutParams.leftMargin=20;
			flipper.addView(textView, layoutParams);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
