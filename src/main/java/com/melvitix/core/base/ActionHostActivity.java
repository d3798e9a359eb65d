/*
 * Turns an action launch Intent into a screen: it builds a FrameLayout with a fixed id as the
 * container, instantiates the named BaseFragment by reflection, gives it the params through its
 * arguments, and adds it as the root of the fragment stack. Controller.startAction fills both
 * Intent extras, and key events reach the top of that stack before the activity sees them.
 */
package com.melvitix.core.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;

/**
 * Action的宿主Activity：显示Intent中KEY_FRAGMENT_CLASSNAME指定的Fragment，参数为KEY_FRAGMENT_PARAMS。
 * 作为启动页时Intent中没有类名，显示Constant.ACTION_LOADING_START对应的Fragment。
 */
public class ActionHostActivity extends BaseActivity {

	private static final String TAG = "ActionHostActivity";
	/**
	 * Fixed so the root fragment's getId() returns this container id, which
	 * BaseFragment.startFragment reuses for fragments pushed on top.
	 */
	public final int containerId = 0x1104;

	/** 栈底的Fragment */
	private BaseFragment rootFragment;

	@Override
	public void noticeReceiver(BaseActivity ac, String id, String params, ObserverCallback callBack) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity finishes a copy brought to the front, leaving it uninitialised.
		if (isFinishing()) {
			return;
		}
		FrameLayout layout = new FrameLayout(this);
		layout.setId(containerId);
		setContentView(layout);

		String className = getIntent().getStringExtra(Constant.KEY_FRAGMENT_CLASSNAME);
		String params = getIntent().getStringExtra(Constant.KEY_FRAGMENT_PARAMS);
		if (className == null || "".equals(className)) {
			className = Controller.getFragmentClassName(Constant.ACTION_LOADING_START);
		}
		try {
			// The cast sits inside the try, so a class that is missing, cannot be instantiated or
			// is not a BaseFragment is logged and the activity finishes.
			rootFragment = (BaseFragment) Class.forName(className).newInstance();
		} catch (Exception e) {
			LogUtil.e(TAG, "Action页面创建失败：" + className);
			finish();
			return;
		}
		Bundle args = new Bundle();
		args.putString(Constant.KEY_FRAGMENT_PARAMS, params == null ? "" : params);
		rootFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(containerId, rootFragment).commit();
	}

	/**
	 * 按键先交给栈顶的Fragment处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a BaseListFragment root, getTopFragment walks into its child stack, so a back press
		// pops the deepest page.
		if (rootFragment != null && rootFragment.getTopFragment().onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
