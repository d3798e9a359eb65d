/*
 * Helpers for the pull-to-refresh widgets: they convert dip values to pixels, decode an embedded
 * Base64 image into a Bitmap, enlarge that bitmap by the screen density, and build an endlessly
 * repeating spin animation. All methods are static and keep no state. getScaledDefaultImage chains
 * getDefaultImage, which goes through decodeBase64Image, into scaleToWidth, which uses dipToPx to
 * get its scale factor.
 */
package com.melvitix.framework.pullrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class PullRefreshUtil {

    public static int dipToPx(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example, 3 dip at density 1.5 is 4.5, plus 0.5 gives 5, where a plain cast would give 4.
        return (int) (dipValue * scale + 0.5f);
    }

    public static Bitmap getDefaultImage() {
        return decodeBase64Image(
                "iVBORw0KGgoAAAANSUhEUgAAACEAAAAlCAYAAADMdYB5AAAABHNCSVQICAgIfAhkiAAAAuxJREFUWIW9l9FxozAQhv+VcAFugRa4EnwlcB0Ez9CAXYLdgCaCDuISQgmhBVpQAUHae4jwyCBjMon535A0y6fVancFrKi6rjOl1HY8LtYC0Frnzrk3ABOI5DuGlFKplHIHIPPGQoMdM3dCiLbv+7YsSzNMVFW1Y+Y3AAYRLYKo6zpzzh0A7BDZySAiAjNDStlprRtr7Xmz2Wydc9ov2SZJkgLoFkP4nR+cc8US2EApgEJKWTjnzBz4LITWOgdw8gZ/ohsAZp7Yi0JorQsAOjaHr3PtiKhh5jY0TkQZ4vEyqwnEDIAhoqrv+6osyy4yD+B6hO/3IIho3hM+AGMAF2vtce7nHmArpdT45hHeQPh7fCMiOhdFcVxiTEp5wtcNuitmzu5CvL6+HjDawVKAwAP5AtZ4slJKpUQ0vobNUg9sNpvUOWeI6ByOM3OHUYIioknCSgDAZ8HQC8Zau18CAAAvLy8tgMXrxxpqx805EtHsDfhtCaVUOoIwRHRZCwAAhM/lN4Xo8/NzNS8AgIik0S6sgGsoIaKUma8DYSp+hoaiCO99Zm4TZl6c439DvrRf0wER7RIiujjnrjEgpWyeCRHZdJcURdEAeOqPH0Cs12MO8uU+VLsqhFJqy8zjAtesChE0yYOMtXZdTwA4jL4vZVl2k85KKZX6LHqjSEBtAZj9fr8oxVdVdRr3EkN5mEAIIXJmPi0xLIT4s2Sd1jpn5rEXGn8zp7cjVu8jMkT015fwRwAFgHHHZoQQ114l1m0/gjBE9G/YxT0F6Tn2ZjmGG5hAEJEJa0lE+zmAuq4zZs6ZOUek4fUtYxWO3Xv8zL2aTlrrHYAWX14xvhJnADLn3Lg1GANMWsYJRN/3nZRyDiJF4OIHXhtkABzHHrgL8QRdhBDnuSCm2KDW+gM+sxHRue/7ygdZjmXPOwOgefTzQXMxAQBVcIZ7pdRRSrkjoszHQQhkiKhj5tZa2/y4O9Nav3tvrKJ7nrhYa1frMf4DZqNd4Dgxtd8AAAAASUVORK5CYII=");
    }

    public static Bitmap scaleToWidth(Context context, Bitmap originalImage) {
        int imageWidth = originalImage.getWidth();

        // The bitmap's pixel width is treated as a dip value, so the target width is roughly width
        // times density; a 40-pixel-wide bitmap at density 2.0 becomes 80.
        int scaledWidth = dipToPx(context, imageWidth);

        Matrix matrix = new Matrix();
        // Both axes get the same factor, scaledWidth / imageWidth, so the aspect ratio is kept;
        // with the 40 to 80 example the factor is 2.0 and the height doubles too.
        matrix.postScale((float) scaledWidth / imageWidth, (float) scaledWidth
                / imageWidth);
        // The last argument turns on filtering, which smooths the enlarged pixels.
        Bitmap scaledBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage
                .getWidth(), originalImage.getHeight(), matrix, true);
        return scaledBitmap;
    }

    public static Bitmap getScaledDefaultImage(Context context, String time) {

        return scaleToWidth(context, getDefaultImage());
    }

    public static Bitmap decodeBase64Image(String base64EncodedImageString) {
        Bitmap bitmap = null;
        try {
            // Any exception from Base64 or bitmap decoding is swallowed and null is returned, and
            // BitmapFactory also returns null for bytes that are not an image, so callers must
            // allow for a null result.
            byte[] bytes = Base64.decode(base64EncodedImageString,
                    Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // ignore
        }

        return bitmap;
    }

    public static RotateAnimation createRotateAnimation() {
        // The view turns two full turns per cycle about its own centre (0.5 of its width and
        // height); with 1200 ms per cycle that is 600 ms per turn at constant speed because of the
        // linear interpolator, and INFINITE with RESTART loops until the animation is cancelled or
        // cleared.
        RotateAnimation animation = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }

}
