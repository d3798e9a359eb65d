/*
 * Wraps DatePickerDialog around a yyyyMMdd string. show parses the initial date into a Calendar
 * and opens the dialog on it. When a date is confirmed, it writes the picked day into the same
 * Calendar and formats it for the listener. One formatter is shared per instance.
 */
package com.melvitix.framework.widget.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvitix.framework.core.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择控件：弹出系统日期对话框，日期格式为yyyyMMdd（如"20300115"）
 */
public class DatePickerWidget {

	private static final String TAG = "WebBridge-DatePicker";
	private final Activity activity;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

	/**
	 * 选中日期后回调，参数为yyyyMMdd格式的日期
	 */
	public interface DateListener {
		void onDate(String date);
	}

	public DatePickerWidget(Activity activity) {
		this.activity = activity;
		// Strict parsing rejects out-of-range values such as month 13 instead of rolling them into
		// the next year, so such input falls back to today.
		format.setLenient(false);
	}

	/**
	 * 显示日期对话框。params为初始日期（yyyyMMdd），为空或无法解析时取当天；
	 * 取消对话框时不回调。
	 */
	public void show(String params, final DateListener listener) {
		final Calendar calendar = Calendar.getInstance();
		if (params != null && !"".equals(params)) {
			try {
				calendar.setTime(format.parse(params));
			} catch (ParseException e) {
				LogHelper.debug(TAG, "初始日期无法解析，使用当天：" + params);
			}
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The month is zero-based in both the dialog and Calendar, so it passes through
				// unchanged; January arrives as 0 and is formatted back as 01.
				calendar.set(year, monthOfYear, dayOfMonth);
				listener.onDate(format.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
