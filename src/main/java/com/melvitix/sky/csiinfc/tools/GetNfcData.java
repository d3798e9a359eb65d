/*
 * Delivers a BankCardEntity sent by broadcast: getNfcCardData stores the listener and registers a
 * receiver that hands the "data" extra to it.
 */
package com.melvitix.sky.csiinfc.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvitix.sky.csiinfc.entity.BankCardEntity;

public class GetNfcData {
	private static final String ACTION = "com.melvitix.sky.csiinfc.data";
	public interface GetDataListener {
		public void getData(Object obj);
	}
	/**
	 * Shared by every caller; each call replaces it, so the receiver reports only to the latest
	 * listener.
	 */
	public static GetDataListener listener;
	public static void getNfcCardData(GetDataListener lis, Context context) {
		listener = lis;
	    IntentFilter filter = new IntentFilter();  
        filter.addAction(ACTION); 
        filter.setPriority(Integer.MAX_VALUE);  
		// The same receiver is registered again on every call and is not unregistered here.
		context.registerReceiver(myReceiver, filter);
	}
	
	private static BroadcastReceiver myReceiver = new BroadcastReceiver() {     
		 @Override
     public void onReceive(Context context, Intent intent) {  
			 BankCardEntity bankCardEntity = intent.getParcelableExtra("data");
			 listener.getData(bankCardEntity);
         } 
	};
}
