/*
 * Click handler that finishes the activity hosting the given CommonResultFragment, closing the
 * result screen.
 */
package com.action.auth;

import android.view.View;

class CommonResultCloseListener implements View.OnClickListener {

		final CommonResultFragment fragment;

		CommonResultCloseListener(CommonResultFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.activity.finish();
		}

	}
