/*
 * Receives the path of the chosen card-front image, shows it in the fragment's front image view,
 * then stores the file content encoded as Base64 in place of that path.
 */
package com.action.auth;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melvitix.core.callback.ObserverCallback;

import java.io.File;
import java.io.FileInputStream;

class CardFrontImageCallback implements ObserverCallback {

	final CreditCard1Fragment fragment;

	CardFrontImageCallback(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setResult(Object result) {
		// Nothing happens for a null result, so an earlier front image stays in place.
		if (result != null) {
			fragment.frontImagePath = result.toString();
			fragment.frontBitmap = BitmapFactory.decodeFile(fragment.frontImagePath);
			fragment.frontImageView.setImageBitmap(fragment.frontBitmap);
			fragment.frontImageFile = new File(fragment.frontImagePath);
			try {
				FileInputStream fis = new FileInputStream(fragment.frontImageFile);
				// The byte array is as long as the file. frontImagePath becomes Base64 text only
				// if the read finishes without an exception; otherwise it keeps the path.
				byte[] data = new byte[(int) fragment.frontImageFile.length()];
				fis.read(data);
				fis.close();
				fragment.frontImagePath = Base64.encodeToString(data, Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
