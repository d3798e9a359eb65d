/*
 * Compound password view made of a PEEditText and six dot images that show how many characters
 * have been entered. initView inflates the layout, attaches the clear listener to the keypad area
 * and registers a broadcast receiver, which destroy later unregisters. requestTimestamp posts to
 * the server, and ServerResponseCallback turns the reply into a value for the StringCallback. So
 * setCallback must come before requestTimestamp, and destroy must run when the view is discarded.
 */
package com.lansabex.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.powerenter.PEEditText;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.EditTextAttrFactory;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NetRequestHelper;

import java.util.HashMap;

public class WithDotPassword extends LinearLayout {
    /**
     * Null until setCallback runs; ServerResponseCallback calls it without a check, so it must be
     * set before requestTimestamp.
     */
    com.lansabex.callback.StringCallback callback;
    /**
     * The construction context cast to Activity; it is used to inflate the layout, register the
     * receiver and show dialogs.
     */
    private Activity activity;
    private ImageView dot1, dot2, dot3, dot4, dot5, dot6;
    /**
     * Package-private so that ClearPasswordClickListener and ServerResponseCallback can reach the
     * input directly.
     */
    PEEditText passwordInput;
    private LinearLayout keyboardLayout;

    /**
     * Created and registered in initView and unregistered in destroy.
     */
    private PasswordReceiver receiver;

    public  WithDotPassword(Context context) {
        this(context, null);
    }

    public void setCallback(com.lansabex.callback.StringCallback callback) {
        this.callback = callback;
    }

    public WithDotPassword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint({"NewApi"})
    public WithDotPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity or this cast throws ClassCastException, and
        // requestTimestamp later needs it to be a BaseActivity too.
        activity = ((Activity) context);
        initView();
    }

    /**
     * With count 3, cases 3, 2 and 1 run and fill dot3, dot2 and dot1. A count of 0, a negative
     * count or one above 6 matches no case, so all six dots stay unselected after the reset.
     */
    private void updateDots(int count) {
        resetDots();
        // Falls through so that the first count dots are filled.
        switch (count) {
            case 6:
                dot6.setImageResource(R.drawable.dot_selected);
            case 5:
                dot5.setImageResource(R.drawable.dot_selected);
            case 4:
                dot4.setImageResource(R.drawable.dot_selected);
            case 3:
                dot3.setImageResource(R.drawable.dot_selected);
            case 2:
                dot2.setImageResource(R.drawable.dot_selected);
            case 1:
                dot1.setImageResource(R.drawable.dot_selected);
                break;
        }

    }

    // Lets the receiver and the click listener refresh the dots from outside this class.
    static void setDotCount(WithDotPassword passwordView, int count) {
        passwordView.updateDots(count);
    }

    private void initView() {
        // Because attachToRoot is true, the layout becomes a child of this view, which is why
        // findViewById on this also finds the keypad layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_with_dot_password, this, true);
        passwordInput = ((PEEditText) view.findViewById(R.id.password_edit));
        passwordInput.initialize(EditTextAttrFactory.createPinAttrs("password1"), activity);
        dot1 = (ImageView) view.findViewById(R.id.dot1);
        dot2 = (ImageView) view.findViewById(R.id.dot2);
        dot3 = (ImageView) view.findViewById(R.id.dot3);
        dot4 = (ImageView) view.findViewById(R.id.dot4);
        dot5 = (ImageView) view.findViewById(R.id.dot5);
        dot6 = (ImageView) view.findViewById(R.id.dot6);
        keyboardLayout = ((LinearLayout) findViewById(R.id.custom_keybord));
        keyboardLayout.setOnClickListener(new ClearPasswordClickListener(this));
        receiver = new PasswordReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        filter.addAction("com.melvitix.powerenter.action.Send_msg");
        // From API 33 a receiver must state whether it is exported. NOT_EXPORTED limits delivery
        // to this app's own broadcasts; before it, so does the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter, activity.getPackageName() + ".permission.KBD_BROADCAST", null);
        }
    }

    /**
     * The public key is set on every call before the POST, and the result arrives later through
     * ServerResponseCallback, never as a return value.
     */
    final void requestTimestamp() {
        passwordInput.setPublicKey(HomeUiConfig.encodedPayload);
        HashMap<String, String> params = CommonUtil.defaultLoginParams();
        NetRequestHelper.sendPostRequest((BaseActivity) activity, "Timestamp.do", params, true, true, new ServerResponseCallback(this));
    }

    /**
     * Maps validity_check codes to hint dialogs: -1 for empty, -2 for wrong length, -3 for bad
     * format. Any other code counts as valid and shows nothing.
     */
    final boolean validatePassword() {
        boolean isValid = false;
        if (passwordInput.validity_check() == -1) {
            AlertUtil.ShowHintDialog(activity, "登录密码不能为空！", null);
        } else if (passwordInput.validity_check() == -2) {
            AlertUtil.ShowHintDialog(activity, "登录密码输入长度不符！", null);
        } else if (passwordInput.validity_check() == -3) {
            AlertUtil.ShowHintDialog(activity, "登录密码格式不正确！", null);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * updateDots calls this first so that a shorter count clears the dots left over from a longer
     * one.
     */
    private void resetDots() {
        dot1.setImageResource(R.drawable.dot_unselected);
        dot2.setImageResource(R.drawable.dot_unselected);
        dot3.setImageResource(R.drawable.dot_unselected);
        dot4.setImageResource(R.drawable.dot_unselected);
        dot5.setImageResource(R.drawable.dot_unselected);
        dot6.setImageResource(R.drawable.dot_unselected);
    }

    /**
     * Call this only once, because unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    public void destroy() {
        passwordInput.onDestroy();
        activity.unregisterReceiver(receiver);
    }
}
