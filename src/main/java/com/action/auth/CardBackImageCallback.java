/*
 * Receives the path of the chosen card-back image, shows the decoded bitmap in the fragment's back
 * image view, then replaces the stored path with the file's bytes as Base64 text for sending.
 */
package com.action.auth;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melvitix.core.callback.ObserverCallback;

import java.io.File;
import java.io.FileInputStream;

class CardBackImageCallback implements ObserverCallback {

	final CreditCard1Fragment fragment;

	CardBackImageCallback(CreditCard1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void setResult(Object result) {
		// A null result leaves every back-image field unchanged.
		if (result != null) {
			fragment.backImagePath = result.toString();
			fragment.backBitmap = BitmapFactory.decodeFile(fragment.backImagePath);
			fragment.backImageView.setImageBitmap(fragment.backBitmap);
			fragment.backImageFile = new File(fragment.backImagePath);
			try {
				FileInputStream fis = new FileInputStream(fragment.backImageFile);
				// The buffer is sized from the file length. backImagePath is overwritten with
				// Base64 only after the read succeeds, so if reading throws, it still holds the
				// raw path.
				byte[] data = new byte[(int) fragment.backImageFile.length()];
				fis.read(data);
				fis.close();
				fragment.backImagePath = Base64.encodeToString(data, Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
