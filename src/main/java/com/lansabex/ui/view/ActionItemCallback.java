/*
 * Callback that receives one ActionItem when the user selects it.
 */
package com.lansabex.ui.view;

import com.melvitix.core.entity.ActionItem;

public interface ActionItemCallback {
    void onItemSelected(ActionItem item);
}
