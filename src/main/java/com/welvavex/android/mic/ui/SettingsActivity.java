/*
 * Shows the settings screen, keeps three local choices (camera quality, measurement system,
 * server-data logging) in the default shared preferences, and routes each menu tap in onMenuClick
 * to another screen, a confirmation dialog or a preference change. onCreate reads the choices
 * through loadFromPrefs and registers a receiver for the logout action. saveInPrefs writes them
 * back on pause, on a logout broadcast and after each change. Choices picked in
 * SettingsDialogActivity come back through onActivityResult under the request code they were sent
 * with. Clearing cached data runs on a worker thread and then, like logout and a password change,
 * goes through startLoginActivity, which broadcasts logout, blanks the stored password and opens
 * the login screen.
 */
package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.ui.common.Utils;

import java.util.UUID;

/******************************************************************************
 * CLASS
 *   SettingsActivity.java
 *   
 * DESCRIPTION
 *   Class used to display the settings menu and sub menu 
 *   
 ******************************************************************************/
public class SettingsActivity extends MICBaseActivity {

	/**
	 * CAMERA_QUALITY, MEASUREMENT_SYS and LOG_SERVER_DATA are keys in the default shared
	 * preferences, read by loadFromPrefs and written by saveInPrefs. VIEW_ASSETS_OR_SITES is used
	 * here as an intent extra key.
	 */
	public static final String CAMERA_QUALITY = "cam_quality";
	public static final String VIEW_ASSETS_OR_SITES = "view_assets_or_sites";
	private static final String MEASUREMENT_SYS = "measure_sys";
	private static final String LOG_SERVER_DATA = "log_server_data";
	/**
	 * Extra key sent to ReportDaysDetailsActivity, with the value 6.
	 */
	protected static final String ID = "REPORTDAYS";
	/**
	 * Set in clearLocalData to the user name that names the per-user preferences file to clear. It
	 * is static and is assigned from a background thread.
	 */
	public static String PREFERENCES_LOGIN = "";

	// request codes
	private static final int USER_SETTINGS = 1;
	/**
	 * Of these request codes, only CAMERA_QUALITY_SETTINGS, MEASUREMENT_SETTINGS and
	 * CHANGE_PASSWORD have a branch in onActivityResult.
	 */
	private static final int MANAGE_SITE_SETTINGS = 2;
	private static final int MANAGE_ASSET_SETTINGS = 3;
	private static final int CAMERA_QUALITY_SETTINGS = 4;
	private static final int MEASUREMENT_SETTINGS = 5;
	/**
	 * Also the FLAG value that makes SettingsDialogActivity ask for confirmation and clear data
	 * before it returns a different choice.
	 */
	public static final int CHANGE_SERVER_SETTINGS = 6;
	private static final int EMAIL_LOGS_SETTINGS = 7;
	public static final int HELP_ABOUT_SETTINGS = 8;
	public static final int HELP_FAQ_SETTINGS = 9;
	public static final int HELP_FEEDBACK_SETTINGS = 11;
	public static final int CHANGE_PASSWORD = 12;

	/**
	 * The dialog's returned index is stored as it is, so these values are positions in the camera
	 * quality list.
	 */
	public static final int CAMERA_QUALITY_HIGH = 0;
	public static final int CAMERA_QUALITY_LOW = 1;
	/**
	 * The same holds for measurement: the stored value is the list position chosen in the dialog.
	 */
	private static final int MEASUREMENT_METRIC = 1;
	private static final int MEASUREMENT_US = 0;

	/**
	 * Choice lists handed to SettingsDialogActivity through its DATA extra.
	 */
	private String[] cameraQualityAdapter = null;
	private String[] measurementAdapter = null;

	/**
	 * Version text for the About screen, built as versionName.versionCode.
	 */
	private String help_about_version = null;
	private String help_faq_URL = null;
	private int iCameraQuality = CAMERA_QUALITY_LOW; // default low quality
	private int iMeasurement = MEASUREMENT_US; // default US system
	private boolean bLogServerData = false; // default false

