/*
 * Shows native pickers for the page and returns the chosen value through the page's callback: a
 * date widget, a 24-hour time dialog and a list dialog. Each method starts from the call's params
 * and needs a non-null callback, because the listeners call it without checking.
 */
package com.melvitix.framework.plugins;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.dialog.ListDialog;
import com.melvitix.framework.dialog.OnItemClickListener;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.melvitix.framework.widget.datepicker.DatePickerWidget;
import com.melvitix.framework.widget.datepicker.DatePickerWidget.DateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 各种控件
 */
public class CPWidget extends CSIIPlugin {

	public static String TAG = "WebBridge-CPWidget";

	/**
	 * 日期选择控件
	 */
	public void DatePicker(final PluginEntity entity) {
		new DatePickerWidget(entity.getActivity()).show(entity.getParams().toString(), new DateListener() {
			@Override
			public void onDate(final String date) {
				// The date listener's result is posted to the UI thread before it reaches the
				// callback.
				entity.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						entity.getCallback().callback(date);
					}
				});
			}
		});
	}

	/**
	 * 时间选择控件，时间格式为HHmm（如"0930"）；参数为空或无法解析时取当前时间
	 */
	public void TimePicker(final PluginEntity entity) {
		SimpleDateFormat format = new SimpleDateFormat("HHmm");
		// Strict parsing rejects out-of-range text such as "2561", which leaves the calendar at
		// the current time. "0930" sets 09:30, and only the hour and minute are read afterwards.
		format.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(entity.getParams().toString()));
		} catch (ParseException e) {
			LogHelper.debug(TAG, "初始时间无法解析，使用当前时间：" + entity.getParams());
		}
		new TimePickerDialog(entity.getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The result is zero-padded back to HHmm, so 9:05 is returned as "0905".
				entity.getCallback().callback(String.format("%02d%02d", hourOfDay, minute));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	/**
	 * 选择列表，参数为选项文字的JSON数组，回调选中的文字
	 */
	public void ListPicker(final PluginEntity entity) throws JSONException {
		// Params that are not a JSON array throw JSONException to the caller before any dialog
		// appears.
		JSONArray list = new JSONArray(entity.getParams().toString());
		final String[] items = new String[list.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = list.getString(i);
		}
		new ListDialog(entity.getActivity()).setItems(items, new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The listener's position is shifted down by one, so position 1 returns items[0].
				entity.getCallback().callback(items[position - 1]);
			}
		}).show();
	}
}
