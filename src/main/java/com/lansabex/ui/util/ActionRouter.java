/*
 * Opens an ActionItem from an activity. An item with a non-empty menu list is a group: it is put
 * into a Bundle under "actionitem", and ActionListActivity is started to show its entries. Any
 * other item starts its display ID with its own params, using flag T for three listed IDs and F
 * for the rest.
 */
package com.lansabex.ui.util;

import android.os.Bundle;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;
import com.lansabex.ui.ActionListActivity;

/**
 * Action 路由器，根据Action类型分发执行操作
 */
public class ActionRouter {

    public static void dispatch(BaseActivity activity, ActionItem item) {
        // A null menu list counts as empty, so such an item is started directly.
        if (item.getMenuList() != null && item.getMenuList().size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("actionitem", item);
            activity.StartActivity(ActionListActivity.class, bundle);
        } else if ("shenghuojiaofei".equals(item.getActionId())) {
            Controller.startAction(activity, "T", item.getActionDisplayId(),
                    item.getParams(), null);
        } else if ("gerenxinxixiugai".equals(item.getActionId())) {
            Controller.startAction(activity, "T", item.getActionDisplayId(),
                    item.getParams(), null);
        } else if ("fengxianpinggu".equals(item.getActionId())) {
            Controller.startAction(activity, "T", item.getActionDisplayId(),
                    item.getParams(), null);
        }else {

            Controller.startAction(activity, "F", item.getActionDisplayId(),
                    item.getParams(), null);
        }
    }
}
