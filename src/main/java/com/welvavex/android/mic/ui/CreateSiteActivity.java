/*
 * Lets the user name a new site and pick its begin and end dates, then stores it locally with a
 * temporary id. Dates are held three ways: year/month/day seed the picker,
 * selected_begin_date/selected_end_date are locale-formatted strings used for comparison, and
 * beginDateRFC/endDateRFC are UTC timestamp strings written to the Site. onClick records in
 * selectedId which label asked for the shared date dialog, and the listener routes the picked date
 * by that id. A logout broadcast receiver registered in onCreate closes the screen and is
 * unregistered in onDestroy.
 */
package com.welvavex.android.mic.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CreateSiteActivity extends MICBaseActivity{
	/**
	 * Single dialog id for both dates; onCreateDialog builds the picker the first time it is
	 * shown, and the activity reuses it after that.
	 */
	static final int DATE_DIALOG_ID = 999;

	private int day;
	private EditText etSiteName;
	private int month;
	private TextView tvBeginDate;
	private TextView tvEndDate;
	private int year;
	/**
	 * Id of the label that opened the picker, which onDateSet compares against; -1 until a picker
	 * has been opened.
	 */
	private int selectedId = -1;
	private Site site = null;
	MICContentProvider micDB = null;
	DateFormat dateFormat = null;
	DateFormat rfcDateFormat = null;

	private String beginDateRFC = null;
	private String endDateRFC = null;
	private String selected_begin_date = "";
	private String selected_end_date = "";
	/**
	 * Count passed in by the list screen and handed back unchanged in the OK result; stays -1 when
	 * the intent has no extras.
	 */
	private int listCount = -1;
	private BroadcastReceiver mLogoutReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			listCount = bundle.getInt(ViewSitesAssetsActivity.LIST_COUNT);
		}
		setContentView(R.layout.create_site_screen);
		micDB = MICContentProvider.getInstance(this);
		// Locale short date format; it prints no time, so parsing its output gives midnight and
		// CompareDate works on whole days.
		dateFormat = android.text.format.DateFormat.getDateFormat(this);

		// Timestamp form stored on the Site, fixed to UTC so the offset always prints as +0000.
		rfcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		rfcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		setupViews();
		// One Site is built up front, marked not deleted, with creation and update strings from
		// Date.toString; createSite fills in the rest.
		site = new Site(MICContentProvider.INFO_NOT_DELETED, new Date().toString(),
				new Date().toString());
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welvavex.android.mic.ACTION_LOGOUT");
		mLogoutReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("Logout - Broadcast", "Logout in progress");
				finish();
			}
		};
		registerReceiver(mLogoutReceiver, intentFilter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(mLogoutReceiver);
	}
	
    
	public void setupViews(){
		etSiteName = (EditText) findViewById(R.id.et_site_name);
		tvBeginDate = (TextView)findViewById(R.id.tv_bgdate_value);
		tvEndDate = (TextView)findViewById(R.id.tv_eddate_value);
	
		// Both dates start on today; Calendar.MONTH is zero-based, which is the form
		// DatePickerDialog expects.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		Date date = c.getTime();
		tvBeginDate.setText(dateFormat.format(date));
		tvEndDate.setText(dateFormat.format(date));
		
		beginDateRFC = rfcDateFormat.format(date);
		endDateRFC = rfcDateFormat.format(date);
		
		selected_begin_date = dateFormat.format(Calendar.getInstance().getTime());
		selected_end_date = selected_begin_date;
	}

	/**
	 * Opens the date picker for the begin or end date, or creates or
	 * cancels the site.
	 * 
	 * @param createAstScrView
	 */
	public void onClick(View createAstScrView) {
		int id = createAstScrView.getId();
		if (id == R.id.tv_eddate_value) {
			selectedId = R.id.tv_eddate_value;
			showDialog(DATE_DIALOG_ID);
		} else if (id == R.id.tv_bgdate_value) {
			selectedId = R.id.tv_bgdate_value;
			showDialog(DATE_DIALOG_ID);
		} else if (id == R.id.btn_done) {
			createSite();
		} else if (id == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	private void createSite() {
		String siteName = etSiteName.getText().toString().trim();
		if (null == siteName) {
			showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
		} else if (siteName.equals("")) {
			showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
		} else {
			// A site already stored under this name blocks the insert with a toast.
			Site mSite = micDB.getSiteByName(siteName);
			if (null != mSite) {
				showToast(getString(R.string.msg_site_name_duplicate), Toast.LENGTH_SHORT);
			} else {
				site.setBeginDate(beginDateRFC);
				site.setEndDate(endDateRFC);
				// The local id is TEMP_SITE_ plus the current epoch milliseconds.
				site.setSiteId("TEMP_SITE_" + new Date().getTime());
				site.setSiteName(siteName);
				micDB.insertSite(site);
				// The result intent carries listCount back to the caller.
				Intent intent = new Intent(CreateSiteActivity.this, ViewSitesAssetsActivity.class);
				intent.putExtra(ViewSitesAssetsActivity.LIST_COUNT, listCount);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DATE_DIALOG_ID:
			// Seeded from the year/month/day fields, which onDateSet updates on each pick.
			dialog = new DatePickerDialog(this, DatePickerListener, year, month, day);
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener DatePickerListener = 
		new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
		
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// Calendar.set keeps the current time of day, so the date and its RFC strings carry
			// the present hour and minute on the picked day.
			Calendar temp = Calendar.getInstance();
			temp.set(selectedYear, selectedMonth, selectedDay);
			Date date = temp.getTime();
			if (selectedId == R.id.tv_bgdate_value) {
				selected_begin_date = dateFormat.format(date);

				try {
					// end date before the new begin date
					if (!CompareDate()) {
						tvEndDate.setText(selected_begin_date);
						selected_end_date = selected_begin_date;
					}

				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Whatever CompareDate returned, choosing a begin date moves the end date, its
				// label and endDateRFC to that same day.
				selected_end_date = selected_begin_date;
				
				tvBeginDate.setText(selected_begin_date);
				tvEndDate.setText(selected_begin_date);
				
				beginDateRFC = rfcDateFormat.format(date);
				endDateRFC = rfcDateFormat.format(date);
				
			} else if (selectedId == R.id.tv_eddate_value) {
				selected_end_date = dateFormat.format(date);
				
				try {
					// end date on or after begin date
					if (CompareDate())
					{
						tvEndDate.setText(selected_end_date);
						// endDateRFC takes the picked date when it is on or after the begin date;
						// otherwise it is set back to the begin date, as the screen shows.
						endDateRFC = rfcDateFormat.format(date);
					}
					else {
						tvEndDate.setText(selected_begin_date);
						selected_end_date = selected_begin_date;
						endDateRFC = beginDateRFC;
						showToast(getResources().getString(R.string.err_end_date_greater_than_begin_date), Toast.LENGTH_SHORT);
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			
		}
	};
	
	public static long compareTo(Date date1, Date date2){
		
		// Difference in milliseconds: negative when date1 is earlier, zero when equal, positive
		// when later.
		return date1.getTime() - date2.getTime();
		
	}
	
	/**
	 * True when the begin day is on or before the end day. A begin day two days after the end day
	 * gives diff +172800000 (two days of 86400000 ms), so it returns false; equal days give 0 and
	 * return true. Throws ParseException if either string does not match dateFormat.
	 */
	protected boolean CompareDate() throws ParseException
	{
		Date begin_date = dateFormat.parse(selected_begin_date);
		Date end_date = dateFormat.parse(selected_end_date);
		
		long diff = compareTo(begin_date, end_date);
		return (diff<=0);
	}


	
}
