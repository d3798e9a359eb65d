/*
 * Records the order in which a finger passes the nine grid points and draws the trail for a view
 * that owns the point positions. The view calls add for each newly reached index, moveTo on every
 * touch move, finish on lift and clear to start over. The caller supplies the centre table on each
 * draw call, so this class stores no positions. getCode turns the recorded indices into the
 * one-based digit string that is handed to GestureCallBack.
 */
package cn.com.braretro.gesture.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势连线：记录手指依次经过的点，画出点之间以及最后一点到手指的连线
 */
public class GestureDrawline {

    /**
     * 手势输入完成的回调
     */
    public interface GestureCallBack {
        /**
         * @param inputCode 依次经过的点的编号（1-9，按行从左到右）
         */
        void onGestureCodeInput(String inputCode);
    }

    /** 依次经过的点的下标（0-8） */
    private final List<Integer> passed = new ArrayList<Integer>();
    /**
     * One stroke paint with round caps, set up in the constructor. setColor and setWidth change
     * this same object, so the next draw uses the new values.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX;
    private float fingerY;
    /** 手指仍在屏幕上时，最后一点连到手指位置 */
    private boolean following;

    public GestureDrawline(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public boolean contains(int index) {
        return passed.contains(index);
    }

    /**
     * Returns the list field itself rather than a copy; GestureView walks it to mark points wrong.
     */
    public List<Integer> getPassed() {
        return passed;
    }

    /**
     * 加入一个点
     */
    public void add(int index) {
        // Duplicates are kept here, so callers check contains first to keep each point once.
        passed.add(index);
    }

    /**
     * 手指移动到(x, y)
     */
    public void moveTo(float x, float y) {
        fingerX = x;
        fingerY = y;
        following = true;
    }

    /**
     * 手指抬起，不再连到手指位置
     */
    public void finish() {
        following = false;
    }

    public boolean isEmpty() {
        return passed.isEmpty();
    }

    /**
     * 输入的手势密码：经过的点编号依次相连，例如"1478"
     */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (int index : passed) {
            // Each stored index gains one, so passed [0, 4, 8] gives "159".
            code.append(index + 1);
        }
        return code.toString();
    }

    public void clear() {
        passed.clear();
        // The finger coordinates are left stale, but draw only reads them after moveTo has set
        // them again.
        following = false;
    }

    /**
     * @param centers 九个点的中心坐标 {x, y}
     */
    public void draw(Canvas canvas, float[][] centers) {
        // Starting at 1 joins point i-1 to point i; with fewer than two points no segment is
        // drawn.
        for (int i = 1; i < passed.size(); i++) {
            float[] from = centers[passed.get(i - 1)];
            float[] to = centers[passed.get(i)];
            canvas.drawLine(from[0], from[1], to[0], to[1], paint);
        }
        if (following && !passed.isEmpty()) {
            float[] last = centers[passed.get(passed.size() - 1)];
            canvas.drawLine(last[0], last[1], fingerX, fingerY, paint);
        }
    }
}
