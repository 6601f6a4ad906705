package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.dialog.CustomProgressDialog;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.sync.MICSyncManager;
import com.welvavex.android.mic.sync.SyncBroadCastReceiver;
import com.welvavex.android.mic.ui.common.Constants;
import com.welvavex.android.mic.ui.common.Utils;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.io.File;
import java.text.SimpleDateFormat;

/*
 * Activity base class containing common funtionalities
 */
public class MICBaseActivity extends Activity {

	private Toast appToast = null;

	protected MICContentProvider micDB = null;
	protected MICSyncManager mSyncManager = null;
	protected boolean isAllTemplateDownloadReq = false;
	protected SharedPreferences prefs = null;
	private String LOG_TAG = "MICBaseActivity-->";
	protected NetworkManager mNetworkManager = null;
	protected int DEF_SERVER_TYPE = 1;

	private Tracker mTracker;
	private EasyTracker easyTracker;
	private static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	/*
	 * local dispatch period of GoogleAnalytics, in seconds
	 */
	private static final int GA_DISPATCH_PERIOD_IN_SEC = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(LOG_TAG, "onCreate");
		mSyncManager = MICSyncManager.getInstance(getApplicationContext());
		micDB = MICContentProvider.getInstance(getApplicationContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mNetworkManager = NetworkManager.getInstance(getApplicationContext());
		// Phones are held in portrait; tablets follow the device orientation.
		if (!isTablet(getApplicationContext())) {
			// lock the screen orientation to portrait for phones
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initTracker();
	}

	private void initTracker() {
		mTracker = GoogleAnalytics.getInstance(this).getTracker(GA_PROPERTY_ID);
		easyTracker = EasyTracker.getInstance(this);
		// Queued hits are sent every 30 seconds.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD_IN_SEC);
	}

	protected void startTracking() {
		easyTracker.activityStart(this);
	}

	protected void stopTracking() {
		easyTracker.activityStop(this);
	}

	/**
	 * Without a tracker, events are dropped silently.
	 */
	protected void trackEvent(String sCategory, String sAction, String sLabel, long optValue) {
		if (mTracker != null) {
			mTracker.send(MapBuilder.createEvent(sCategory, sAction, sLabel, optValue).build());
		}
	}

	protected void trackView(String stScreenName, String sAppScreenName) {
		if (mTracker != null) {
			mTracker.set(stScreenName, sAppScreenName);
			mTracker.send(MapBuilder.createAppView().build());
		}
	}

	@Override
	public void onLowMemory() {
		Runtime.getRuntime().gc();
		System.gc();
	}

	protected void onResume() {
		super.onResume();
		// Registering broadcastreceiver to listen to the Sync softevents broadcasted by sync manager
		registerReceiver(syncBroadCast, new IntentFilter("com.welvavex.android.mic.sync.message"));

	}

	/**
	 * Kept in a field so the same instance registered in onResume is the one unregistered in
	 * onPause.
	 */
	protected BroadcastReceiver syncBroadCast = new SyncBroadCastReceiver() {

		public void onReceive(Context context, Intent intent) {
			Log.i(LOG_TAG, "broadcast event-- base activity");
			String stMsg = "";
			int iType = -1;
			if (intent != null && intent.getExtras() != null) {
				// When extras exist but sync_type is absent, the type defaults to 9, which only
				// cancels the progress dialog. With no extras it stays -1, which updateProcessInfo
				// ignores.
				iType = intent.getIntExtra("sync_type", 9);
				stMsg = intent.getStringExtra("sync_msg");
			}
			Log.i(LOG_TAG, "SyncBroadCastReceiver - type - " + iType + "Msg - " + stMsg);

			/* Passing the event info to update UI, so that Child activities can override this function */
			updateProcessInfo(iType, stMsg);
		}
	};

	/**
	 * Must mirror the registration in onResume, since unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	protected void onPause() {
		super.onPause();
		// unregister the broadcast listener
		unregisterReceiver(syncBroadCast);
	}

	protected void onStart() {
		super.onStart();
		// Tracking starts after super.onStart and stops before super.onStop, so it covers only the
		// visible span.
		startTracking();
	}

	protected void onStop() {
		stopTracking();
		super.onStop();
	}

	/*
	 * Method used to show Custom Progress Dialog in the UI
	 */
	protected synchronized void showProgressDialog(final String stMsg) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					// The message must be stored before showDialog, because onCreateDialog reads
					// it on first show and onPrepareDialog reads it on every later show.
					stDialogMsg = stMsg;
					showDialog(PROGRESS_DIALOG);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected transient String stDialogMsg = "";

	/*
	 * Override Method from Activity to Create Progress Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (PROGRESS_DIALOG == id) {
			// Activity caches managed dialogs by id, so this runs only on first show; later calls
			// reuse this dialog and pick up new text in onPrepareDialog.
			CustomProgressDialog progressDialog = new CustomProgressDialog(this, stDialogMsg);
			dialog = progressDialog;
			progressDialog.setMessage(stDialogMsg);
			progressDialog.setCancelable(false);

		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (PROGRESS_DIALOG == id && dialog instanceof CustomProgressDialog) {
			CustomProgressDialog customProgressDialog = (CustomProgressDialog) dialog;
			customProgressDialog.setMessage(stDialogMsg);
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Managed dialog id; dialog ids in subclasses must not reuse 1001.
	 */
	protected static final int PROGRESS_DIALOG = 1001;

	/*
	 * Method used to cancel the Progress dialog
	 */

	protected synchronized void cancelProgressDialog() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// removeDialog is skipped while the activity is finishing.
					if (!isFinishing()) {
						removeDialog(PROGRESS_DIALOG);
					}
				}
			});
		} catch (IllegalArgumentException e) {
			// Expected exception: attempt to remove the dialog without actually showing it
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Method used to change the progress dialog message
	 */
	protected void setProgressMsg(final String stMsg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				stDialogMsg = stMsg;
				// showDialog also displays the dialog if it is not already up, not just updates
				// its text.
				showDialog(PROGRESS_DIALOG);
			}
		});

	}

	protected void onDestroy() {
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/*
	 * Method used to display the Toast message in Center of the Screen
	 * @param msg - Text Message to Display as Toast
	 * @param iDuration - duration of the toast period
	 */
	public void showToast(final String msg, final int iDuration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any toast still showing is cancelled, so quick repeated calls replace the
				// message instead of queuing.
				if (appToast != null) {
					appToast.cancel();
					appToast = null;
				}
				appToast = Toast.makeText(MICBaseActivity.this, msg, iDuration);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				// The toast sits 120px above the screen's vertical middle; for a 1920px-tall
				// display the y offset is 960 - 120 = 840 from the top.
				int height = displaymetrics.heightPixels / 2;
				appToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, height - 120);
				appToast.setText(msg);
				appToast.setDuration(iDuration);
				appToast.show();
			}
		});

	}

	/*
	 * Method used to display the Toast message in the given offset value of the Screen
	 * @param msg - Text Message to Display as Toast
	 * @param iDuration - duration of the toast period
	 * @param iWidth - horizontal offset value
	 * @param iHeight - vertical offset value
	 */
	public void showToast(final String msg, final int iDuration, final int iWidth, final int iHeight) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (appToast != null) {
					appToast.cancel();
					appToast = null;
				}
				appToast = Toast.makeText(MICBaseActivity.this, msg, iDuration);
				// The same 120px upward shift is applied to the caller's vertical offset; iWidth
				// is measured from the left edge.
				appToast.setGravity(Gravity.TOP | Gravity.LEFT, iWidth, iHeight - 120);
				appToast.setText(msg);
				appToast.setDuration(iDuration);
				appToast.show();
			}
		});

	}

	public void cancelToast() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (appToast != null) {
					appToast.cancel();
					appToast = null;
				}
			}
		});

	}

	/*
	 * Method used to check if the Keypad is being showed by the application
	 * @return boolean - if keypad is being displayed then true else false
	 */
	protected boolean isKeypadShowing() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.isAcceptingText();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/*
	 * This method used to show the dialog to Enter the Server URL
	 */
	protected void showDialogForServerUrl(final int iServerType) {
		AlertDialog.Builder urlEnteralert = new AlertDialog.Builder(this);
		urlEnteralert.setTitle(getString(R.string.msg_server_url));
		final EditText etServerUrl = new EditText(this);
		urlEnteralert.setView(etServerUrl);
		etServerUrl.setText("");
		etServerUrl.setHint(getString(R.string.msg_enter_server_url_here));
		urlEnteralert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// extract the url entered from alert dialog
				String url = etServerUrl.getText().toString();
				// The entered text is passed on unchanged, including an empty string.
				mNetworkManager.setBaseUrl(url);
				mNetworkManager.changeToServer();
				// inform the user that active server is switched
				showToast(getResources().getString(R.string.msg_server_switched_to_other) + " " + url,
						Toast.LENGTH_SHORT);
			}
		});

		urlEnteralert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		urlEnteralert.show();
	}

	/*
	 * Method to display the message for confirming the application exit
	 * @param stMsg - Confirmation message to be shown for application Exit.
	 */
	protected void askForAppExit(final String stMsg) {
		// ask for app exit from user
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						new Thread(new Runnable() {
							@Override
							public void run() {
								mSyncManager.clearInstance();
								mNetworkManager.releaseInstance();
							}
						}).start();
						android.os.Process.killProcess(android.os.Process.myPid());
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_exit_title)).setMessage(stMsg);
		builder.setPositiveButton(getString(R.string.yes), dialogClickListener);
		builder.setNegativeButton(getString(R.string.no), dialogClickListener);
		builder.show();

	}

	/*
	 * Method to get correct icon resource id
	 * @param assetGroupID - Asset Group Id for which resource id needs to be returned.
	 * @param iCond - Condition value for which resource image should be identified. 0 for Active/Green, 1 for
	 * InActive/Red and 2 for Over due/Orange
	 * @return integer - returns the image resource id corresponding to the asset group image
	 */
	protected int getGroupIconId(String assetGroupID, int iCond) {
		// Returns 0 when the id is null or empty, the group or its image name is missing, or no
		// drawable matches, because getIdentifier returns 0 for unknown names.
		int iImageResourceId = 0;
		if (assetGroupID != null && !assetGroupID.equals("")) {
			AssetGroup assGrp = micDB.getAssetGroupById(assetGroupID);
			if (assGrp != null) {
				String stGrpName = assGrp.getAssetGroupImageName();
				if (stGrpName != null) {
					// Spaces are removed and the name lowercased. For example, "Fork Lift" with
					// iCond 1 becomes "forklift_r". Other iCond values add no suffix and look up
					// the bare name.
					stGrpName = stGrpName.replace(" ", "").toLowerCase();
					if (iCond == 0) {
						stGrpName = stGrpName + "_g";
					} else if (iCond == 1) {
						stGrpName = stGrpName + "_r";
					} else if (iCond == 2) {
						stGrpName = stGrpName + "_o";
					}
					iImageResourceId = getResources().getIdentifier(stGrpName, "drawable", getPackageName());
				}
			}
		}
		return iImageResourceId;
	}

	/*
	 * Method to create Send Email
	 * @param String sReportId - report details for which Email to be created.
	 */
	public void sendPDFEmail(String sReportId) {
		// Holds a single recipient entry. It stays null when no user settings or address list
		// exist.
		String sEmailAddresses[] = new String[1];
		String sEmailSub = "", sEmailBody = "";
		Report curReport = micDB.getReportById(sReportId);
		String sRepAssetName = micDB.getAssetById(curReport.getAssetId()).getAssetName();
		// 12-hour clock with an AM/PM marker, formatted in the default locale.
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
		// Status 2 reuses the failed-address list. Any status outside 0 to 2 leaves the recipient,
		// subject and body empty.
		switch (curReport.getReportStatus()) {
			case 0:
				// passed
				String orgId = MICContentProvider.getOrgIdFromPrefs();
				String userName = MICContentProvider.getUserNameFromPrefs();
				User user = micDB.getUserSettings(userName, orgId);
				if (user != null && user.getPassedEmailAddressList() != null) {
					sEmailAddresses[0] = user.getPassedEmailAddressList();
				}
				sEmailSub = sRepAssetName + "-"
						+ dateTimeFormat.format(curReport.getEndDate()) + "-"
						+ getString(R.string.pass) + "-"
						+ getString(R.string.inspection_pdf_email_subject);
				sEmailBody = getString(R.string.inspection_pdf_email_body) + sRepAssetName + ".";
				break;
			case 1:
				// failed
				orgId = MICContentProvider.getOrgIdFromPrefs();
				userName = MICContentProvider.getUserNameFromPrefs();
				user = micDB.getUserSettings(userName, orgId);
				if (user != null && user.getFailedEmailAddressList() != null) {
					sEmailAddresses[0] = user.getFailedEmailAddressList();
				}
				sEmailSub = sRepAssetName + "-"
						+ dateTimeFormat.format(curReport.getEndDate()) + "-"
						+ getString(R.string.fail) + "-"
						+ getString(R.string.inspection_pdf_email_subject);
				sEmailBody = getString(R.string.inspection_pdf_email_body) + sRepAssetName + ".";
				break;
			case 2:
				// action required
				orgId = MICContentProvider.getOrgIdFromPrefs();
				userName = MICContentProvider.getUserNameFromPrefs();
				user = micDB.getUserSettings(userName, orgId);
				if (user != null && user.getFailedEmailAddressList() != null) {
					sEmailAddresses[0] = user.getFailedEmailAddressList();
				}
				sEmailSub = sRepAssetName + "-"
						+ dateTimeFormat.format(curReport.getEndDate()) + "-"
						+ getString(R.string.action) + "-"
						+ getString(R.string.inspection_pdf_email_subject);
				sEmailBody = getString(R.string.inspection_pdf_email_body) + sRepAssetName + ".";
				break;
		}
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sEmailAddresses);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sEmailSub);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, sEmailBody);
		String sPDFPath = Utils.getReportPDFFilePath(sReportId, this);
		Uri uri = Uri.parse("file://" + sPDFPath);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(emailIntent, getString(R.string.inspection_pdf_send_via)));
	}

	protected void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/* To handle session expired condition */
	protected void sendSessionExpiredBroadCast() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.welvavex.android.mic.ACTION_LOGOUT");
		sendBroadcast(broadcastIntent);

		Intent loginScreenLaunch = new Intent(this, LoginActivity.class);

		startActivity(loginScreenLaunch);
	}

	/* This method is called when a sync event is received */
	protected void updateProcessInfo(int iType, String stMsg) {
		// Types not listed here, including -1, do nothing. Subclasses that override this replace
		// the whole mapping.
		switch (iType) {
			case 1:
				/* Display progress dialog and update the message */
				showProgressDialog(stMsg);
				break;
			case 2:
				/* display Toast with success message */
				showProgressDialog(stMsg);
				cancelProgressDialog();
				if (!stMsg.equals("")) {
					showToast(stMsg, Toast.LENGTH_SHORT);
				}
				break;
			case 3:
				/* disply error message, finish the current activity and redirect to login screen */
				cancelProgressDialog();
				mSyncManager.stopSyncProcess();
				sendSessionExpiredBroadCast();

				if (!stMsg.equals("")) {
					showToast(stMsg, Toast.LENGTH_SHORT);
				}
				finish();
				break;
			case 8:
			case 15:
				/* only cancel the progress dialog */
				cancelProgressDialog();
				break;
			case 9:
				cancelProgressDialog();
				break;
			case 10:
				cancelProgressDialog();
				break;
			case 11:
				/* the message holds the report id to send by email */
				cancelProgressDialog();
				// For this type the message carries the report id to email.
				sendPDFEmail(stMsg);
				break;
			case 17:
				cancelProgressDialog();
				showToast(getString(R.string.msg_no_response), Toast.LENGTH_SHORT);
				break;
		}
	}

	protected void restoreAttachments() {
		// Moves every entry in the archive folder into the attachment folder. Nothing happens when
		// the folder is missing or empty, since listFiles then returns null or an empty array.
		String artchiveFolder = Constants.getStoreRoot() + File.separator + "ArchievedPhotos";
		String attachmentFolder = Constants.getStoreRoot() + File.separator + "Attachments";
		File archiveFile = new File(artchiveFolder);
		File[] fileList = archiveFile.listFiles();
		if (fileList != null && fileList.length > 0) {
			for (int i = 0; i < fileList.length; i++) {
				File currFile = fileList[i];
				Utils.moveFile(currFile.getPath(), attachmentFolder);
			}
		}

	}

	/*
	 * Method used to show the Keypad for the given text field
	 * @param editText - text field receiving the input
	 */
	protected void showKeyPad(EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/*
	 * Method to save the instance state of the application
	 * @param outState - instance state values to save
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the progress text across recreation so a restored dialog shows the same message.
		outState.putString("dialog_message", stDialogMsg);
		super.onSaveInstanceState(outState);
	}

	/*
	 * Method to restore the previously saved instance state
	 * @param savedInstanceState - instance state to restore
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// If the key is absent, stDialogMsg becomes null.
		stDialogMsg = savedInstanceState.getString("dialog_message");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/* Inner Class */

	protected class SyncWorkerThread extends Thread {
		private int iType = -1;
		private String stMsg = "";

		public SyncWorkerThread(int iType, String stMsg) {
			this.iType = iType;
			this.stMsg = stMsg;
		}

		@Override
		public void run() {
			mSyncManager.startRefDataSyncProcess(stMsg, iType);
		}
	}

	public static boolean isTablet(Context context) {
		// Screen size buckets LARGE and above count as a tablet; smaller ones lock phones to
		// portrait in onCreate.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
