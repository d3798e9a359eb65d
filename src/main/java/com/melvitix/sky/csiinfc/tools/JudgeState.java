/*
 * Checks whether the device has an NFC adapter and whether it is switched on, asking the user to
 * enable it when it is not.
 */
package com.melvitix.sky.csiinfc.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

public class JudgeState {
    public static boolean haveNFCHardWare(final Context context) {
        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
        return mAdapter != null;
    }
    /**
     * Also shows the dialog whenever it returns false, including on devices that have no adapter
     * at all.
     */
    public static boolean isOpenNFCFunction(final Context context) {
        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
        if (mAdapter != null && mAdapter.isEnabled()) {
            return true;
        } else {
            showDialog(context);
            return false;
        }
    }

    /**
     * The positive button opens the system NFC settings screen; the negative one casts the context
     * to Activity and finishes it, so callers must pass an Activity.
     */
    private static void showDialog(final Context context) {
    	 new AlertDialog.Builder(context)  
         .setTitle("提示信息：").setMessage("  您的设备当前没有开启NFC功能，\n点击确定将跳转到开启界面，\n点击取消返回之前界面。")
         .setPositiveButton("确定",new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialogInterface, int i) {  
                 context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
             }  
         })  
  .setNegativeButton("取消",new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialoginterface, int i) {  
            	 ((Activity) context).finish();

                     }  
                 }).show(); 
    }
}
