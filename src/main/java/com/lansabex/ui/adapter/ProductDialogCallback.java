/*
 * Answers the alert shown before a product item opens for a logged-in user without a card. The
 * negative button does nothing. The positive one starts Auth_RegisterSecond with a callback that
 * selects main tab 0.
 */
package com.lansabex.ui.adapter;

import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil.AlertCallBack;

class ProductDialogCallback implements AlertCallBack {
            final ItemClickListener listener;

            ProductDialogCallback(ItemClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onPositive() {
                Controller.startAction(listener.adapter.activity, "T", "Auth_RegisterSecond", "", new ProductResultCallback(this));
            }
        }
