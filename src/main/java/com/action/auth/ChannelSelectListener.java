/*
 * Applies the channel picked in CreditCard1Fragment's spinner. It records an apply-way code and
 * shows either the identify section or the company section, hiding the other.
 */
package com.action.auth;

import android.view.View;
import android.widget.AdapterView;

class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
		
		final CreditCard1Fragment fragment;
		
		ChannelSelectListener(CreditCard1Fragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
			// Position 0 is the empty choice. applyWay becomes empty, and both sections and the
			// company divider are hidden.
			case 0:
				fragment.applyWay = "";
				fragment.identifyLayout.setVisibility(View.GONE);
				fragment.companyLineImage.setVisibility(View.GONE);
				fragment.companyLayout.setVisibility(View.GONE);
				break;
			// Position 1 sets "A" and shows the identify section. Position 2 sets "B" and shows
			// the company section with its divider. Any other position changes nothing.
			case 1:
				fragment.applyWay = "A";
				fragment.companyLineImage.setVisibility(View.GONE);
				fragment.identifyLayout.setVisibility(View.VISIBLE);
				fragment.companyLayout.setVisibility(View.GONE);
				break;

			case 2:
				fragment.applyWay = "B";
				fragment.companyLineImage.setVisibility(View.VISIBLE);
				fragment.companyLayout.setVisibility(View.VISIBLE);
				fragment.identifyLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
