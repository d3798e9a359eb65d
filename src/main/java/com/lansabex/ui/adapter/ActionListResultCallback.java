/*
 * Rebuilds the grid menu when the action list screen returns: it reloads the adapter's items and
 * redraws every cell.
 */
package com.lansabex.ui.adapter;

import android.content.Intent;

import com.melvitix.core.callback.IntentCallBack;
import com.lansabex.ui.util.CommonUtil;

class ActionListResultCallback implements IntentCallBack {
            final ItemClickListener listener;

            ActionListResultCallback(ItemClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onIntent(Intent intent) {
                // Swaps in a new sorted list rather than editing the old one, so positions held by
                // earlier listeners no longer apply after refresh.
                listener.adapter.items = CommonUtil.getSortedActions(listener.adapter.activity);
                listener.adapter.refresh();
            }
        }
