package com.welvavex.android.mic.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog of the date fields in the report forms.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	/**
	 * monthOfYear counts from 0, as DatePickerDialog does: January is 0 and December is 11.
	 */
	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
