/*
 * Base activity that owns an optional blocking dialog and maps request codes to CallBackIntent
 * callbacks. startActivityForResult(Intent, CallBackIntent) takes the next code from a rolling
 * counter and stores the callback. onActivityResult removes that entry and calls it only on
 * RESULT_OK. setActivityResultCallback is the other side: the started screen sets RESULT_OK with
 * its intent and finishes.
 */
package com.melvitix.framework.web;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.intf.ActivityInterface;

/**
 * Activity基类：等待框，以及通过回调返回结果的startActivityForResult
 */
public class CSIIActivity extends FragmentActivity implements ActivityInterface {

    /** support-v4的FragmentActivity只接受低16位的requestCode */
    private static final int MAX_REQUEST_CODE = 0xffff;

    private Dialog maskDialog;
    /**
     * Callbacks waiting for results, keyed by request code; an entry is removed when its result
     * arrives, whatever the result code.
     */
    private final SparseArray<CallBackIntent> resultCallbacks = new SparseArray<CallBackIntent>();
    private int nextRequestCode = 1;

    public void setMaskDialog(Dialog dialog) {
        this.maskDialog = dialog;
    }

    @Override
    public void showMaskDialog() {
        // The isShowing check makes repeated calls harmless, and a finishing activity gets no
        // dialog.
        if (maskDialog != null && !isFinishing() && !maskDialog.isShowing()) {
            maskDialog.show();
        }
    }

    @Override
    public void hideMaskDialog() {
        if (maskDialog != null && maskDialog.isShowing()) {
            maskDialog.dismiss();
        }
    }

    /**
     * 启动Activity，结果为RESULT_OK时交给callback
     */
    @Override
    public void startActivityForResult(Intent intent, CallBackIntent callback) {
        int requestCode = nextRequestCode;
        // Codes cycle from 1 to 0xffff: after 65535 the next code is 1 again, keeping codes within
        // 16 bits; a callback still waiting under a reused code is replaced.
        nextRequestCode = nextRequestCode >= MAX_REQUEST_CODE ? 1 : nextRequestCode + 1;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallBackIntent callback = resultCallbacks.get(requestCode);
        resultCallbacks.remove(requestCode);
        // A cancelled or other non-OK result drops the callback without calling it.
        if (callback != null && resultCode == RESULT_OK) {
            callback.onResult(data);
        }
    }

    /**
     * 设置返回结果并关闭本Activity
     */
    @Override
    public void setActivityResultCallback(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away.
        hideMaskDialog();
        super.onDestroy();
    }
}
