/*
 * Header that turns a centred image in proportion to the pull, spins it with an animation while
 * refreshing, and clears both the animation and the rotation on reset.
 */
package com.melvitix.framework.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * 旋转图标的头部：下拉时图标随距离转动，刷新时持续旋转
 */
public class RotateLoadingLayout extends LoadingLayout {

    private final ImageView imageView;

    public RotateLoadingLayout(Context context) {
        super(context);
        int padding = PullRefreshUtil.dipToPx(context, 10);
        setPadding(0, padding, 0, padding);
        imageView = new ImageView(context);
        imageView.setImageBitmap(PullRefreshUtil.getScaledDefaultImage(context, ""));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    @Override
    protected void onPull(float scale) {
        // Half a turn per header height: scale 1, the refresh threshold, gives 180 degrees, and
        // the image keeps turning beyond it.
        imageView.setRotation(scale * 180f);
    }

    @Override
    protected void onRefreshing() {
        imageView.startAnimation(PullRefreshUtil.createRotateAnimation());
    }

    @Override
    protected void onReset() {
        // Clearing the animation alone would leave the last pull rotation, so the rotation is set
        // back to zero as well.
        imageView.clearAnimation();
        imageView.setRotation(0f);
    }
}
