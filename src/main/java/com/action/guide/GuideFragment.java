/*
 * Shows a four-page image guide in a ViewPager, with a radio-button indicator and an enter button,
 * or goes straight to the Loading_SplashScreen action once the stored isScan flag is set.
 * onCreateView builds the page views first and then wires the widgets. GuidePagerAdapter and
 * GuidePageChangeListener read the guidePages, indicatorGroup and enterButton fields directly, and
 * GuideEnterClickListener sets isScan when the user leaves.
 */
package com.action.guide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment {
	Button enterButton;
	ArrayList<View> guidePages;
	RadioGroup indicatorGroup;
	/**
	 * Created along with the fragment, but it reads guidePages only when the pager asks for a
	 * count or an item, so the list must exist before setAdapter runs.
	 */
	private PagerAdapter pagerAdapter = new GuidePagerAdapter(this);
	private View rootView;
	private ViewPager viewPager;

	/**
	 * 初始化按钮、指示器和翻页控件
	 */
	private void initViews() {
		this.enterButton = ((Button) this.rootView.findViewById(this.activity
						.getId("btn_enter")));
		this.enterButton.setOnClickListener(new GuideEnterClickListener(this));
		this.indicatorGroup = ((RadioGroup) this.rootView
						.findViewById(this.activity.getId("radiogroup")));
		((RadioButton) this.indicatorGroup.getChildAt(0)).setChecked(true);
		this.viewPager = ((ViewPager) this.rootView
						.findViewById(this.activity.getId("viewpager_splash")));
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(
						this));
	}

	/**
	 * 初始化引导页面
	 */
	private void initGuidePages() {
		this.guidePages = new ArrayList<View>();
		// Builds pages from the drawables guide1 to guide4, so the radio group needs at least four
		// children, since GuidePageChangeListener indexes it by page.
		for (int i = 1; i <= 4; i++) {
			ImageView page = new ImageView(activity);
			page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			page.setScaleType(ScaleType.FIT_XY);

			Options opt = new Options();
			// The first decode only fills the size fields of opt and returns no bitmap. The
			// second, with inSampleSize 4, decodes a quarter of each side, so a 1080x1920 image
			// loads as 270x480.
			opt.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
							activity.getDrawableId("guide" + i), opt);
			opt.inSampleSize = 4;
			opt.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(getResources(),
							activity.getDrawableId("guide" + i), opt);
			page.setImageBitmap(bitmap);

			this.guidePages.add(page);
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String name,
					String params, ObserverCallback callback) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		// Once isScan is stored, the guide is skipped: the fragment starts the splash action,
		// finishes itself and returns no view.
		boolean scanned = activity.sharedPreUtil.getState("isScan");
		if (!scanned) {
			this.rootView = inflater.inflate(
							activity.getLayoutId("layout_guide"), null);
			// initGuidePages must run first, because initViews attaches the adapter, whose
			// getCount reads guidePages.
			initGuidePages();
			initViews();
			return rootView;
		}

		Controller.startAction(activity, "F", "Loading_SplashScreen", "", null);
		finishFragment();
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true reports the back key as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
