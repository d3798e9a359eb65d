/*
 * DatePicker callback for RegisterFirstFragment's ID expiry field.
 */
package com.action.auth;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the picked ID expiry date into idExpiryEdit as yyyyMMdd, the form sent as
 * IdInvalidateDate.
 */
final class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {

	final RegisterFirstFragment fragment;

	RegisterDateSetListener(RegisterFirstFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// A fresh calendar is made for each pick. set keeps the current time of day, which
		// yyyyMMdd does not show; month index 0 and day 9 give the MMdd part 0109.
		Calendar calendar = Calendar.getInstance();
		// The picker's month is zero-based like Calendar.MONTH, so it passes through unchanged.
		calendar.set(year, monthOfYear, dayOfMonth);
		fragment.idExpiryEdit.setText(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
	}

}
