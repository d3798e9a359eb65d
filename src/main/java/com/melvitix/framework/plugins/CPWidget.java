package com.melvitix.framework.plugins;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;
import com.melvitix.framework.widget.datepicker.DatePickerWidget;
import com.melvitix.framework.widget.datepicker.DatePickerWidget.DateListener;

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
	 * 时间选择控件
	 */
	public void TimePicker(final PluginEntity entity) {
	}

	/**
	 * 选择列表
	 */
	public void ListPicker(final PluginEntity entity) {
	}
}
