package com.lansabex.ui.view;

import com.melvitix.core.entity.ActionItem;

/**
 * Receives the ActionItem of a tapped pager view.
 */
public abstract interface ActionItemCallback {
    public abstract void onItemSelected(ActionItem item);
}
