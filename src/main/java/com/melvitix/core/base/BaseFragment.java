/*
 * Base for every screen fragment: it ties each instance to the Controller's notification list from
 * onCreate to onDestroy, and links the fragments of one container into a doubly linked stack
 * through parent and child. Pushing adds the new fragment over the top and hides that top; popping
 * removes a fragment and splices its neighbours together, showing the one below only when the
 * popped fragment was the top. Back presses reach the top through onKeyDown and by default pop it.
 */
package com.melvitix.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.interf.ControlObserver;
import com.melvitix.core.util.Constant;

/**
 * Fragment基类。Fragments of one screen form a stack: startFragment pushes onto it, finishFragment
 * pops; finishing the root fragment (the one no fragment started) finishes the activity.
 */
public abstract class BaseFragment extends android.support.v4.app.Fragment {

	/** 所在的Activity，onAttach时设置 */
	public BaseActivity activity;
	/** 启动本Fragment的Fragment(栈中的下一层)，为null时本Fragment是栈底 */
	BaseFragment parent;
	/** 本Fragment启动的Fragment(栈中的上一层) */
	BaseFragment child;
	/**
	 * Set on the first finishFragment call so a repeated back press or call cannot remove the same
	 * fragment twice.
	 */
	private boolean finished = false;

	private ControlObserver observer = new ControlObserver() {
		@Override
		public void execute(BaseActivity ac, String id, String params, ObserverCallback callBack) {
			noticeReceiver(ac, id, params, callBack);
		}
	};

	/**
	 * 接收Controller发出的通知
	 */
	public abstract void noticeReceiver(BaseActivity ac, String id, String params, ObserverCallback callBack);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Controller.registerObserver(observer);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Controller.unregisterObserver(observer);
	}

	/**
	 * 在同一容器中显示新的Fragment，盖住当前栈顶
	 *
	 * @param fragment 新的Fragment
	 * @param anim 是否使用打开动画
	 */
	public void startFragment(BaseFragment fragment, boolean anim) {
		BaseFragment top = getTopFragment();
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (anim) {
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		// top.getId() is the container the top was added to, so the new fragment stacks in that
		// same view.
		ft.add(top.getId(), fragment);
		ft.hide(top);
		ft.commitAllowingStateLoss();
		// commitAllowingStateLoss only schedules the transaction, so these links are what keep
		// getTopFragment correct for calls made before it runs.
		fragment.parent = top;
		top.child = fragment;
	}

	/**
	 * 关闭本Fragment，重新显示下一层；本Fragment是栈底时关闭Activity。Does nothing once the
	 * fragment or its activity is finishing.
	 */
	public void finishFragment() {
		if (finished || activity == null || activity.isFinishing()) {
			return;
		}
		finished = true;
		if (parent == null) {
			activity.finish();
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.remove(this);
		// A fragment in the middle leaves its parent hidden, since the child above still covers
		// it.
		if (child == null) {
			ft.show(parent);
		}
		ft.commitAllowingStateLoss();
		// Example: in stack A-B-C, finishing B leaves A.child = C and C.parent = A, with A still
		// hidden under C.
		parent.child = child;
		if (child != null) {
			child.parent = parent;
		}
		parent = null;
		child = null;
	}

	/**
	 * 把结果返回给启动本Action的页面，并关闭所在的Activity
	 */
	public void forResult(String result) {
		activity.forResult(new Intent().putExtra(Constant.KEY_ACTIVITY_RESULT_PARAMS, result));
	}

	/**
	 * 启动Action时传入的参数，没有时为""
	 */
	public String getParams() {
		Bundle args = getArguments();
		if (args == null || args.getString(Constant.KEY_FRAGMENT_PARAMS) == null) {
			return "";
		}
		return args.getString(Constant.KEY_FRAGMENT_PARAMS);
	}

	/**
	 * 按键处理，返回true表示已处理。默认返回键关闭本Fragment
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishFragment();
			return true;
		}
		return false;
	}

	/**
	 * 本Fragment所在栈的栈顶
	 */
	BaseFragment getTopFragment() {
		BaseFragment top = this;
		while (top.child != null) {
			top = top.child;
		}
		return top;
	}
}
