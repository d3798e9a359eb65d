package com.lansabex.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.melvitix.core.entity.ActionItem;

/**
 * Item click listener of the action list.
 * Items with sub-items open a child ActionListFg; leaf items toggle their favorite flag
 * and store the selection in the fragment's SharedPreferences editor.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ActionListFg fragment;

    ItemClickListener(ActionListFg fg) {
        fragment = fg;
    }

    /**
     * position indexes the current item's menu list, so the adapter must show it in the same
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionItem item = fragment.actionItem.getMenuList().get(position);

        // A non-empty sub-menu always navigates; the favorite toggle only applies to leaf items.
        if (item.getMenuList().size() > 0)
        {
            // Has sub-items — navigate into a child ActionListFg
            ActionListFg subFragment = new ActionListFg();
            Bundle bundle = new Bundle();
            bundle.putSerializable("actionitem", item);
            subFragment.setArguments(bundle);
            fragment.startFragment(subFragment, true);
        } else {
            // Leaf action — toggle favorite
            ImageView flagView = (ImageView) view.findViewById(fragment.activity.getId("favority_item_flag"));
            // The flag's visibility is the state; INVISIBLE matches neither branch, so nothing
            // changes.
            if (flagView.getVisibility() == View.VISIBLE) {
                // Currently favorited — remove from favorites
                flagView.setVisibility(View.GONE);
                fragment.editor.putBoolean(item.getActionId(), false);
            } else if (flagView.getVisibility() == View.GONE) {
                // Not yet favorited — add with the next index
                flagView.setVisibility(View.VISIBLE);
                fragment.editor.putBoolean(item.getActionId(), true);
                // Pre-increment: with maxCount 0 the first favorite gets index 1. Values are only
                // put on the editor here, not committed.
                fragment.editor.putInt(item.getActionId() + "index", ++fragment.maxCount);
            }
        }
    }
}
