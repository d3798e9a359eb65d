/*
 * Finishes the camera crop path. The camera's original file is deleted and the cropped result is
 * copied into the package photo directory under a timestamp .jpg name. The rotation read from the
 * original is then applied, and the copy's path goes to the callback.
 */
package com.melvitix.framework.core;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.entity.PluginEntity;

import java.io.File;

class TempFileCallback implements CallBackString {
	final CameraResultCallback parent;
	private final File file;
	private final PluginEntity entity;
	private final int rotation;
	private final CallBackString callback;
	
	TempFileCallback(final CameraResultCallback parent, final File file, final PluginEntity entity, final int rotation, final CallBackString callback) {
		super();
		this.parent = parent;
		this.file = file;
		this.entity = entity;
		this.rotation = rotation;
		this.callback = callback;
	}

	@Override
	public void onResult(String path) {
		// The original is removed before the copy because only the crop output at path is still
		// needed.
		file.delete();
		final String thumb = PhotoHelper.getPhotoDir(parent.outer, entity.getActivity().getPackageName()).getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
		PhotoHelper.saveCopy(parent.outer, path, thumb, true);
		PhotoHelper.rotateImage(parent.outer, rotation, thumb);
		callback.onResult(thumb);
	}
}
