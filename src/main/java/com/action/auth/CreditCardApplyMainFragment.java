/*
 * Shows the credit-card choice page. The header gets its title and back and home handlers, and a
 * list view is filled with the card numbers 1 to 6 through CreditCardAdapter. Item clicks go to a
 * listener built with this fragment. The back icon finishes the whole activity rather than just
 * this fragment.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.adapter.CreditCardAdapter;
import com.lansabex.ui.view.NoScrollListView;

import java.util.ArrayList;

/**
 * 信用卡在线申请
 * 
 * @Description: 选择信用卡界面
 */
public class CreditCardApplyMainFragment extends BaseFragment implements View.OnClickListener {

	/** 根视图 */
	private View rootView;
	/** 标题头View */
	private TextView titleView;
	/** 返回按钮 */
	private ImageView backView;
	/** 信用卡列表 */
	private NoScrollListView cardListView;
	/** 卡片数目 */
	private ArrayList<Integer> cardNumbers = new ArrayList<Integer>();

	private void initView() {

		backView = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backView.setOnClickListener(this);

		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("信用卡在线申请");

		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new ApplyMainCloseClickListener(this));
		cardListView = (NoScrollListView) rootView.findViewById(activity.getId("lv_credit_card"));

		initCardList();
	}

	private void initCardList() {
		// cardNumbers lives as long as the fragment, so each view creation appends 1 to 6 again;
		// without the clearing in onDestroyView, a recreated view would list 12 entries.
		for (int i = 1; i <= 6; i++) {
			cardNumbers.add(i);
		}
		CreditCardAdapter adapter = new CreditCardAdapter(activity, cardNumbers);
		cardListView.setAdapter(adapter);
		cardListView.setOnItemClickListener(new ApplyMainItemClickListener(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String eventName, String eventData, ObserverCallback callback) {
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("iv_head_back")) {
		    activity.finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("auth_credit_card_apply_main"), null);
		initView();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the list from itself empties it, undoing initCardList's appends before the next
		// view is built.
		cardNumbers.removeAll(cardNumbers);
	}
	
}
