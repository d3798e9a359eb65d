/*
 * Exposes photo capture to web-bridge requests by delegating to the shared PhotoHelper instance.
 * The six methods differ only in which PhotoHelper method they call (capturePhoto,
 * capturePhotoCamera or capturePhotoStorage) and in the crop flag, which is true in the three Crop
 * variants. Each one registers a CallBackString whose result is forwarded unchanged to the
 * entity's callback, so the reply arrives asynchronously, once PhotoHelper delivers it.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.core.PhotoHelper;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>
 * Title: CPImage
 * </p>
 * <p>
 * Description: 图片处理
 * 1.CapturePhoto 拍照，不裁剪
 * 2.CapturePhotoCamera 指定相机方式拍照，不裁剪
 * 3.CapturePhotoStorage 指定系统相册，不裁剪
 * 4.CapturePhotoCrop 拍照并裁剪
 * 5.CapturePhotoCropCamera 指定相机方式拍照裁剪
 * 6.CapturePhotoCropStorage 指定相册方式裁剪
 * </p>
 */
public class CPImage extends CSIIPlugin {

	private static final String TAG = "WebBridge-CPImage";

	public CPImage() {
		super();
	}

	/**
	 * 拍照图片获取
	 * 不裁剪
	 *
	 * @param entity
	 */
	public void CapturePhoto(PluginEntity entity) {
		// Crop flag false; whatever string PhotoHelper produces is passed through, with no null
		// check on the callback.
		PhotoHelper.getInstance().capturePhoto(entity, false, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}

	/**
	 * 相机拍照图片获取
	 * 不裁剪
	 *
	 * @param entity
	 */
	public void CapturePhotoCamera(PluginEntity entity) {
		PhotoHelper.getInstance().capturePhotoCamera(entity, false, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}

	/**
	 * 拍照图片裁剪
	 * 裁剪
	 *
	 * @param entity
	 */
	public void CapturePhotoCrop(PluginEntity entity) {
		// Same source as CapturePhoto, but with the crop flag set to true.
		PhotoHelper.getInstance().capturePhoto(entity, true, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}

	/**
	 * 相机拍照图片获取
	 * 裁剪
	 *
	 * @param entity
	 */
	public void CapturePhotoCropCamera(PluginEntity entity) {
		PhotoHelper.getInstance().capturePhotoCamera(entity, true, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}

	/**
	 * 相册图片裁剪
	 * 裁剪
	 *
	 * @param entity
	 */
	public void CapturePhotoCropStorage(PluginEntity entity) {
		// Storage source with crop true; CapturePhotoStorage below makes the same call with false.
		PhotoHelper.getInstance().capturePhotoStorage(entity, true, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}

	/**
	 * 相册图片获取
	 * 不裁剪
	 *
	 * @param entity
	 */
	public void CapturePhotoStorage(PluginEntity entity) {
		PhotoHelper.getInstance().capturePhotoStorage(entity, false, new CallBackString() {

			@Override
			public void onResult(String result) {
				entity.getCallback().callback(result);
			}
		});
	}
}
