/*
 * Message dialog with a positive and a negative button. In onCreate, AlertViews builds its content
 * view from the stored texts, and button clicks go through an AlertClickForwarder to the listener
 * and then to dismiss. The window background is fully transparent, so only the built view is
 * drawn. Each show sizes the window to 17/20 of the screen width. show and dismiss both check
 * isShowing, so repeated calls do nothing.
 */
package com.melvitix.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.melvitix.framework.callback.onAlertClickListener;

public class AlertDialog2 extends Dialog {

    private Context context;
    private String title;
    private String message;
    private String positiveText,negativeText;
    private boolean cancelable = true;
    private int accentColor = Color.parseColor("#007aff");
    /**
     * Package-private so AlertClickForwarder can read it; it may be null.
     */
    onAlertClickListener listener;

    /**
     * cancelable is a Boolean unboxed into the boolean field, so passing null throws
     * NullPointerException.
     */
    public AlertDialog2( Context context, String title, String message, String positiveText, String negativeText,Boolean cancelable,onAlertClickListener listener ) {
        super(context);
        // Android needs window features requested before content is set, so this runs in the
        // constructor, ahead of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable=cancelable;
        this.listener=listener;
    }

    // 取得屏幕的宽度
    private int getScreenWidth(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;

    }

    public static AlertDialog2 create( Context context, String title, String message,  String positiveText, String negativeText,Boolean cancelable,onAlertClickListener listener ) {
        AlertDialog2 dialog = new AlertDialog2( context, title, message, positiveText, negativeText, cancelable, listener );
        // Dialogs built through create cannot be cancelled by the back key or an outside touch,
        // whatever the cancelable argument is; that argument is only handed to the view builder.
        dialog.setCancelable( false );
        return dialog;
    }

    @Override
    public void dismiss() {
        if(isShowing()){
            super.dismiss();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        getWindow().setContentView(AlertViews.buildMessageAlert(context, title, message, positiveText, negativeText, cancelable, new AlertClickForwarder(this)));
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(shape);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Multiplying before dividing keeps integer precision; on a 1080-pixel-wide screen the
            // width is 17*1080/20 = 918.
            layoutParams.width = 17 * getScreenWidth(context) / 20;
            getWindow().setAttributes(layoutParams);
        }
    }
}
