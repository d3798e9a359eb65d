package com.lansabex.ui.fragment;

import android.view.View;

/**
 * Back button click listener; finishes the action list fragment.
 */
class BackClickListener implements View.OnClickListener {
    final ActionListFg fragment;

    BackClickListener(ActionListFg fg) {
        fragment = fg;
    }

    /**
     * Each click calls finishFragment once on the owning ActionListFg.
     */
    @Override
    public void onClick(View view) {
        fragment.finishFragment();
    }
}
