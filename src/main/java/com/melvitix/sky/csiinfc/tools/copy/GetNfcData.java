package com.melvitix.sky.csiinfc.tools.copy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvitix.sky.csiinfc.entity.BankCardEntity;

/**
 * 监听读卡
 */
public class GetNfcData {

	private static BroadcastReceiver myReceiver;

	private static final String ACTION ="com.melvitix.sky.csiinfc.data";

	public static GetDataListener listener;

	static {
		myReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				BankCardEntity data = intent.getParcelableExtra("data");
				listener.getData(data);
			}
		};
	}

	/**
	 * 注册广播接收器，通过监听器返回解析过后的NFC卡片数据
	 */
	public static void getNfcCardData(GetDataListener listener, Context context) {
		GetNfcData.listener = listener;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION);
		myIntentFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(myReceiver, myIntentFilter);
	}

	public interface GetDataListener {

		void getData(Object object);

	}
}