	/**
	 * Closes this screen whenever the logout action is broadcast. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mLogoutReceiver = null;
	private CheckBox ckSyncApi = null;

	/** 
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_screen);

		cameraQualityAdapter = getResources().getStringArray(
				R.array.settings_camera_img_qualities);
		measurementAdapter = getResources().getStringArray(
				R.array.settings_units_system);
		help_about_version = getAppVersion();
		help_faq_URL = getResources().getString(R.string.faq_html);
		
		// The sync API checkbox takes its state from the sync manager, not from the local
		// preferences.
		ckSyncApi = (CheckBox)findViewById(R.id.chk_sync_api);
		ckSyncApi.setChecked(mSyncManager.isSyncAPISelected());
		
		// Must run after setContentView, because it sets the log toggle and may hide the developer
		// section.
		loadFromPrefs();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welvavex.android.mic.ACTION_LOGOUT");

		mLogoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("Logout - Broadcast", "Logout in progress");
				// The current choices are saved before the screen closes on logout.
				saveInPrefs();
				SettingsActivity.this.finish();
			}
		};
		this.registerReceiver(mLogoutReceiver, intentFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the choices if the screen is left by any route.
		saveInPrefs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mLogoutReceiver);
	}

	/**
	 * Only RESULT_OK results are handled here; any other result goes to the base class. A dialog
	 * result carries the chosen list position under "index". For example, picking the second
	 * camera entry gives 1, which is CAMERA_QUALITY_LOW, and it is saved at once.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_QUALITY_SETTINGS:
			{
				if (data != null) {
					Bundle bnDialog = data.getExtras();
					if (bnDialog != null) {
						iCameraQuality = bnDialog.getInt("index");
						saveInPrefs();
					}
				}
			}
			break;
			case MEASUREMENT_SETTINGS:
			{
				if (data != null) {
					Bundle bnDialog = data.getExtras();
					if (bnDialog != null) {
						iMeasurement = bnDialog.getInt("index");
						saveInPrefs();
					}
				}
			}
			break;
			case CHANGE_PASSWORD:
			{
				// close settings and start login activity
				this.finish();
				// finish only marks this screen to close, so the login screen still starts after
				// it.
				startLoginActivity();
			}
			break;
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// load from preferences.
	private void loadFromPrefs() {

		// Defaults apply when nothing is stored yet: low camera quality, US units and logging off.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		iCameraQuality = pref.getInt(CAMERA_QUALITY, CAMERA_QUALITY_LOW); // default low quality
		iMeasurement = pref.getInt(MEASUREMENT_SYS, MEASUREMENT_US); // default US system
		bLogServerData = pref.getBoolean(LOG_SERVER_DATA, false); // default false
		((ToggleButton) findViewById(R.id.toggle_log)).setChecked(bLogServerData);

		//If live mode is selected, hide Server Setting options 
		boolean bRet = pref.getBoolean("access_prodn_server", false);
		// A missing flag counts as false, which keeps the developer section visible.
		if (true == bRet) {
			LinearLayout llDevLayout = (LinearLayout) findViewById(R.id.ll_dev_layout);
			llDevLayout.setVisibility(View.GONE);
		}
	}

	// save in preferences
	private void saveInPrefs() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = pref.edit();

		edit.putInt(CAMERA_QUALITY, iCameraQuality);
		edit.putInt(MEASUREMENT_SYS, iMeasurement);
		edit.putBoolean(LOG_SERVER_DATA, bLogServerData);

		// commit writes synchronously, so the values are stored before any finish or logout that
		// follows.
		edit.commit();
	}

	/**
	 * Method to get App Version
	 * @return
	 */
	private String getAppVersion() {
		// Stays empty if the package lookup fails. For example, versionName 2.1 and versionCode 7
		// give 2.1.7.
		String stAppVersion = "";
		PackageInfo pInfo = null;
		//Get App Version
		try {
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pInfo != null) {
			stAppVersion = pInfo.versionName + "." + pInfo.versionCode;
		}

		return stAppVersion;
	}

