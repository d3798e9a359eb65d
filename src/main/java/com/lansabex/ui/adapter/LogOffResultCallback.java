/*
 * Ends the chain begun by LogOffDialogCallback: Controller calls setResult only after the launched
 * action returns RESULT_OK, so a cancelled action leaves the current tab as it is.
 */
package com.lansabex.ui.adapter;

import com.melvitix.core.callback.ObserverCallback;
import com.lansabex.ui.fragment.TabMainFragment;

/**
 * Any result of Auth_RegisterSecond switches to tab 0. The result object is ignored.
 */
class LogOffResultCallback implements ObserverCallback {
                final LogOffDialogCallback callback;

                LogOffResultCallback(LogOffDialogCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void setResult(Object obj) {
                    TabMainFragment.selectTab(0);
                }
            }
