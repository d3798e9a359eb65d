/*
 * Finishes the album crop path. The cropped image is copied into the package photo directory under
 * a timestamp .jpg name, the rotation read before cropping is applied and the copy's path is
 * reported. PhotoHelper is reached through the parent AlbumUriCallback's outer field.
 */
package com.melvitix.framework.core;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.entity.PluginEntity;

class CropResultCallback implements CallBackString {
	final AlbumUriCallback parent;
	private final PluginEntity entity;
	private final int rotation;
	private final CallBackString callback;
	
	CropResultCallback(final AlbumUriCallback parent, final PluginEntity entity, final int rotation, final CallBackString callback) {
		super();
		this.parent = parent;
		this.entity = entity;
		this.rotation = rotation;
		this.callback = callback;
	}

	@Override
	public void onResult(final String path) {
		LogHelper.debug("PhotoUtil", "图片裁剪回调，图片路径：" + path);
		final String thumb = PhotoHelper.getPhotoDir(parent.outer, entity.getActivity().getPackageName()).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		PhotoHelper.saveCopy(parent.outer, path, thumb, false);
		// Unlike the uncropped album path, no gallery refresh is done for this copy.
		PhotoHelper.rotateImage(parent.outer, rotation, thumb);
		callback.onResult(thumb);
	}
}