	/**
	 * Asks for confirmation before clearing the cached data.
	 */
	private void showClearCacheDialog(String stMessage, String stTitle) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					// Yes clears data only when the base class database handle is set; otherwise
					// the dialog just closes.
					if (micDB != null) {
						clearLocalData();
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(stTitle)
		.setMessage(stMessage)
		.setPositiveButton(getString(R.string.yes), dialogClickListener)
		.setNegativeButton(getString(R.string.no), dialogClickListener).show();	
	}

	/**
	 * Clears the user's preferences and local tables, then returns to login.
	 */
	private void clearLocalData() {
		// The progress dialog stays up until the worker thread posts back to the UI thread.
		showProgressDialog(getString(R.string.msg_cache_clearing));
		new Thread() 
		{ 
			public void run()
			{

				PREFERENCES_LOGIN = micDB.getUserNameFromPrefs();
				// The per-user preferences file is named by the lower-cased user name, and all of
				// its entries are removed.
				SharedPreferences sitech = SettingsActivity.this.getSharedPreferences(PREFERENCES_LOGIN.toLowerCase(), MODE_PRIVATE);
				SharedPreferences.Editor editor = sitech.edit();
				editor.clear();
				editor.commit();

				// Preference and table clearing both run off the UI thread, so all UI work after
				// them goes through runOnUiThread.
				micDB.clearTables();

				SettingsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						cancelProgressDialog();
						mSyncManager.resetCurrentSyncTime();
						showToast(getString(R.string.cleared_app_data), Toast.LENGTH_SHORT);
						SettingsActivity.this.finish();
						// Leads to the logout broadcast, the blanked password and the login
						// screen.
						startLoginActivity();
					}
				});
			}
		}.start();
	}

	/**
	 * Asks for confirmation before a forced reference data sync.
	 */
	private void showRefDataSyncDialog(String stMessage, String stTitle) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:

					showProgressDialog(getString(R.string.msg_syncing_ref_data));
					// The network is checked before the worker starts. Without a connection, the
					// progress dialog is removed and a toast is shown instead.
					if (Utils.isNetworkAvailable(SettingsActivity.this)) {
						// The worker gets the forced reference-data update code and the force_sync
						// tag, and runs on its own thread.
						SyncWorkerThread syncThread = new SyncWorkerThread(MICContentProvider.REF_DATA_FORCE_UPDATE, "force_sync");
						syncThread.start();
					}
					else {
						cancelProgressDialog();
						showToast(getString(R.string.err_no_network_conn), Toast.LENGTH_SHORT);
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:

					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(stTitle)
		.setMessage(stMessage)
		.setPositiveButton(getString(R.string.yes), dialogClickListener)
		.setNegativeButton(getString(R.string.no), dialogClickListener).show();	
	}

	/**
	 * Handles clicks on the settings menu entries.
	 */
	public void onMenuClick(View vSettingsUI) {
		// Each menu row and its label share a branch, so tapping either one does the same thing.
		int viewId = vSettingsUI.getId();
		if (viewId == R.id.rl_user_settings
				|| viewId == R.id.tv_user_settings) // "Account Settings"
		{	
			// Registration activity to show for only edit
			Intent mIntent = new Intent(SettingsActivity.this, RegistrationActivity.class);
			mIntent.putExtra("USER_DETAILS", 2);
			startActivity(mIntent);
		}
		else if (viewId == R.id.rl_org_settings
				|| viewId == R.id.tv_org_settings) // "Org Settings"
		{
			Intent mIntent = new Intent(SettingsActivity.this, CompanyDetailsActivity.class);
			mIntent.putExtra("COMPANY_DETAILS", 4);
			startActivity(mIntent);	
		}
		else if (viewId == R.id.rl_mail_settings
				|| viewId == R.id.tv_mail_settings) // "Report Delivery Settings"
		{
			Intent intent = new Intent(this, ReportDaysDetailsActivity.class);
			intent.putExtra(ID, 6);
			this.startActivity(intent);
		}
		else if (viewId == R.id.rl_password_change
				|| viewId == R.id.tv_password_change) // "Change Password"
		{
			Intent intent = new Intent(this, PasswordUpdateActivity.class);
			// Started for a result so that onActivityResult can send the user back to login once
			// the password is changed.
			startActivityForResult(intent, CHANGE_PASSWORD);
		}
		else if (viewId == R.id.rl_manage_site
				|| viewId == R.id.tv_manage_site) // "Manage Sites"
		{
			Intent mgSitesLaunch = new Intent(this, ViewSitesAssetsActivity.class);
			mgSitesLaunch.putExtra(SettingsActivity.VIEW_ASSETS_OR_SITES, 1);
			startActivity(mgSitesLaunch);
		}
		else if (viewId == R.id.rl_camera
				|| viewId == R.id.tv_camera) // "Manage Camera Setting" 
		{
			Intent mIntent = new Intent(SettingsActivity.this, SettingsDialogActivity.class);
			// The dialog opens with the current quality checked, and it returns the new position
			// to onActivityResult under CAMERA_QUALITY_SETTINGS.
			mIntent.putExtra(SettingsDialogActivity.SELECT_INDEX, iCameraQuality);
			mIntent.putExtra(SettingsDialogActivity.DATA, cameraQualityAdapter);
			mIntent.putExtra(SettingsDialogActivity.SELECT_TITLE, getString(R.string.image_quality));
			startActivityForResult(mIntent, CAMERA_QUALITY_SETTINGS);
		}
		else if (viewId == R.id.toggle_log)
		{
			ToggleButton toggleButton = (ToggleButton)vSettingsUI;
			// The toggle has already switched when the click arrives, so its checked state is the
			// new value.
			bLogServerData = toggleButton.isChecked();
			saveInPrefs();	
		}
		else if (viewId == R.id.rl_help_about
				|| viewId == R.id.tv_help_about)
		{
			Intent intent = new Intent(SettingsActivity.this, SettingsHelpActivity.class);
			intent.putExtra("dislayMode", SettingsActivity.HELP_ABOUT_SETTINGS);
			intent.putExtra("arrData", help_about_version);
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
			// The About screen also gets the stored user name, or an empty string if none is
			// stored.
			String stUsername = pref.getString("get_user_name", "");
			intent.putExtra("userData", stUsername);
			intent.putExtra("activityTitle", getString(R.string.about_title));
			startActivityForResult(intent, HELP_ABOUT_SETTINGS);
		}
		else if (viewId == R.id.rl_help_faq
				|| viewId == R.id.tv_help_faq)
		{
			Intent intent = new Intent(SettingsActivity.this, SettingsHelpActivity.class);
			intent.putExtra("dislayMode", SettingsActivity.HELP_FAQ_SETTINGS);
			intent.putExtra("arrData", help_faq_URL);
			intent.putExtra("activityTitle", getString(R.string.faq));
			startActivityForResult(intent, HELP_FAQ_SETTINGS);
		}
		else if (viewId == R.id.rl_help_feedback
				|| viewId == R.id.tv_help_feedback)
		{
			// Process device info.
			String stDeviceId = "", stDeviceName = "", stAndroidVersion = "", stProductName = "", stSoftBuildNo = "", softwareVersion = "";
			final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			// Concatenating with an empty string turns a null result into the text "null" instead
			// of throwing.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash forms the high 64 bits. For the low 64 bits, the device ID hash
			// is shifted up 32 bits and ORed with the SIM serial hash. Masking the serial hash
			// with 0xffffffffL stops a negative hash from sign-extending over the upper half.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			stDeviceId = deviceUuid.toString();
			stDeviceName = android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL;
			stAndroidVersion = android.os.Build.VERSION.CODENAME+"_"+android.os.Build.VERSION.RELEASE;

			PackageManager pm = this.getPackageManager();
			// The feedback screen opens only when a package manager is available.
			if (pm != null) {
				ApplicationInfo ai;
				try {
					ai = pm.getApplicationInfo("com.welvavex.android.mic", 0);
				} catch (final PackageManager.NameNotFoundException e) {
					ai = null;
				}
				// If the package cannot be found, the product name shows as (unknown).
				stProductName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

				PackageInfo pi;
				try {
					pi = pm.getPackageInfo("com.welvavex.android.mic", 0);
				} catch (final PackageManager.NameNotFoundException e) {
					pi = null;
				}
				// Both the build number and the software version come from versionName.
				stSoftBuildNo = (pi!=null?pi.versionName:"(unknown)");
				softwareVersion = (pi!=null?pi.versionName:"(unknown)");

				String sDeviceDetails = "";
				sDeviceDetails += "-------------------- Device Details ---------------------\n";
				sDeviceDetails += "Device ID: "+tmDevice+"\n";
				sDeviceDetails += "Device UUID: "+stDeviceId+"\n";
				sDeviceDetails += "Device Name: "+stDeviceName+"\n";
				sDeviceDetails += "Serial Number: "+tmSerial+"\n";
				sDeviceDetails += "Device Type: Machine Inspection Checklist\n";
				sDeviceDetails += "Product Name: "+stProductName+"\n";
				sDeviceDetails += "Product Type: Android\n";
				sDeviceDetails += "Android Version: "+stAndroidVersion+"\n";
				sDeviceDetails += "Software Version: "+softwareVersion+"\n";
				sDeviceDetails += "Software Build No: "+stSoftBuildNo+"\n";
				sDeviceDetails += "--------------------------------------------------------------\n";

				//Redirect to next Screen
				Intent intent = new Intent(SettingsActivity.this, SettingsHelpActivity.class);
				intent.putExtra("dislayMode", SettingsActivity.HELP_FEEDBACK_SETTINGS);
				// device info.
				intent.putExtra("arrData", sDeviceDetails);
				intent.putExtra("activityTitle", getString(R.string.feedback));
				startActivityForResult(intent, HELP_FEEDBACK_SETTINGS);
			}
		}
		else if (viewId == R.id.rl_clear_data
				|| viewId == R.id.btn_clear_cache) // "Clear Cached Data"
		{
			String stMessage = getString(R.string.msg_clear_cache);
			showClearCacheDialog(stMessage, getString(R.string.clear_app_data));
		}
		else if (viewId == R.id.rl_refresh_data
				|| viewId == R.id.btn_refresh) // "Refresh Reference Data"
		{
			String stMessage = getString(R.string.msg_ref_data_sync); 
			showRefDataSyncDialog(stMessage, getString(R.string.refresh_app_data));
		}
		else if (viewId == R.id.rl_logout // "Logout"
				|| viewId == R.id.btn_logout)
		{
			// startLoginActivity also broadcasts logout, so the receiver from onCreate saves the
			// choices and finishes this screen as well.
			startLoginActivity();
			this.finish();
		}
		else if (viewId == R.id.rl_sync_api
				|| viewId == R.id.chk_sync_api) // Sync API setup
		{
			if (mSyncManager != null) {
				if (ckSyncApi != null) {
					// A tap on the box toggles it before this runs; a tap on the row toggles it here.
					if (viewId == R.id.rl_sync_api) {
						ckSyncApi.toggle();
					}
					// The sync manager gets the box state after any toggle above.
					mSyncManager.updateSyncAPISetup(ckSyncApi.isChecked());					
				}
			}
		}
	}

	// start login activity
	private void startLoginActivity() {
		// send logout intent
		Intent logoutIntent = new Intent();
		// Every receiver of this action, including the one registered in onCreate, saves and
		// closes its screen.
		logoutIntent.setAction("com.welvavex.android.mic.ACTION_LOGOUT");
		// Makes sure to deliver the intent to all activities
		sendBroadcast(logoutIntent);

		//clear stored password.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The user name is read before the password is blanked, so it can be passed on to the
		// login screen.
		String stUsername = pref.getString("get_user_name", "");
		SharedPreferences.Editor edit = pref.edit();
		// Only the password is cleared; the stored user name stays.
		edit.putString("get_user_pwd", "");
		edit.commit();

		Intent loginScreenLaunch = new Intent(this, LoginActivity.class);
		loginScreenLaunch.putExtra("get_user_name",stUsername);
		startActivity(loginScreenLaunch);
	}

}
