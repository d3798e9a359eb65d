package com.lansabex.ui.fragment;

import com.melvitix.core.entity.ActionItem;

import com.lansabex.ui.util.ActionRouter;
import com.lansabex.ui.view.ActionItemCallback;

/**
 * Dispatches a selected ActionItem through ActionRouter with the home fragment's activity.
 */
class IntelligentSavingCallback implements ActionItemCallback {
    final Fragment_Home home;

    IntelligentSavingCallback(Fragment_Home home) {
        this.home = home;
    }

    /**
     * Routing is left to ActionRouter; this only supplies the home fragment's activity.
     */
    @Override
    public void onItemSelected(ActionItem item) {
        ActionRouter.dispatch(home.activity, item);
    }
}
