/*
 * Click listener bound to a fixed position, which each click passes to the menu view's
 * menuListener.onIndexSelected.
 */
package com.lansabex.ui.view;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final MenuView menuView;
    private final int position;

    MenuItemClickListener(MenuView menuViewRef, int position) {
        menuView = menuViewRef;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        menuView.menuListener.onIndexSelected(position);
    }
}
