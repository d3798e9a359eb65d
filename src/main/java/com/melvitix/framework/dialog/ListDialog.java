/*
 * Bottom-anchored list dialog. The constructor builds the views once: a padded vertical layout
 * with a scroll view of rows above a cancel row, inside a non-cancelable Dialog pinned to the
 * bottom-left of the screen. setItems appends text rows and sets the single listener. show clears
 * the row container, rebuilds one TextView per item with corners rounded by position and an
 * ItemClickListener attached, then shows the dialog. Tapping a row reports its 1-based index
 * through ItemSelectionForwarder and dismisses; the cancel row dismisses without reporting.
 */
package com.melvitix.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitix.framework.core.WebResources;

import java.util.ArrayList;
import java.util.List;

public class ListDialog {
    private Context context;
    /**
     * Package-private so the click listeners in this package can dismiss it.
     */
    Dialog dialog;
    private LinearLayout itemContainer;
    private TextView cancelButton;
    private ScrollView scrollView;
    private Display display;
    /**
     * Stays null until the first setItems call creates it; after that it is only appended to.
     */
    private List<ListItem> items;
    /**
     * Package-private so ItemSelectionForwarder reads the current value at tap time; each setItems
     * call replaces it.
     */
    OnItemClickListener listener;

    public ListDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initViews();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 45dp at density 1.5
     * is 67.5, which becomes (int)68.0 = 68.
     */
    private int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void applyBackground(View targetView, GradientDrawable normal, GradientDrawable pressed)
    {
        // normal serves enabled and default states, and pressed serves the pressed-and-enabled
        // state, as set up by WebResources.createStateDrawable.
        StateListDrawable drawable = WebResources.getInstance().createStateDrawable(normal.getCurrent(), pressed.getCurrent());
        targetView.setBackgroundDrawable(drawable);
    }

    private void populateItems() {
        // With no items nothing is added, so only the cancel row is visible.
        if (items != null && items.size() > 0) {
            int count = items.size();

            // Seven or more rows cap the scroll view at half the display height so the list
            // scrolls, for example 960 pixels on a 1920-pixel-tall display. Fewer rows keep the
            // wrap-content height.
            if (count >= 7) {
                LayoutParams params = (LayoutParams) scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

            // The counter starts at 1 because it is also the index reported on a tap, through
            // ItemClickListener; items are read at i - 1.
            for (int i = 1; i <= count; i++) {
                ListItem item = items.get(i - 1);
                String text = item.text;
                ItemColor color = item.color;
                ItemCallback callback = item.callback;
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);

                // 布局
                if (count == 1) {
                    // A lone row gets all four corners rounded. With several rows, the first is
                    // rounded on top, the last on the bottom and the middle rows are square; three
                    // rows, for example, give top-rounded, square, bottom-rounded.
                    applyBackground(textView, createSolidDrawable(Color.WHITE), createSolidDrawable(Color.parseColor("#bcbcbc")));
                } else if (i == 1) {
                    applyBackground(textView, createRoundedDrawable(Color.WHITE, 5, 0),createRoundedDrawable(Color.parseColor("#bcbcbc"), 5, 0));
                } else if (i == count) {
                    applyBackground(textView, createRoundedDrawable(Color.WHITE, 0, 5), createRoundedDrawable(Color.parseColor("#bcbcbc"), 0, 5));
                } else {
                    applyBackground(textView, createRoundedDrawable(Color.WHITE, 0, 0), createRoundedDrawable(Color.parseColor("#bcbcbc"), 0, 0));
                }

                // 字体颜色
                if (color == null) {
                    // Rows without a color fall back to Blue.
                    textView.setTextColor(Color.parseColor(ItemColor.Blue.getHex()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getHex()));
                }

                // 高度
                float scale = context.getResources().getDisplayMetrics().density;
                // The same 45dp conversion as dpToPx.
                int height = (int) (45 * scale + 0.5f);
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, height);
                textView.setLayoutParams(params);

                // 点击事件
                textView.setOnClickListener(new ItemClickListener(this, callback, i));

                // 添加到视图
                itemContainer.addView(textView);
            }
        }
    }

    /**
     * Fill with all four corners rounded by 5dp and a 1-pixel outline; used for a lone row and for
     * the cancel row.
     */
    public GradientDrawable createSolidDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(5));
        drawable.setStroke(1, Color.parseColor("#2E3135"));
        return drawable;
    }

    /**
     * The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
     * first four values round the top corners and the last four the bottom ones. A radius of 0
     * leaves that edge square.
     */
    public GradientDrawable createRoundedDrawable(int color, float topRadius, float bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float top = dpToPx(topRadius);
        float bottom = dpToPx(bottomRadius);
        float[] radii = new float[] { top, top, top, top, bottom, bottom, bottom, bottom };
        drawable.setCornerRadii(radii);
        drawable.setStroke(1, Color.parseColor("#2E3135"));
        return drawable;
    }

    /**
     * Appends rather than replaces: calling it with two texts and then with three gives five rows,
     * and the listener passed last serves every row. Every row gets Blue text. texts must not be
     * null, and the method returns this for chaining.
     */
    public ListDialog setItems(String[] texts, OnItemClickListener listener) {
        this.listener = listener;
        if (items == null) {
            items = new ArrayList<ListItem>();
        }
        int length = texts.length;
        for (int i = 0; i < length; i++) {
            items.add(new ListItem(this, texts[i], ItemColor.Blue, new ItemSelectionForwarder(this)));
        }
        return this;
    }

    public void initViews() {
        float scale = context.getResources().getDisplayMetrics().density;
        // 10dp, rounded the same way as dpToPx.
        int margin = (int) (10 * scale + 0.5f);

        // 整体容器
        LinearLayout v = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        v.setPadding(margin, margin, margin, margin);
        v.setOrientation(LinearLayout.VERTICAL);
        // A minimum width equal to the display width makes the sheet span the screen.
        v.setMinimumWidth(display.getWidth());

        // 滚动容器
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(params);
        scrollView.setFadingEdgeLength(0);

        // 按钮容器
        itemContainer = new LinearLayout(context);
        itemContainer.setLayoutParams(params);
        itemContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(itemContainer);

        // 取消按钮
        cancelButton = new TextView(context);
        LayoutParams buttonLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(45));
        // The 8dp top margin separates the cancel row from the list above it.
        buttonLayoutParams.setMargins(0, dpToPx(8), 0, 0);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setLayoutParams(buttonLayoutParams);
        cancelButton.setTextSize(20);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.parseColor("#037BFF"));
        applyBackground(cancelButton, createSolidDrawable(Color.WHITE), createSolidDrawable(Color.parseColor("#bcbcbc")));

        cancelButton.setOnClickListener(new DismissClickListener(this));

        v.addView(scrollView);
        v.addView(cancelButton);

        // 创建Dialog实例
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // The back key and outside taps do not close the dialog; it closes through the cancel row
        // or a row tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        // 修改Dialog背景Drawable
        Window window = dialog.getWindow();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#00000000"));
        // A fully transparent window background lets the rounded row backgrounds and the padding
        // show without the theme's own frame.
        window.setBackgroundDrawable(shape);


        // 调整Dialog最终位置（底部）
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // Bottom-left gravity with zero x and y offsets pins the sheet to the bottom edge, and the
        // 0.5 dim amount darkens the screen behind it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 1f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    public void show() {
        // 添加数据
        itemContainer.removeAllViews();
        // The container was cleared just before, so repeated show calls pick up items added since
        // and never duplicate rows.
        populateItems();
        dialog.show();
    }
}
