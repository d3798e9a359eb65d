/*
 * Shows one menu group as a list screen: the ActionItem passed in the fragment arguments supplies
 * the header title and the rows given to a FavoriteAdapter. initViews, run from onCreateView, also
 * shows the complete button, hides the home icon and wires back, complete and row clicks to
 * listener objects that receive this fragment. Broadcasts are ignored.
 */
package com.lansabex.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.entity.ActionItem;
import com.lansabex.ui.adapter.FavoriteAdapter;

public class ActionListFg extends BaseFragment {
	private ListView listView;
	private FavoriteAdapter adapter = null;
	/**
	 * Starts as an empty item so the title and list have a source when the fragment gets no
	 * arguments.
	 */
	ActionItem actionItem = new ActionItem();
	int maxCount = 0;
	private TextView titleView;
	private ImageView backView;
	SharedPreferences.Editor editor;
	private View rootView;
	private Button completeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("ui_custom_layout"),
				null);
		initViews(rootView);
		return rootView;

	}

	public void initViews(View view) {

		Bundle b = this.getArguments();// 获取Activity传递过来的值。
		if (b != null) {
			actionItem = (ActionItem) b.getSerializable("actionitem");
		}
		editor = activity.sharedPreUtil.getEdit();
		// The editor and the stored "max" count are read once, when the views are built.
		maxCount = activity.sharedPreUtil.getInt("max");
		backView = (ImageView) view.findViewById(activity.getId("iv_head_back"));
		completeButton = (Button) view.findViewById(activity
				.getId("head_btn_complete"));
		completeButton.setVisibility(View.VISIBLE);

		view.findViewById(activity.getId("iv_head_home")).setVisibility(View.GONE);
		completeButton.setOnClickListener(new CompleteClickListener(this));
		titleView = (TextView) view.findViewById(activity.getId("tv_head_title"));
		titleView.setText(actionItem.getActionName());
		// The adapter takes the item's menu list directly; setAdapter below attaches it once the
		// list view is found.
		adapter = new FavoriteAdapter(activity, actionItem.getMenuList());
		listView = (ListView) view.findViewById(activity.getId("listview"));
		backView.setOnClickListener(new BackClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

	}

	@Override
	public void noticeReceiver(BaseActivity activity, String act, String resultData, ObserverCallback callback) {
		
	}

}
