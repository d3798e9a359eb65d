/*
 * Sends the user to the bank website by starting an ACTION_VIEW intent from the fragment's
 * activity, so whatever app handles web links opens it.
 */
package com.action.auth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutUsWebsiteClickListener implements View.OnClickListener{
	
	final AboutUsFragment fragment;
	
	AboutUsWebsiteClickListener(AboutUsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		Uri uri=Uri.parse("http://www.bank.example");
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		fragment.activity.startActivity(intent);
	}
	
}
