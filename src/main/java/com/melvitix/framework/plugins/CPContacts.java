/*
 * Lets a page pick a phone contact and receive it as JSON with UserName and UserNumber.
 * SearchByCustom reads every phone row into a native list dialog. SearchBySystem opens the system
 * contact picker through ActivityInterface, then looks up the chosen contact's numbers and asks
 * again only when there is more than one.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.dialog.ListDialog;
import com.melvitix.framework.dialog.OnItemClickListener;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通讯录插件
 */
public class CPContacts extends CSIIPlugin {
	/** 日志标签 **/
	public static final String TAG = "WebBridge-Contacts";

	/**
	 * 自定义选择联系人界面：通讯录中的联系人及号码，回调格式同SearchBySystem
	 */
	public void SearchByCustom(final PluginEntity entity) throws JSONException {
		// Rows come back sorted by display name, with the name in column 0 and the number in
		// column 1.
		Cursor phones = entity.getActivity().getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		final String[] items = new String[phones.getCount()];
		// items and contacts are parallel arrays filled at the cursor position, so index i of each
		// describes the same row, e.g. name A and number 1 give "A 1" and
		// {"UserName":"A","UserNumber":"1"}.
		final String[] contacts = new String[items.length];
		while (phones.moveToNext()) {
			items[phones.getPosition()] = phones.getString(0) + " " + phones.getString(1);
			contacts[phones.getPosition()] = new JSONObject().put("UserName", phones.getString(0)).put("UserNumber", phones.getString(1)).toString();
		}
		phones.close();
		new ListDialog(entity.getActivity()).setItems(items, new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The reply is the JSON at position - 1, so the entry sent follows the list
				// dialog's position numbering.
				if (entity.getCallback() != null)
					entity.getCallback().callback(contacts[position - 1]);
			}
		}).show();
	}

	/**
	 * 打开系统选择联系人页面,不传入参数
	 * 
	 * @format {'UserNumber':"", 'UserName':""}
	 */
	public void SearchBySystem(final PluginEntity entity) {
		final Activity activity = entity.getActivity();
		// The picker result comes back through ActivityInterface.startActivityForResult, so a host
		// activity without that interface only gets a log line and the page no reply.
		if (ActivityInterface.class.isAssignableFrom(activity.getClass())) {
			((ActivityInterface) activity).startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), new CallBackIntent() {
				@Override
				public void onResult(Intent data) {
					List<String> contactList = new ArrayList<String>();

					String userName;
					Uri contactData = null;
					if (data != null) {
						contactData = data.getData();
					}
					// A cancelled or empty pick skips both lookups and falls through with an empty
					// name and no numbers.
					if (contactData != null) {
						Cursor cursor = activity.managedQuery(contactData, null, null, null, null);
						cursor.moveToFirst();
						// 获得联系人名字
						userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// 联系人ID
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						// 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
						Cursor phones = activity.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
						if (phones.moveToFirst()) {
							do {
								contactList.add(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
							} while (phones.moveToNext());
						}
						phones.close();

					} else {
						userName = "";
					}
					// Two or more numbers open a chooser; one or none reply at once, with none
					// giving an empty UserNumber.
					if (contactList.size() > 1) {
						// 存在多个号码
						final String[] numbers = new String[contactList.size()];
						for (int i = 0; i < contactList.size(); i++) {
							numbers[i] = contactList.get(i);
						}
						new ListDialog(entity.getActivity()).setItems(numbers, new OnItemClickListener() {
							@Override
							public void onItemClick(int position) {
								JSONObject resultMap = new JSONObject();
								try {
									resultMap.put("UserName", userName);
									resultMap.put("UserNumber", numbers[position - 1]);
								} catch (JSONException e) {

								}
								if (entity.getCallback() != null) {
									entity.getCallback().callback(resultMap.toString());
								}
							}
						}).show();
					} else {
						// With a cancelled pick this sends {"UserName":"","UserNumber":""}, so the
						// page still gets a reply whenever a callback exists.
						JSONObject resultMap = new JSONObject();
						try {
							resultMap.put("UserName", userName);
							if (contactList.size() == 1) {
								resultMap.put("UserNumber", contactList.get(0));
							} else {
								resultMap.put("UserNumber", "");
							}
						} catch (JSONException e) {

						}
						if (entity.getCallback() != null) {
							entity.getCallback().callback(resultMap.toString());
						}
					}

				}
			});
		} else {
			LogHelper.debug(TAG, "ActivityInterface接口转换失败，activity未实现ActivityInterface接口！");
		}
	}
}
