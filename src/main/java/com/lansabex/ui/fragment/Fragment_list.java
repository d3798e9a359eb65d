/*
 * Picks which content fragment to start from the integer fragment_type argument. Types 1 to 4
 * start Fragment_Home, Fragment_Product, Fragment_Bank or Fragment_More, and type 5 starts an
 * ActionListFg for a passed or default menu item. A missing arguments bundle leaves the type at 0,
 * which, like any other unmatched value, starts nothing.
 */
package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melvitix.core.base.BaseListFragment;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.MenuDataUtil;
import com.lansabex.ui.util.HomeUiConfig;

public class Fragment_list extends BaseListFragment {

    private int fragmentType = 0;

    @Override
    protected void initContentView(View rootView) {
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragment_type");
        }
        switch (fragmentType) {
            case 1:
                //首页
                startFragment(new Fragment_Home(), false);
                break;
            case 2:
                //产品
                startFragment(new Fragment_Product(), false);
                break;
            case 3:
                //绑卡主页
                startFragment(new Fragment_Bank(), true);
                break;
            case 4:
                //更多
                startFragment(new Fragment_More(), false);
                break;
            case 5:
                //更多快捷菜单页，或传入菜单项的子菜单
                ActionListFg fg = new ActionListFg();
                ActionItem moreMenuItem = (ActionItem) getArguments().getSerializable("actionitem");
                // With no actionitem argument, a default item named 快捷菜单 is built from the menu
                // data stored under HomeUiConfig.moreMenuListKey.
                if (moreMenuItem == null) {
                    moreMenuItem = new ActionItem();
                    moreMenuItem.setActionName("快捷菜单");
                    moreMenuItem.setMenuList(MenuDataUtil.getInstance().getActionData(getActivity(), HomeUiConfig.moreMenuListKey));
                }
                // The chosen item reaches ActionListFg through a new bundle under the same
                // actionitem key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("actionitem", moreMenuItem);
                fg.setArguments(bundle);
                startFragment(fg, true);
                break;
            default:
                break;
        }
    }

}
