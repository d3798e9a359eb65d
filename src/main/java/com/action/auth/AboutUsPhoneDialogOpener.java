/*
 * Opens a centered phone dialog when the About Us view is clicked. It builds a plain AlertDialog
 * from the fragment's activity and swaps its window content for the wz_dialog_phone layout.
 */
package com.action.auth;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

class AboutUsPhoneDialogOpener implements View.OnClickListener
{
	final AboutUsFragment aboutUsFragment;
	
	AboutUsPhoneDialogOpener(AboutUsFragment aboutUsFragment){
		this.aboutUsFragment = aboutUsFragment;
	}
    
    @Override
	public void onClick(View v)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(aboutUsFragment.activity).create();
		// The dialog is shown before its window content is replaced, so the custom layout goes in
		// after the dialog has built its own default content.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(aboutUsFragment.activity.getLayoutId("wz_dialog_phone"));
		window.setGravity(Gravity.CENTER);
		
	}
}
