package com.melvitix.sky.csiinfc.tools.copy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

public class JudgeState {

	/**
	 * 判断当前设备是否具备NFC硬件,返回如果具备则为true
	 */
	public static boolean haveNFCHardWare(Context context) {
		boolean isHaveHardware = true;

		NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
		if (mAdapter == null) {
			isHaveHardware = false;
		}
		return isHaveHardware;

	}

	/**
	 * 判断NFC功能是否打开，未打开时弹出提示框
	 */
	public static boolean isOpenNFCFunction(Context context) {
		boolean isCheckOk = true;
		NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
		if (mAdapter == null || mAdapter.isEnabled() == false) {
			isCheckOk = false;
			showDialog(context);
		}

		return isCheckOk;

	}


	private static void showDialog(final Context context) {

		new AlertDialog.Builder(context).setTitle("提示信息：")
				.setMessage("  您的设备当前没有开启NFC功能，\n点击确定将跳转到开启界面，\n点击取消返回之前界面。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent setupIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
						context.startActivity(setupIntent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).show();
	}

}
