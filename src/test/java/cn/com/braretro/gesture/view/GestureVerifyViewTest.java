/*
 * Robolectric test that mounts a GestureVerifyView in an activity; its callback records each
 * finished pattern and answers it against SAVED. The helpers treat the view's second child as the
 * pattern pad. draw feeds the pad touch events over point centres, pixel renders it to a bitmap to
 * read the colour at a point, and shown collects visible texts. The test checks that a wrong
 * pattern is recorded, flagged in red and later cleared, and that the right one is then accepted.
 */
package cn.com.braretro.gesture.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen verifying a pattern with GestureVerifyView, as in the README: it compares what was drawn
 * with the saved pattern and answers verifySuccess or verifyFailed.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureVerifyViewTest {

    /**
     * Points in drawing order: 1, 2, 3 along the top row, 5 in the centre, then 7, 8, 9 along the
     * bottom row.
     */
    static final String SAVED = "1235789";
    static final int RED = Color.parseColor("#c70c1e");

    GestureVerifyView verify;
    View pad;
    final List<String> entered = new ArrayList<>();

    @Before
    public void screen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        verify = new GestureVerifyView(screen, new GestureVerifyView.GestureVerifyCallback() {
            @Override
            public void onGestureResult(String pattern) {
                entered.add(pattern);
                if (SAVED.equals(pattern)) {
                    verify.verifySuccess();
                } else {
                    verify.verifyFailed();
                }
            }

            @Override
            public void onBottomLeftClick() {
            }

            @Override
            public void onBottomRightClick() {
            }
        });
        screen.setContentView(verify);
        // Running the main looper lets layout happen, so the pad has a size before any centre is
        // computed.
        shadowOf(Looper.getMainLooper()).idle();
        // Every helper measures from this child, so its index must match the view's layout.
        pad = verify.getChildAt(1);
    }

    @Test
    public void acceptsTheRightPatternAndRejectsAWrongOne() {
        draw(1, 4, 7, 8);
        assertEquals(List.of("1478"), entered);
        assertTrue(shown(verify).contains("密码错误"));
        assertEquals(RED, pixel(4)); // the wrong pattern stays in red
        // Point 5 was not part of the wrong pattern, so its centre is transparent.
        assertEquals(0, pixel(5));
        // 800 ms of looper time lets the delayed clear of the wrong pattern run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(0, pixel(4)); // then it is cleared

        draw(1, 2, 3, 5, 7, 8, 9);
        assertEquals(List.of("1478", SAVED), entered);
        assertFalse(shown(verify).contains("密码错误"));
        // Point 5 belongs to the right pattern yet reads transparent straight after success, so a
        // successful pattern is cleared without a delay.
        assertEquals(0, pixel(5));
    }

    /** A finger over the points in this order, passing between them, through the whole view. */
    void draw(int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float[] at = center(points[i]);
            if (i > 0) {
                float[] from = center(points[i - 1]);
                // A move at the midpoint keeps the path continuous; from 1 to 4 the finger passes
                // (0.5, 1.0) in cell units.
                touch(t, MotionEvent.ACTION_MOVE, (from[0] + at[0]) / 2, (from[1] + at[1]) / 2);
            }
            touch(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0], at[1]);
        }
        float[] last = center(points[points.length - 1]);
        touch(t, MotionEvent.ACTION_UP, last[0], last[1]);
    }

    void touch(long t, int action, float x, float y) {
        // Coordinates are relative to the pad and are shifted by its position, because events go
        // to the whole verify view; all events share one timestamp.
        verify.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pad.getLeft() + x, pad.getTop() + y, 0));
    }

    /** The centre of point 1-9 (rows left to right) on the pad. */
    float[] center(int point) {
        float cell = pad.getWidth() / 3f;
        // Example: with a 300 px pad the cell is 100, point 5 is at (150, 150) and point 7 at (50,
        // 250).
        return new float[]{((point - 1) % 3 + .5f) * cell, ((point - 1) / 3 + .5f) * cell};
    }

    int pixel(int point) {
        Bitmap b = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(b));
        float[] c = center(point);
        // 0 is fully transparent, meaning nothing was drawn at that centre.
        return b.getPixel((int) c[0], (int) c[1]);
    }

    static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view drops its whole subtree, so texts inside gone views are not counted.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
