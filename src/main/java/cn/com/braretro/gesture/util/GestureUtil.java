/*
 * Shared helpers for the gesture widgets, reached through one lazily created instance: dp-to-pixel
 * conversion, loading an image from assets and a short shake animation.
 */
package cn.com.braretro.gesture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.io.InputStream;

/**
 * 手势控件用到的工具方法
 */
public class GestureUtil {

    private static GestureUtil instance;

    private GestureUtil() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized GestureUtil getInstance() {
        if (instance == null) {
            instance = new GestureUtil();
        }
        return instance;
    }

    /**
     * dp转换为当前屏幕密度下的px
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 读取assets中的图片，读取失败时返回null
     */
    public Bitmap getAssetsBitmap(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // Only errors from opening or reading end here. A stream that cannot be decoded makes
            // decodeStream return null instead.
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    // Errors while closing are ignored, so an already decoded bitmap is still
                    // returned.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 左右抖动的动画，用于提示输入错误
     */
    public Animation getTranslateAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        // The interpolator swings the 10 px offset between -10 and +10 five times within the 500
        // ms, about 100 ms per swing.
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        return animation;
    }
}
