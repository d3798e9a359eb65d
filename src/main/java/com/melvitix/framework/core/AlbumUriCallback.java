/*
 * Takes the image URI picked from the album, resolves it to a file path through PhotoHelper and
 * reads a rotation value from that path. With cropping on, the URI goes to PhotoHelper.cropImage
 * and CropResultCallback finishes the work. Otherwise the file is copied into the package's photo
 * directory under a millisecond-timestamp .jpg name, the gallery is refreshed for it and the
 * rotation is applied. The new path then goes to the caller's callback.
 */
package com.melvitix.framework.core;

import android.net.Uri;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.callback.CallBackUri;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

class AlbumUriCallback implements CallBackUri {
	final PhotoHelper outer;
	private final boolean isCrop;
	private final PluginEntity entity;
	private final ActivityInterface activityInterface;
	private final CallBackString callback;
	
	AlbumUriCallback(final PhotoHelper outer, final boolean isCrop, final PluginEntity entity, final ActivityInterface activityInterface, final CallBackString callback) {
		super();
		this.outer = outer;
		this.isCrop = isCrop;
		this.entity = entity;
		this.activityInterface = activityInterface;
		this.callback = callback;
	}

	@Override
	public void onResult(final Uri uri) {
		LogHelper.debug("PhotoUtil", "选择相册callback:isCrop:" + isCrop);
		LogHelper.debug("PhotoUtil", "选择相册callback:uri:" + uri);
		// A null URI only logs an error, so the caller's callback is never invoked in that case.
		if (uri == null) {
			LogHelper.error("PhotoUtil", "获取图片uri地址为空！");
		} else {
			LogHelper.debug("PhotoUtil", "相册图片旋转角度：" + PhotoHelper.readRotation(outer, PhotoHelper.getPathFromUri(outer, entity.getActivity(), uri)));
			// The rotation is read from the original file before any crop, so CropResultCallback
			// can apply it to the cropped copy.
			final int rotation = PhotoHelper.readRotation(outer, PhotoHelper.getPathFromUri(outer, entity.getActivity(), uri));
			if (isCrop) {
				PhotoHelper.cropImage(outer, activityInterface, uri, new CropResultCallback(this, entity, rotation, callback));
			} else {
				final String thumb = PhotoHelper.getPhotoDir(outer, entity.getActivity().getPackageName()).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
				PhotoHelper.saveCopy(outer, PhotoHelper.getPathFromUri(outer, entity.getActivity(), uri), thumb, false);
				PhotoHelper.refreshGallery(outer, thumb);
				PhotoHelper.rotateImage(outer, rotation, thumb);
				callback.onResult(thumb);
			}
		}
	}
}
