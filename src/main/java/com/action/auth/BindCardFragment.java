/*
 * Shows the bank cards bound to the logged-in account and offers a way to change them.
 * onCreateView inflates the layout and runs bindViews, which wires the header and change button
 * and then calls loadBindCard. loadBindCard posts RelaAcctUpdPre.do with the default login
 * parameters to BindCardAccountCallback. queryBankInfo posts queryBankInfo.do for a single account
 * to BindCardBankCallback, and both callbacks receive this fragment. The fragment itself handles
 * clicks on the back icon and the change button.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.adapter.BankCardAdapter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.view.NoScrollListView;

import java.util.HashMap;

/**
 * 绑定银行卡界面
 */
public class BindCardFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout contentLayout;
    BankCardAdapter cardListAdapter;

    private View rootView;
    private ImageView backIcon;
    private TextView titleText;
    NoScrollListView bindCardList;
    private Button changeButton;


    private void bindViews() {
        backIcon = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
        backIcon.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
        titleText.setText("变更绑定卡");

        rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new BindCardBackListener(this));
        bindCardList = (NoScrollListView) rootView.findViewById(activity.getId("lv_my_bind_card"));
        changeButton = (Button) rootView.findViewById(activity.getId("btn_change"));
        changeButton.setOnClickListener(this);
        contentLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_content"));
        // Sent last, so bindCardList and contentLayout are already assigned when the request goes
        // out.
        loadBindCard();
    }



    /**
     * 查询账号关联的银行信息
     * @param acno 账号
     */
    final void queryBankInfo(String acno){
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();
        loginParams.put("AccountNo", acno);

        NetRequestHelper.sendPostRequest(activity,
                "queryBankInfo.do", loginParams, true, true,
                new BindCardBankCallback(this, acno));
    }

    /**
     * 请求已绑定银行卡
     */
    private void loadBindCard() {
        HashMap<String, String> loginParams = CommonUtil.defaultLoginParams();

        NetRequestHelper.sendPostRequest(activity,
                "RelaAcctUpdPre.do", loginParams, true, false,
                new BindCardAccountCallback(this));
    }


    @Override
    public void onClick(View v) {
        // Back finishes the whole host activity rather than removing only this fragment. The two
        // checks are separate ifs, compared against ids resolved on each click.
        if (v.getId() == activity.getId("iv_head_back")) {
            activity.finish();
        }
        if (v.getId() == activity.getId("btn_change")) {
            startFragment(new ChangeBindCardFragment(), true);
        }
    }

    @Override
    public void noticeReceiver(BaseActivity activity, String noticeCode,
                               String dataKey, ObserverCallback callback) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(activity.getLayoutId("auth_bindcard"), null);
        bindViews();
        return rootView;
    }
}
