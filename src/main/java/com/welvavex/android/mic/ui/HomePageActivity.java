/*
 * Serves as the home screen. It requires launch extras, reads whether a reference-data sync is
 * forced or a login is new, starts the sync on a separate thread, and routes button taps to the
 * report, asset, settings, condition and dealer screens. isConfigChanged is saved in
 * onSaveInstanceState and read back on recreation, which keeps a recreated screen from starting
 * the sync again. A logout broadcast finishes the screen, and onDestroy releases the
 * keyguard-dismiss flag and the receiver set up in onCreate.
 */
package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.ui.common.Utils;

public class HomePageActivity extends MICBaseActivity {
	public static final String IS_CONFIG_CHANGES = "is_config_changes";
	public static final String IS_NEW_LOGIN = "is_new_login";
	public static final String IS_REF_DATA_SYNC_REQD = "is_ref_data_sync_reqd";
	/**
	 * Request code for the dealer screen; an OK result from it shows an information dialog.
	 */
	private static final int SITECH_SCREEN_LAUNCH = 1;
	public static final String SYNC_MSG = "sync_msg";
	
	private BroadcastReceiver mLogoutReceiver = null;
	
	/**
	 * Starts from the IS_REF_DATA_SYNC_REQD extra and is cleared in checkForRefDataSync once a
	 * prior download time exists.
	 */
	private boolean bForceSyncRefData = false;
	private boolean isNewLogin = false;
	/**
	 * True after onSaveInstanceState, so the instance rebuilt from that state skips the sync.
	 */
	private boolean isConfigChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		// Without extras the screen closes at once and sets nothing up, which is why onDestroy
		// checks the receiver for null.
		if (extras == null) {
			finish();
		} else {
			// Dismiss the keyguard while the home screen is shown
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			bForceSyncRefData = extras.getBoolean(IS_REF_DATA_SYNC_REQD, false);
			isNewLogin = extras.getBoolean(IS_NEW_LOGIN, false);
			// isAllTemplateDownloadReq takes the force flag as passed in, before
			// checkForRefDataSync may clear bForceSyncRefData.
			isAllTemplateDownloadReq = bForceSyncRefData;
			

			setContentView(R.layout.home_screen);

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
			// Runs after the layout is set and the receiver is registered; it reads saved state
			// before deciding whether to sync.
			checkWhetherSyncReq(savedInstanceState);
			LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Only the network location provider is checked; when it is off the user is asked to
			// open the location settings.
			if(!locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				showGPSDisabledAlertToUser();
			}
		}
	}
	
	
	public void checkWhetherSyncReq(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isConfigChanged = savedInstanceState.getBoolean(IS_CONFIG_CHANGES);
			stDialogMsg = savedInstanceState.getString(SYNC_MSG);
		}

		// With no network the sync is skipped even on a fresh start, any progress dialog is
		// cancelled and a toast is shown.
		if (Utils.isNetworkAvailable(this)) {
			if (!isConfigChanged) {
				checkForRefDataSync();
			}
		} else {
			cancelProgressDialog();
			showToast(getString(R.string.err_no_network_conn), Toast.LENGTH_SHORT);
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marking the change before saving is what makes the recreated activity skip
		// checkForRefDataSync.
		isConfigChanged = true;
		outState.putBoolean(IS_CONFIG_CHANGES, isConfigChanged);
		outState.putString(SYNC_MSG, stDialogMsg);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the same two values that checkWhetherSyncReq already read from the onCreate
		// bundle.
		if (savedInstanceState != null) {
			isConfigChanged = savedInstanceState.getBoolean(IS_CONFIG_CHANGES);
			stDialogMsg = savedInstanceState.getString(SYNC_MSG);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}	
	
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must choose Enable, which opens the system location
		// settings, or Cancel.
		alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
			.setCancelable(false)
			.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
			});
		
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		    AlertDialog alert = alertDialogBuilder.create();
		    alert.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if (mLogoutReceiver != null) {
			unregisterReceiver(mLogoutReceiver);
		}
		// Clears the flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onDestroy();
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Back is always consumed here and passed to askForAppExit with the exit message
			// instead of closing the screen.
			askForAppExit(getString(R.string.app_exit_message));
			return true;
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == SITECH_SCREEN_LAUNCH) && (resultCode == RESULT_OK)) {
			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
			mAlertDialog.setTitle(getString(R.string.msg_sitech_dlg_title));
			mAlertDialog.setMessage(getString(R.string.msg_sitech_dlg_content));
			mAlertDialog.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mAlertDialog.show();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void checkForRefDataSync() {
		int iType;
		String stMsg;
		
		// Unless getLastRefDataDldTime returns -1, a forced sync is turned back into a check. For
		// example, a force flag of true and a stored time of 5000 leave bForceSyncRefData false,
		// so only isNewLogin can still force.
		long downloadTime = micDB.getLastRefDataDldTime(9);
		if (bForceSyncRefData && (-1 != downloadTime)) {
			bForceSyncRefData = false;
		}
		
		if (bForceSyncRefData ||
			isNewLogin) {
			// This is force sync and not incremental sync 
			showProgressDialog(this.getResources().getString(R.string.msg_syncing_ref_data));
			// A forced update runs a full download with a progress dialog; a checked update runs an
			// incremental check and shows no dialog.
			iType = MICContentProvider.REF_DATA_FORCE_UPDATE;
			stMsg = "force_sync";  
		} else {
			iType = MICContentProvider.REF_DATA_CHECK_UPDATE;
			stMsg = "check_and_sync";
		}
		
		// The sync type and label go to SyncWorkerThread, which is started as its own thread so
		// onCreate does not wait for it.
		SyncWorkerThread syncThread = 
			new SyncWorkerThread(iType, stMsg);
		syncThread.start();
	}
	
	public void onHomePageUIClicked(View homeScrView) {
		int id = homeScrView.getId();
		// Report creation and the asset list open the same screen, told apart by the
		// view_assets_or_sites extra (2 here, 0 for the asset list).
		if (id == R.id.btn_create_report) {
			trackEvent("Android", "ButtonClick", "CreatingReport", 0);
			Intent reportCreationLaunch = new Intent(this, ViewSitesAssetsActivity.class);
			reportCreationLaunch.putExtra("view_assets_or_sites", 2);
			startActivity(reportCreationLaunch);
		} else if (id == R.id.btn_asset_list) {
			trackEvent("Android", "ButtonClick", "View assets list", 0);
			Intent mgAssetLaunch = new Intent(this, ViewSitesAssetsActivity.class);
			mgAssetLaunch.putExtra("view_assets_or_sites", 0);
			startActivity(mgAssetLaunch);
		} else if (id == R.id.btn_view_report) {
			trackEvent("Android", "ButtonClick", "ViewingReports", 0);
			Intent viewReportsLaunch = new Intent(this, ViewReportsActivity.class);
			startActivity(viewReportsLaunch);
		} else if (id == R.id.btn_settings) {
			Intent settingsScreenLaunch = new Intent(this, SettingsActivity.class);
			startActivity(settingsScreenLaunch);
		} else if (id == R.id.btn_asset_cond) {
			trackEvent("Android", "ButtonClick", "ViewingAssetCondition", 0);
			Intent viewAssetConditionsLaunch = new Intent(this, ViewAssetConditionActivity.class);
			startActivity(viewAssetConditionsLaunch);
		} else if (id == R.id.btn_sitech_dealer) {
			Intent viewSitechDealersLaunch = new Intent(this, ViewSitechDealerActivity.class);
			startActivityForResult(viewSitechDealersLaunch, SITECH_SCREEN_LAUNCH);
		}
	}
}
