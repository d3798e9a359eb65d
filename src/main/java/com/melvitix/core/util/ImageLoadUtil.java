/*
 * Wraps the global Universal Image Loader for loading network images into views. The private
 * constructor runs through getInstance and sets up the loader with a disk cache, a thread pool and
 * an authenticating downloader. Every loading method then reuses that shared loader, with options
 * from getListOptions. Each view method first shows the given resource as a placeholder, then
 * fetches the URL asynchronously and applies the result only in onLoadingComplete, as an image, a
 * background or a radio button background. getInstance must run before any loading call, because
 * the loader is configured only in the constructor.
 */
package com.melvitix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melvitix.imageloader.control.AuthImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 异步加载图片
 */
public class ImageLoadUtil {

	/**
	 * Passed to LogUtil.e when a radio button background cannot be built.
	 */
	private final static String TAG = "ImageLoadUtil";

	/**
	 * Lazily created singleton; it stays null until getInstance is first called, and later calls
	 * reuse it whatever context they pass.
	 */
	private static ImageLoadUtil imageLoadUtil = null;

	/**
	 * Initialises the global ImageLoader with getConfiguration; this constructor is reached only
	 * through getInstance.
	 */
	private ImageLoadUtil(Context context) {
		ImageLoader.getInstance().init(getConfiguration(context));
	}

	/**
	 * 获取ImageLoader实例
	 */
	public static ImageLoadUtil getInstance(Context context) {
		if (imageLoadUtil == null) {
			// The application context is kept so the loader configuration and downloader do not
			// hold on to an activity or another short-lived context.
			imageLoadUtil = new ImageLoadUtil(context.getApplicationContext());
		}
		return imageLoadUtil;
	}

	/**
	 * Loads the bitmap without a target view, using 0 as the placeholder resource; the callback
	 * fires only from onLoadingComplete, so a failed or cancelled load never reaches it.
	 */
	final void loadImageByUrl(String url, final BitmapCallBack callback) {
		ImageLoader.getInstance().loadImage(url, getListOptions(0), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.onBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * ImageLoadUtil配置参数说明
	 * <p>
	 * threadPoolSize(int)
	 * 线程池内线程的数量
	 * <p>
	 * threadPriority(int)
	 * 线程优先级，降低普通线程的优先级，不影响UI交互。
	 * <p>
	 * tasksProcessingOrder(...)
	 * 图片加载任务的处理顺序
	 * <p>
	 * denyCacheImageMultipleSizesInMemory()
	 * 内存中不缓存同一图片的多种尺寸
	 * <p>
	 * discCache(...)
	 * 磁盘缓存的路径
	 * <p>
	 * discCacheFileCount(int maxFileCount)
	 * 缓存的文件数量
	 * <p>
	 * imageDownloader(...)
	 * 超时时间（单位：毫秒）
	 */
	public ImageLoaderConfiguration getConfiguration(Context context) {
		// The cache lives under the app's private data directory, for example
		// /data/data/<package>/ImageCache.
		File cacheDir = new File("/data/data/" + context.getPackageName() + "/ImageCache");

		// Cached bitmaps are capped at 480x800 in memory and on disk; five threads at priority
		// NORM_PRIORITY - 2, that is 5 - 2 = 3, keep loading below UI work; tasks run first in,
		// first out; connect and read timeouts are 30 * 1000 = 30000 ms.
		return new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).discCacheFileCount(100)
				.discCache(new UnlimitedDiskCache(cacheDir)).imageDownloader(new AuthImageDownloader(context, 30 * 1000, 30 * 1000)).build();
	}

	/**
	 * DisplayImageOptions配置参数说明
	 * <p>
	 * showImageForEmptyUri(int)
	 * 设置默认加载图片
	 * <p>
	 * showImageOnFail(int)
	 * 意思是图片下载失败是显示的图片
	 * <p>
	 * cacheOnDisc()
	 * 启用硬盘缓存
	 * <p>
	 * cacheInMemory()
	 * 启用内存缓存
	 * <p>
	 * bitmapConfig(Bitmap.Config)
	 * 设置图片解码类型
	 * <p>
	 * displayer(...)
	 * 设置图片真正显示时的回调（设置动画）
	 *
	 * @param drawableId 图片id
	 */
	public DisplayImageOptions getListOptions(int drawableId) {
		// One resource id serves for an empty URI, for a failure and as the stub while loading;
		// images are cached in memory and on disk, decoded as RGB_565, stretched to the view size,
		// and faded in over 100 ms after a 100 ms delay.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(drawableId).showImageOnFail(drawableId).showStubImage(drawableId).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		return options;
	}

	/**
	 * 异步加载图片
	 *
	 * @param imageView 显示图片控件
	 * @param imageUrl  图片地址
	 * @param drawable  图片id
	 */
	public void loadImage(ImageView imageView, String imageUrl, int drawable) {
		// Setting the placeholder synchronously shows it at once, before the asynchronous display
		// call resets the view and starts loading.
		imageView.setImageResource(drawable);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, getListOptions(drawable));
	}

