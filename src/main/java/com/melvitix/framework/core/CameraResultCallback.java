/*
 * Continues after the camera has written its photo to a path, first reading a rotation value from
 * that file. With cropping on, the file's URI goes to PhotoHelper.cropImage and TempFileCallback
 * finishes the work. Otherwise the photo is copied into the package's photo directory under a
 * timestamp .jpg name, the gallery is refreshed and the rotation is applied. The copy's path then
 * goes to the callback.
 */
package com.melvitix.framework.core;

import android.net.Uri;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

import java.io.File;

class CameraResultCallback implements CallBackString {
	final PhotoHelper outer;
	private final boolean isCrop;
	private final ActivityInterface activityInterface;
	private final PluginEntity entity;
	private final CallBackString callback;
	
	CameraResultCallback(final PhotoHelper outer, final boolean isCrop, final ActivityInterface activityInterface, final PluginEntity entity, final CallBackString callback) {
		super();
		this.outer = outer;
		this.isCrop = isCrop;
		this.activityInterface = activityInterface;
		this.entity = entity;
		this.callback = callback;
	}

	@Override
	public void onResult(final String path) {
		final File file = new File(path);
		// A missing file only logs an error, and the callback is never called.
		if (!file.exists()) {
			LogHelper.error("PhotoUtil", "拍照获取图片失败，文件不存在！");
		} else {
			LogHelper.debug("PhotoUtil", "相册图片旋转角度：" + PhotoHelper.readRotation(outer, path));
			final int rotation = PhotoHelper.readRotation(outer, path);
			if (isCrop) {
				// The camera file is handed on so that TempFileCallback can delete it once the
				// crop result exists.
				PhotoHelper.cropImage(outer, activityInterface, Uri.fromFile(file), new TempFileCallback(this, file, entity, rotation, callback));
			} else {
				final String thumb = PhotoHelper.getPhotoDir(outer, entity.getActivity().getPackageName()).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
				PhotoHelper.saveCopy(outer, path, thumb, true);
				PhotoHelper.refreshGallery(outer, thumb);
				PhotoHelper.rotateImage(outer, rotation, thumb);
				callback.onResult(thumb);
			}
		}
	}
}
