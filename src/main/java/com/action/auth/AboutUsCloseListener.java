/*
 * Click handler that finishes the host activity of the given AboutUsFragment, closing the screen.
 */
package com.action.auth;

import android.view.View;

class AboutUsCloseListener implements View.OnClickListener {

		final AboutUsFragment fragment;

		AboutUsCloseListener(AboutUsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.activity.finish();
		}

	}
