/*
 * Shows three savings product icons and opens a web action for the one tapped. First it checks
 * whether a logged-in user has a bound bank card. With login and no card, a dialog offers to jump
 * to main tab 2. Otherwise, including when the user is not logged in, it builds a JSON object with
 * ActionName and ActionId for the tapped icon and passes it to Controller.startAction as a Web_Web
 * action of type "T".
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.util.NApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Product_List extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView suixinCunIcon, yuexiangCunIcon, wuhuiCunIcon;
    public final String savingProductUrl = "saving_product.do";

    public void initViews(View rootView) {
        suixinCunIcon = (ImageView) rootView.findViewById(activity.getId("iv_suixincun"));
        yuexiangCunIcon = (ImageView) rootView.findViewById(activity.getId("iv_yuexiangcun"));
        wuhuiCunIcon = (ImageView) rootView.findViewById(activity.getId("iv_wuhuicun"));

        // This fragment itself is the click listener for all three icons, so onClick tells them
        // apart by view id.
        suixinCunIcon.setOnClickListener(this);
        yuexiangCunIcon.setOnClickListener(this);
        wuhuiCunIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Users who are not logged in skip this check and go straight to the web actions.
        if(Constant.isLogin && !NApplication.hasBoundBankCard){
            AlertUtil.ShowAlertDialog(activity, "请先绑定银行卡", new AlertUtil.AlertCallBack(){
                @Override
                public void onPositive() {
                    // The positive choice switches the main tabs to index 2 through
                    // TabMainFragment's static selectTab, which needs TabMainFragment's views to
                    // exist.
                    TabMainFragment.selectTab(2);
                }
                @Override
                public void onNegative() {

                }});
        }else{
            // One object is built per tap; each branch compares the tapped view's id with one
            // icon's resource id, and a view matching none starts nothing.
            JSONObject actionData = new JSONObject();
            if (view.getId() == activity.getId("iv_suixincun")) {
                try {
                    actionData.put("ActionName", "金鹿随心存");
                    actionData.put("ActionId", "SuiXinSav");
                } catch (JSONException e) {
                    // A JSONException is only logged, and startAction still runs with whatever was
                    // put before it.
                    e.printStackTrace();
                }
                // No result callback is passed, so nothing here reacts when the web action ends.
                Controller.startAction(activity, "T", "Web_Web", actionData.toString(), null);
            }
            if (view.getId() == activity.getId("iv_yuexiangcun")) {
                try {
                    actionData.put("ActionName", "金鹿悦享存");
                    actionData.put("ActionId", "YueXiangSav");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Controller.startAction(activity, "T", "Web_Web", actionData.toString(), null);
            }
            if (view.getId() == activity.getId("iv_wuhuicun")) {
                try {
                    actionData.put("ActionName", "金鹿五惠存");
                    actionData.put("ActionId", "WuHuiSav");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Controller.startAction(activity, "T", "Web_Web", actionData.toString(), null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is ui_fg_tab_intell_finance, and initViews expects the three icon
        // ids in it.
        rootView = inflater.inflate(activity.getLayoutId("ui_fg_tab_intell_finance"), null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void noticeReceiver(BaseActivity context, String type, String msg, ObserverCallback callback) {

    }

}
