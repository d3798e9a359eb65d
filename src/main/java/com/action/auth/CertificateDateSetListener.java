/*
 * Fills the fragment's certificate date field with the picked date, using a calendar and formatter
 * that the fragment supplies. The caller's calendar object is changed in place and keeps the last
 * picked date.
 */
package com.action.auth;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

	final class CertificateDateSetListener implements DatePickerDialog.OnDateSetListener {

		private final SimpleDateFormat dateFormat;
		
		final CreditCard1Fragment fragment;
		
		private final Calendar calendar;

		CertificateDateSetListener(CreditCard1Fragment fragment, Calendar calendar, SimpleDateFormat dateFormat) {
			super();
			this.fragment = fragment;
			this.calendar = calendar;
			this.dateFormat = dateFormat;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Only year, month and day are set; other fields of the shared calendar keep their
			// values.
			calendar.set(Calendar.YEAR, year);
			// The picker's month is zero-based like Calendar.MONTH, so it passes through
			// unchanged.
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// The text layout in the field depends entirely on the pattern of the supplied
			// dateFormat.
			fragment.certificateDateEdit.setText(dateFormat.format(calendar.getTime()));
		}

	};
