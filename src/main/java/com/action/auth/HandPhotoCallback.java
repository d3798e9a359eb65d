/*
 * Takes an image path, previews it in the fragment's hand image view, then replaces
 * handlerImagePath with the file's Base64 text (NO_WRAP, no line breaks) for submission; a null
 * result changes nothing.
 */
package com.action.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.melvitix.core.callback.ObserverCallback;

import java.io.File;
import java.io.FileInputStream;

class HandPhotoCallback implements ObserverCallback{
	final ChangePhoneFragment fragment;
	
	HandPhotoCallback(ChangePhoneFragment changePhoneFragment){
		this.fragment = changePhoneFragment;
	}

	@Override
	public void setResult(Object obj) {
		if(obj==null){
			return;
		}
		fragment.handlerImagePath = obj.toString();
		Bitmap bit = BitmapFactory.decodeFile(fragment.handlerImagePath);
		fragment.handlerImage.setImageBitmap(bit);
		
		//photo for submit
		File file = new File(fragment.handlerImagePath);
		FileInputStream inputFile = null;
		byte[] bytes = null;
		try {
			inputFile = new FileInputStream(file);
			// The buffer is sized from the file length cast to int, so a 3000-byte file gives new
			// byte[3000].
			bytes = new byte[(int) file.length()];
			inputFile.read(bytes);
			inputFile.close();
			// encode the file content as Base64
			fragment.handlerImagePath = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			// On any exception the field keeps the plain file path set above.
			e.printStackTrace();
		}
	}
}
