/*
 * A container fragment whose visible content is a child stack: the first startFragment adds to its
 * own generated FrameLayout, later ones are pushed onto that child's stack, and finish requests go
 * to the deepest child.
 */
package com.melvitix.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvitix.core.callback.ObserverCallback;

/**
 * 列表页Fragment基类：本身只是一个容器，页面内容是在initContentView中用startFragment放入的子Fragment。
 * The first child is the root of the page: finishing it, or finishing this fragment while only it
 * is left, finishes the activity.
 */
public abstract class BaseListFragment extends BaseFragment {

	private FrameLayout contentView;

	/**
	 * 初始化页面内容，一般在此启动第一个子Fragment
	 */
	protected abstract void initContentView(View rootView);

	@Override
	public void noticeReceiver(BaseActivity ac, String id, String params, ObserverCallback callBack) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = new FrameLayout(activity);
		// A generated id gives each instance its own container, so its child fragments land in
		// this view.
		contentView.setId(View.generateViewId());
		initContentView(contentView);
		return contentView;
	}

	/**
	 * 没有子Fragment时放入本容器作为根；否则压入子Fragment的栈
	 */
	@Override
	public void startFragment(BaseFragment fragment, boolean anim) {
		if (child != null) {
			child.startFragment(fragment, anim);
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (anim) {
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		ft.add(contentView.getId(), fragment);
		ft.commitAllowingStateLoss();
		// The first child's parent stays null, which is the mechanism that makes finishing it
		// close the activity.
		child = fragment;
	}

	/**
	 * 关闭栈顶的子Fragment；只剩根时关闭Activity
	 */
	@Override
	public void finishFragment() {
		if (child == null) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
			return;
		}
		// Delegates to BaseFragment.finishFragment on the deepest child, so each call pops one
		// level.
		child.getTopFragment().finishFragment();
	}
}
