/*
 * Square custom view that lays out nine touch points in a 3x3 grid and records a pattern drawn
 * across them. Touch events feed point hits into a GestureDrawline, which paints the trail, and
 * pointStates selects each point's bitmap or fallback colour in onDraw. Lifting the finger after
 * at least one point sets finished and sends the digit code to the callback. Later touches are
 * ignored until either clearDrawline overload runs or a new press clears the pattern. Centres and
 * radius stay zero until onSizeChanged fills them.
 */
package cn.com.braretro.gesture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.com.braretro.gesture.util.Constants;
import cn.com.braretro.gesture.util.GestureDrawline;
import cn.com.braretro.gesture.util.GestureUtil;

/**
 * 九宫格手势输入：手指依次划过的点连成线，抬起时把点的编号交给GestureCallBack
 */
public class GestureView extends View {

    private static final int WRONG_COLOR = Color.parseColor("#c70c1e");
    /** 各状态下点的默认颜色（没有设置图片时画圆） */
    private static final int[] POINT_COLORS = {
            Color.parseColor("#8C806F"),
            Color.parseColor("#3CB4E6"),
            WRONG_COLOR
    };

    private final GestureDrawline.GestureCallBack callBack;
    private final GestureDrawline drawline;
    /** 点的图片，[状态][点的下标] */
    private final Bitmap[][] pointBitmaps = new Bitmap[3][9];
    /**
     * One state per point. It holds Java's default 0 until clearDrawline writes
     * POINT_STATE_NORMAL.
     */
    private final int[] pointStates = new int[9];
    /**
     * Centre {x, y} of each point, filled by onSizeChanged; index i sits in row i / 3 and column i
     * % 3.
     */
    private final float[][] centers = new float[9][2];
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pointRect = new RectF();
    /**
     * Trail colour that clearDrawline() puts back after a wrong display.
     */
    private int lineColor = POINT_COLORS[Constants.POINT_STATE_SELECTED];
    private float radius;
    /** 输入完成后到清除之前不再接受新的连线 */
    private boolean finished;

    /**
     * Kept in a field so that removeCallbacks can cancel a pending delayed clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearDrawline();
        }
    };

    public GestureView(Context context, GestureDrawline.GestureCallBack callBack) {
        super(context);
        this.callBack = callBack;
        // The trail width is 3 dp converted to pixels.
        drawline = new GestureDrawline(lineColor, GestureUtil.getInstance().dip2px(context, 3));
    }

    /**
     * 设置点在某一状态下的图片
     * @param pointState Constants中的POINT_STATE_NORMAL/SELECTED/WRONG
     * @param id 图片的资源id
     * @param sign 点的编号1-9，只设置该点；其他值设置全部九个点
     */
    public void setGesturePointBitmap(int pointState, int id, int sign) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        for (int i = 0; i < 9; i++) {
            // An out-of-range sign such as 0 applies the bitmap to all nine points, while sign 5
            // applies it only to index 4. The one decoded bitmap object is shared by every point
            // it is set on.
            if (sign < 1 || sign > 9 || sign == i + 1) {
                pointBitmaps[pointState][i] = bitmap;
            }
        }
        invalidate();
    }

    /**
     * 设置连线颜色（输入错误时连线为红色）
     */
    public void setLineColor(int color) {
        lineColor = color;
        drawline.setColor(color);
        invalidate();
    }

    public void setLineWidth(int width) {
        drawline.setWidth(width);
        invalidate();
    }

    /**
     * 以错误状态显示当前手势，delayMs毫秒后清除
     */
    public void clearDrawline(long delayMs) {
        // Cancels any earlier pending clear so it cannot wipe this wrong display before delayMs
        // has passed.
        removeCallbacks(clearRunnable);
        for (int index : drawline.getPassed()) {
            pointStates[index] = Constants.POINT_STATE_WRONG;
        }
        drawline.setColor(WRONG_COLOR);
        // Stops MOVE and UP from extending the pattern while it is shown; a new ACTION_DOWN still
        // clears it early.
        finished = true;
        invalidate();
        postDelayed(clearRunnable, delayMs);
    }

    /**
     * 立即清除当前手势
     */
    public void clearDrawline() {
        removeCallbacks(clearRunnable);
        drawline.clear();
        // Puts back the normal trail colour that the delayed overload replaced with WRONG_COLOR.
        drawline.setColor(lineColor);
        for (int i = 0; i < 9; i++) {
            pointStates[i] = Constants.POINT_STATE_NORMAL;
        }
        finished = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = GestureUtil.getInstance().dip2px(getContext(), 280);
        // The view is a square of the smaller resolved side. With 280 dp at density 2 (560 px), an
        // exact width of 400 and an AT_MOST height of 1000 resolve to 400 and 560, giving 400 by
        // 400.
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 600 px side gives cell 200, radius 60 and centres at 100, 300 and 500 on each
        // axis, so index 5 is at (500, 300). A radius of 0.3 of a cell keeps neighbouring circles
        // apart.
        float cell = Math.min(w, h) / 3f;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            centers[i][0] = cell * (i % 3) + cell / 2;
            centers[i][1] = cell * (i / 3) + cell / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The trail is drawn first so that the points paint over the line ends.
        drawline.draw(canvas, centers);
        for (int i = 0; i < 9; i++) {
            int state = pointStates[i];
            Bitmap bitmap = pointBitmaps[state][i];
            if (bitmap != null) {
                pointRect.set(centers[i][0] - radius, centers[i][1] - radius,
                        centers[i][0] + radius, centers[i][1] + radius);
                // The bitmap is scaled into the square of side 2 * radius around the centre.
                canvas.drawBitmap(bitmap, null, pointRect, null);
            } else {
                pointPaint.setColor(POINT_COLORS[state]);
                // Normal points are drawn as outlined rings, and selected or wrong points are
                // filled.
                pointPaint.setStyle(state == Constants.POINT_STATE_NORMAL ? Paint.Style.STROKE : Paint.Style.FILL);
                pointPaint.setStrokeWidth(GestureUtil.getInstance().dip2px(getContext(), 2));
                canvas.drawCircle(centers[i][0], centers[i][1], radius, pointPaint);
            }
        }
    }

    /**
     * 手指所在的点的下标，不在任何点上时返回-1
     */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centers[i][0];
            float dy = y - centers[i][1];
            // Squared distances are compared so no square root is needed. Because circles never
            // overlap, at most one point can match.
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 上一次的手势还在显示时，新的按下先把它清掉
                if (finished) {
                    clearDrawline();
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // When DOWN has just cleared the pattern this is false again, so that press starts
                // a new gesture. Only MOVE events during a shown pattern stop here.
                if (finished) {
                    return true;
                }
                int index = pointAt(x, y);
                // A point already passed is skipped, so crossing it again adds nothing.
                if (index >= 0 && !drawline.contains(index)) {
                    drawline.add(index);
                    pointStates[index] = Constants.POINT_STATE_SELECTED;
                }
                // Updated even when the finger is not on a point, so the trail follows the finger.
                drawline.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (finished) {
                    return true;
                }
                drawline.finish();
                invalidate();
                // A touch that hit no point sends nothing and leaves finished false, so the next
                // press starts fresh.
                if (!drawline.isEmpty()) {
                    finished = true;
                    // finished is set before the callback runs, so a callback that calls
                    // clearDrawline can reset it at once.
                    callBack.onGestureCodeInput(drawline.getCode());
                }
                return true;
            default:
                return true;
        }
    }
}