	/**
	 * 加载图片背景
	 *
	 * @param view     界面控件
	 * @param url      图片路径
	 * @param drawable 默认图片
	 */
	public void loadImageBg(final View view, String url, int drawable) {
		// The default background shows at once and stays if the load fails or is cancelled, since
		// only completion replaces it.
		view.setBackgroundResource(drawable);
		ImageLoader.getInstance().loadImage(url, getListOptions(drawable), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// Converts the bitmap through FormatTools and replaces the background of the view
				// captured from the enclosing call, not of loadedView.
				view.setBackgroundDrawable(FormatTools.getInstance().Bitmap2Drawable(loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});
	}

	/**
	 * Works like the three-argument overload but notifies the listener after the background is
	 * set; the listener is not called on failure or cancellation.
	 */
	public void loadImageBg(final View view, String url, int drawable, final ImageLoadListener listener) {
		view.setBackgroundResource(drawable);
		ImageLoader.getInstance().loadImage(url, getListOptions(drawable), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				view.setBackgroundDrawable(FormatTools.getInstance().Bitmap2Drawable(loadedImage));
				listener.onLoadFinish();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});
	}

	/**
	 * 加载图片背景并设置效果
	 *
	 * @param view     界面控件
	 * @param url      图片路径
	 * @param drawable 默认图片
	 */
	public void loadImageBgByEffect(final View view, String url, int drawable) {
		view.setBackgroundResource(drawable);
		ImageLoader.getInstance().loadImage(url, getListOptions(drawable), new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View loadedView) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				// Both the bitmap and its converted drawable are checked for null; if either is
				// missing, the default background stays.
				if (loadedImage != null) {
					Drawable drawable = FormatTools.getInstance().Bitmap2Drawable(loadedImage);
					if (drawable != null) {
						// ImageUtil wraps the drawable in a state list drawable before it becomes
						// the background.
						view.setBackgroundDrawable(ImageUtil.getInstance().getStateListDrawable(drawable));
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View loadedView) {
			}
		});
	}

	/**
	 * 加载RadioButton的背景
	 *
	 * @param button       加载的button
	 * @param normalUrl    正常的图片url
	 * @param checkedUrl   选中(按下)的图片Url
	 */
	public void loadImageRadioButton(final RadioButton button, String normalUrl, final String checkedUrl) {
		// The checked image is requested only after the normal image has loaded, so both bitmaps
		// are available together in the inner callback.
		loadImageByUrl(normalUrl, new BitmapCallBack() {
			@Override
			public void onBitmap(final Bitmap normalBitmap) {
				loadImageByUrl(checkedUrl, new BitmapCallBack() {
					@Override
					public void onBitmap(Bitmap checkedBitmap) {
						// A null bitmap from either load skips setting the background and logs an
						// error instead; the button keeps its current background.
						if (normalBitmap != null && checkedBitmap != null) {
							button.setBackgroundDrawable(ImageUtil.getInstance().getRadioButtonBg(FormatTools.getInstance().Bitmap2Drawable(normalBitmap), FormatTools.getInstance()
									.Bitmap2Drawable(checkedBitmap)));
						} else {
							LogUtil.e(TAG, "loadImageRadioButton----获取图片失败！");
						}
					}
				});
			}
		});
	}

	/**
	 * Receives the loaded bitmap from loadImageByUrl on completion.
	 */
	public interface BitmapCallBack {
		void onBitmap(Bitmap bitmap);
	}

	/**
	 * Description: 加载图片
	 */
	public interface ImageLoadListener {
		/**
		 * Called after the background image loaded by loadImageBg has been applied.
		 */
		void onLoadFinish();
	}

}
