/*
 * Starts the card-reading screen and hands the caller's listener to GetNfcData. If JudgeState
 * reports no NFC hardware, it shows a one-button notice dialog instead.
 */
package com.melvitix.sky.csiinfc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.melvitix.sky.csiinfc.activity.CSIINFCActivity;
import com.melvitix.sky.csiinfc.tools.GetNfcData;
import com.melvitix.sky.csiinfc.tools.GetNfcData.GetDataListener;
import com.melvitix.sky.csiinfc.tools.JudgeState;

public class NFCControl {

    /**
     * 该方法用于出银行卡的卡片信息显示页面，获取NFC的数据，并返回给调用的xml文件。
     * @param context 上下文
     * @param getDataListener 回调的数据接口
     */
    public void startNFCCardAction(Context context , final GetDataListener getDataListener){
        if(JudgeState.haveNFCHardWare(context)){
            Intent intent = new Intent(context, CSIINFCActivity.class);
            context.startActivity(intent);

            // startActivity only queues the launch and returns, so the listener is registered
            // while the new screen is still starting.
            GetNfcData.getNfcCardData(getDataListener , context);
        }else {
            // The button has a null listener, so tapping it just dismisses the dialog.
            new AlertDialog.Builder(context)
                    .setTitle("提示信息：")
                    .setMessage("  亲，您的设备不支持NFC功能哦。")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }
}
