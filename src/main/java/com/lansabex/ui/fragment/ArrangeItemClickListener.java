package com.lansabex.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.lansabex.ui.util.NApplication;

import org.json.JSONObject;

class ArrangeItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Product_Arrange owner;

    ArrangeItemClickListener(Fragment_Product_Arrange owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Constant.isLogin) {
            if (!NApplication.hasBoundBankCard) {
                AlertUtil.ShowAlertDialog(owner.activity, "请先绑定银行卡", new ArrangeBindCardCallback(this));
            } else {
                // Sets the global NApplication.isFromFinancialTab flag on every detail tap. It is not
                // reset here.
                NApplication.isFromFinancialTab = true;
                // The product of the tapped row, in the adapter's order (the sort reorders it).
                JSONObject product = (JSONObject) parent.getItemAtPosition(position);
                owner.requestProductDetail(product);
            }
        } else {
            Controller.startAction(owner.activity, "F", Constant.ACTION_AUTH_LOGIN, "", new ActionResultCallback(this));

        }
    }

}
