/*
 * Builds the more tab: a MenuView filled with the action list stored under the more-menu key, plus
 * an exit button. openActionItem routes a chosen item through ActionRouter. Login and logout
 * broadcasts show or hide the exit button, and tapping it opens a confirmation dialog whose
 * callback holds this fragment.
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.MenuDataUtil;
import com.lansabex.ui.util.ActionRouter;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.view.MenuView;

import java.util.List;

public class Fragment_More extends BaseFragment implements View.OnClickListener {

	private View rootView;

	private MenuView menuView;
	List<ActionItem> actionItems;
	Button exitButton;

	public void initViews(View view) {
		actionItems = MenuDataUtil.getInstance().getActionData(activity,
				HomeUiConfig.moreMenuListKey);
		exitButton = (Button) view.findViewById(activity.getId("btn_exit"));
		exitButton.setOnClickListener(this);
		menuView = (MenuView) view.findViewById(activity.getId("more_menu"));
		// Items and the click listener go to the menu together; the listener is built around this
		// fragment.
		menuView.setItems(actionItems, new MoreItemClickListener(this));

	}

	/**
	 * 根据点的菜单项打开页面
	 */
	public void openActionItem(ActionItem item) {
		// A null item gets the under-development hint instead of navigation.
		if (item != null) {
			ActionRouter.dispatch(activity, item);
		} else {
			AlertUtil.ShowHintDialog(activity, "功能正在开发中。。。", null);
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String act, String resultData, ObserverCallback callback) {
		// Both checks run on every broadcast; any other action name leaves the button as it is.
		if ("Global|login".equals(act)) {
			exitButton.setVisibility(View.VISIBLE);

		}
		if ("Global|Logout".equals(act)) {
			exitButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_exit")) {
			// Nothing happens on tap beyond the dialog; what follows is left to
			// LogoutConfirmCallback.
			AlertUtil.ShowAlertDialog(activity, "确定要退出登录吗？",
					new LogoutConfirmCallback(this));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(activity.getLayoutId("ui_fg_tab_more"), null);
		initViews(rootView);
		return rootView;
	}

}
