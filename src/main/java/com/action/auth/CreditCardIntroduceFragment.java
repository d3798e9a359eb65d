/*
 * Shows one card's front image, feature text and target-customer text, all chosen by the
 * "position" argument. A button opens CreditCard1Fragment with the same position. Back finishes
 * this fragment, and home gets its own listener.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.ImageLoadUtil;
import com.lansabex.ui.util.HomeUiConfig;

public class CreditCardIntroduceFragment extends BaseFragment implements View.OnClickListener {

	/** 根视图 */
	private View rootView;
	/** 标题头View */
	private TextView titleView;
	/** 返回按钮 */
	private ImageView backView;

	/** 信用卡正面ImageView */
	private ImageView cardImageView;
	private Button applyButton;
	/** 信用卡特色信息 */
	private TextView featureView;
	/** 信用卡针对客户 */
	private TextView objectView;

	private int position;

	private void initView() {
		// Bundle.getInt yields 0 when the key is absent. The value indexes
		// HomeUiConfig.cardPromoTexts and customerTagTexts directly, so it must lie within both
		// arrays.
		position = getArguments().getInt("position");

		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("信用卡在线申请");
		backView = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backView.setOnClickListener(this);

		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new IntroduceCloseClickListener(this));

		cardImageView = (ImageView) rootView.findViewById(activity.getId("iv_credit_card"));
		// Drawable names are 1-based while position is 0-based: position 0 loads creditcard1, and
		// position 5 loads creditcard6.
		ImageLoadUtil.getInstance(activity).loadImage(cardImageView, null, activity.getDrawableId("creditcard" + (position + 1)));

		applyButton = (Button) rootView.findViewById(activity.getId("btn_apply"));
		applyButton.setOnClickListener(this);

		featureView = (TextView) rootView.findViewById(activity.getId("tv_product_feature"));
		objectView = (TextView) rootView.findViewById(activity.getId("tv_credit_object"));
		featureView.setText(HomeUiConfig.cardPromoTexts[position]);
		objectView.setText(HomeUiConfig.customerTagTexts[position]);
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String eventName, String eventData, ObserverCallback callback) {
	
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("iv_head_back")) {
		    finishFragment();
		}
		if(v.getId() == activity.getId("btn_apply")) {
			// The next step receives only position, nothing else from this page.
			CreditCard1Fragment fragment = new CreditCard1Fragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
			startFragment(fragment, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(activity.getLayoutId("credit_card_introduce"), null);
		initView();
		return rootView;
	}
	
}
