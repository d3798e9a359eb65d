/*
 * Gets an image from the camera or the gallery, optionally crops it, and reports a file path
 * through a CallBackString. takePhoto and pickFromAlbum check the activity and store its
 * application context in the shared field. They then start an Intent through
 * ActivityInterface.startActivityForResult, with a chain of callback objects carrying the crop
 * flag and the caller's callback. The static helpers take the PhotoHelper first and cover the
 * later steps: path lookup, EXIF rotation, cropping, copying and gallery refresh. cropImage and
 * refreshGallery read the stored context, so an entry method must have run first.
 */
package com.melvitix.framework.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.melvitix.framework.callback.CallBackString;
import com.melvitix.framework.dialog.ListDialog;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图及裁剪。结果都经ActivityInterface.startActivityForResult返回，
 * 最终以应用图片目录下的jpg文件绝对路径回调。
 */
public class PhotoHelper {

	private static final String TAG = "PhotoUtil";
	private static PhotoHelper instance = null;
	/** 最近一次调用的应用上下文，用于查询图片路径与通知图库 */
	private Context context;

	public static PhotoHelper getInstance() {
		if (instance == null) {
			instance = new PhotoHelper();
		}
		return instance;
	}

	/**
	 * 由用户选择拍照（第1项）或相册（第2项）
	 */
	public void capturePhoto(PluginEntity entity, boolean isCrop, CallBackString callback) {
		// Items appear camera first, album second; PhotoChoiceListener handles the choice with the
		// same entity, crop flag and callback.
		new ListDialog(entity.getActivity()).setItems(new String[] { "拍照", "从相册选择" },
				new PhotoChoiceListener(this, entity, isCrop, callback)).show();
	}

	/**
	 * 指定相机拍照
	 */
	public void capturePhotoCamera(PluginEntity entity, boolean isCrop, CallBackString callback) {
		takePhoto(entity, isCrop, callback);
	}

	/**
	 * 指定相册选图
	 */
	public void capturePhotoStorage(PluginEntity entity, boolean isCrop, CallBackString callback) {
		pickFromAlbum(entity, isCrop, callback);
	}

	/**
	 * 启动相机，照片写入应用图片目录下的临时文件
	 */
	void takePhoto(PluginEntity entity, boolean isCrop, CallBackString callback) {
		Activity activity = entity.getActivity();
		if (!PluginValidator.checkActivity(TAG, activity)) {
			return;
		}
		// Stored before the Intent starts because cropImage and refreshGallery read it later; the
		// application context outlives the activity.
		context = activity.getApplicationContext();
		// The activity must implement ActivityInterface, otherwise this cast throws
		// ClassCastException.
		ActivityInterface activityInterface = (ActivityInterface) activity;
		String path = getPhotoDir(this, activity.getPackageName()).getAbsolutePath() + "/camera_"
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full-size image to path, and the same path goes
		// to CameraStringCallback.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activityInterface.startActivityForResult(intent, new CameraStringCallback(this,
				new CameraResultCallback(this, isCrop, activityInterface, entity, callback), path));
	}

	/**
	 * 打开系统相册选图
	 */
	void pickFromAlbum(PluginEntity entity, boolean isCrop, CallBackString callback) {
		Activity activity = entity.getActivity();
		if (!PluginValidator.checkActivity(TAG, activity)) {
			return;
		}
		context = activity.getApplicationContext();
		ActivityInterface activityInterface = (ActivityInterface) activity;
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activityInterface.startActivityForResult(intent, new AlbumUriCallback2(this,
				new AlbumUriCallback(this, isCrop, entity, activityInterface, callback)));
	}

	/**
	 * Uri转文件路径：file:直接取路径，content:查询MediaStore的DATA列；取不到时返回null
	 */
	String getPathFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other schemes are queried for the DATA column. An empty result leaves path null, which
		// callers must handle.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	static String getPathFromUri(PhotoHelper helper, Activity activity, Uri uri) {
		return helper.getPathFromUri(activity, uri);
	}

	/**
	 * 读取照片EXIF中的旋转角度（0/90/180/270），读不到时为0
	 */
	static int readRotation(PhotoHelper helper, String path) {
		if (path == null) {
			return 0;
		}
		try {
			// A missing tag reads as ORIENTATION_NORMAL, and mirrored orientations fall to the
			// default too, so both give 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			LogHelper.error(TAG, "读取图片旋转角度失败：" + e.getMessage());
			return 0;
		}
	}

	/**
	 * 调用系统裁剪，裁剪结果写入应用图片目录下的临时文件，完成后回调该文件路径
	 */
	static void cropImage(PhotoHelper helper, ActivityInterface activityInterface, Uri uri, CallBackString callback) {
		// helper.context is set only by takePhoto or pickFromAlbum; if neither has run, this line
		// throws NullPointerException.
		String path = getPhotoDir(helper, helper.context.getPackageName()).getAbsolutePath() + "/crop_"
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// With return-data false, the cropper writes to EXTRA_OUTPUT instead of putting a Bitmap
		// in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activityInterface.startActivityForResult(intent, new StringCallback(helper, callback, path));
	}

	/**
	 * 应用图片目录：外部存储下的&lt;包名&gt;/photo，不存在时创建
	 */
	static File getPhotoDir(PhotoHelper helper, String packageName) {
		File dir = new File(Environment.getExternalStorageDirectory(), packageName + "/photo");
		// A failed mkdirs is only logged and the directory is still returned, so a later write
		// into it fails.
		if (!dir.exists() && !dir.mkdirs()) {
			LogHelper.error(TAG, "图片目录创建失败：" + dir.getAbsolutePath());
		}
		return dir;
	}

	/**
	 * 复制图片到dest；deleteSource为true时（拍照、裁剪产生的临时文件）复制后删除源文件，
	 * 相册原图不删除
	 */
	static void saveCopy(PhotoHelper helper, String src, String dest, boolean deleteSource) {
		if (src == null) {
			LogHelper.error(TAG, "图片路径为空，无法复制！");
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			// Each pass writes only count bytes, so a 10000-byte file copies as 8192 then 1808
			// with no stale tail.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			LogHelper.error(TAG, "图片复制失败：" + e.getMessage());
			// Returning here skips the delete below, so a temporary source is kept when the copy
			// fails; finally still closes both streams.
			return;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		if (deleteSource) {
			new File(src).delete();
		}
	}

	/**
	 * 通知系统图库扫描新图片
	 */
	static void refreshGallery(PhotoHelper helper, String path) {
		// The scan request makes the media provider index the new file so it shows in the gallery.
		helper.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(path))));
	}

	/**
	 * 按角度旋转图片并覆盖原文件，角度为0时不处理
	 */
	static void rotateImage(PhotoHelper helper, int degrees, String path) {
		// 0 covers both an upright image and a failed EXIF read, so neither kind of file is
		// rewritten.
		if (degrees == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			LogHelper.error(TAG, "图片解码失败，无法旋转：" + path);
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// With degrees 90, a 4000x3000 bitmap becomes 3000x4000; filter true smooths the result.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		OutputStream out = null;
		try {
			// Overwrites the source file in place as JPEG at quality 100.
			out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			LogHelper.error(TAG, "旋转后图片保存失败：" + e.getMessage());
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Swallows close errors so that the second close in saveCopy's finally still runs.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				LogHelper.error(TAG, e.getMessage());
			}
		}
	}
}
