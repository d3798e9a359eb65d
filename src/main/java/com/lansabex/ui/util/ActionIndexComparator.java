/*
 * Orders ActionItems smallest first by an integer read from the activity's sharedPreUtil under the
 * item's action ID followed by "index". getSortedActions uses it to order the enabled more items.
 */
package com.lansabex.ui.util;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.entity.ActionItem;

import java.util.Comparator;

/**
 * Action索引排序比较器
 */
class ActionIndexComparator implements Comparator {

    private final BaseActivity activity;

    ActionIndexComparator(BaseActivity activity) {
        this.activity = activity;
    }

    public int compareByIndex(ActionItem item1, ActionItem item2) {
        int index1 = this.activity.sharedPreUtil.getInt(item1.getActionId() + "index");
        int index2 = this.activity.sharedPreUtil.getInt(item2.getActionId() + "index");
        // Comparing boxed values gives the sign directly, so no subtraction can overflow.
        return Integer.valueOf(index1).compareTo(Integer.valueOf(index2));
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByIndex((ActionItem) object1, (ActionItem) object2);
    }
}
