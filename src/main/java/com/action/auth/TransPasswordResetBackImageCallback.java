/*
 * Receives a photo path, shows the decoded image in reverseImage, then replaces reversePhotoPath
 * with the file's bytes as Base64.
 */
package com.action.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melvitix.core.callback.ObserverCallback;

import java.io.FileInputStream;

class TransPasswordResetBackImageCallback implements ObserverCallback{
	final TransPasswordResetFragment fragment;

	TransPasswordResetBackImageCallback(TransPasswordResetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void setResult(Object result) {
		// The field first holds the file path and is overwritten below with encoded text.
		fragment.reversePhotoPath = result.toString();
		Bitmap bitmap = BitmapFactory.decodeFile(fragment.reversePhotoPath);
		fragment.reverseImage.setImageBitmap(bitmap);
		try {
			FileInputStream fis = new FileInputStream(fragment.reversePhotoPath);
			// The buffer is sized by available(), and NO_WRAP keeps the Base64 on one line.
			byte[] byteBuffer = new byte[fis.available()];
			fis.read(byteBuffer);
			fis.close();
			fragment.reversePhotoPath = Base64.encodeToString(byteBuffer,Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
