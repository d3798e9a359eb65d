/*
 * Routes a dialog item click to PhotoHelper. The stored entity, crop flag and result callback are
 * passed unchanged to the chosen capture method.
 */
package com.melvitix.framework.core;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.dialog.OnItemClickListener;
import com.melvitix.framework.entity.PluginEntity;

/**
 * Starts the camera (item 1) or the album (item 2) depending on the chosen item.
 */
class PhotoChoiceListener implements OnItemClickListener {

	final PhotoHelper outer;
	private final boolean isCrop;
	private final PluginEntity entity;
	private final CallBackString callback;
	
	PhotoChoiceListener(final PhotoHelper outer, final PluginEntity entity, final boolean isCrop, final CallBackString callback) {
		this.outer = outer;
		this.entity = entity;
		this.isCrop = isCrop;
		this.callback = callback;
	}

	@Override
	public void onItemClick(int index) {
		// Indices here are 1-based. Any other index, including 0, does nothing, so the callback is
		// never called.
		switch (index) {
		case 1:
			LogHelper.debug("PhotoUtil", "选择拍照");
			outer.takePhoto(entity, isCrop, callback);
			break;
		case 2:
			LogHelper.debug("PhotoUtil", "选择相册");
			outer.pickFromAlbum(entity, isCrop, callback);
			break;
		}
	}
}
