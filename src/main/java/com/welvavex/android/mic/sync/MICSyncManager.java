/*
 * Runs the app's two-way sync with the MIC web APIs as a process-wide singleton that is also the
 * callback for every request it hands to NetworkManager. Work enters through public calls, two
 * repeating timers and a connectivity receiver. Reference ids go into MICSyncQueue, startSync
 * turns an id into a request, and onSuccessStatus or onFailureStatus writes the result to
 * MICContentProvider and starts the next step. Uploads run as a chain: pending sites, groups,
 * types, makes, models and assets one at a time, then each report with its field values and
 * attachments, then a dynamic field value download. Cursor fields and the last request sent are
 * kept between callbacks, so a "Not Logged in" failure can trigger a background login and resend.
 */
package com.welvavex.android.mic.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICApplication;
import com.welvavex.android.mic.data.MICLocationManager;
import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetField;
import com.welvavex.android.mic.db.entity.AssetFieldOption;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetFieldValue;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.log.LogReaderTask;
import com.welvavex.android.mic.ui.common.UserDetails;
import com.welvavex.android.mic.ui.common.Utils;
import com.welvavex.android.mic.webservices.APIIdentifier;
import com.welvavex.android.mic.webservices.Categories;
import com.welvavex.android.mic.webservices.NetworkManager;
import com.welvavex.android.mic.webservices.SyncObjectsCollection;
import com.welvavex.android.mic.webservices.data.Events;
import com.welvavex.android.mic.webservices.data.UserPermissions;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides syncing mechanism with MIC website APIs.
 */
public class MICSyncManager implements MICSyncListener {

	private static final String LOG_TAG = "MICSyncManager-->";

	/**
	 * SYNC_DATA_TIMER_TIME is the timer value in milliseconds for checking the
	 * data available for sync.
	 */
	private static final int SYNC_DATA_TIMER_TIME = 5 * 60 * 60 * 1000;

	/**
	 * SYNC_DATA__TIMEOUT_TIMER_TIME is the timer value in milliseconds for
	 * checking the timeout state and stopping sync process if it fails to
	 * respond even after 15 mins
	 */
	private static final int SYNC_DATA__TIMEOUT_TIMER_TIME = 15 * 60 * 1000;

	/**
	 * SYNC_UPLOAD_TIMER_TIME is the timer value in milliseconds for checking
	 * the completed report data for upload.
	 */
	private static final int SYNC_UPLOAD_TIMER_TIME = 60 * 60 * 1000;

	/**
	 * Minimum age of a type's last reference download before isRefDataSyncReqd asks for it again:
	 * 5 × 60 × 60 × 1000 = 18,000,000 ms, five hours.
	 */
	public static final long REF_DATA_SYNC_INTERVAL_IN_MILLIS = 5 * 60 * 60 * 1000;

	/**
	 * The single instance returned by getInstance; clear and clearInstance set it to null so the
	 * next getInstance call builds a new manager.
	 */
	private static MICSyncManager jobSyncMngr = null;

	public static final boolean IS_GZIP_ENABLED = true;

	private Context context = null;

	/**
	 * Queue of reference ids waiting to be synced; addToSyncQueue takes an id and a progress
	 * message, and the queue is stopped and then emptied whenever a run ends or aborts.
	 */
	public MICSyncQueue assertSyncQueue = null;

	protected MICContentProvider micDB = null;

	/**
	 * Set to true once doBackgroundLogin has sent a login with the stored credentials.
	 */
	public boolean bIsBgrLoginDone = false;

	/**
	 * Entities waiting to be created on the server, paired by index with lstTaskIdentifiers;
	 * performUpload appends to both and syncFileds walks them with iFieldSyncCount.
	 */
	private ArrayList<Object> lstTasks = new ArrayList<Object>();

	/**
	 * API to call for the lstTasks entry at the same index.
	 */
	private ArrayList<APIIdentifier> lstTaskIdentifiers = new ArrayList<APIIdentifier>();

	/**
	 * This and the five fields below hold the entity whose create request is in flight;
	 * onSuccessStatus reads its local id to swap in the server id, and onFailureStatus takes it as
	 * the object to resend after a background login.
	 */
	private AssetGroup uploadingGroup = null;

	private AssetType uploadingType = null;

	private AssetMake uploadingMake = null;

	private AssetModel uploadingModel = null;

	private Asset uploadingAsset = null;

	private Site uploadingSite = null;

	/**
	 * API of the entity syncFileds sent last.
	 */
	private APIIdentifier curTaskId = APIIdentifier.kLogin;

	protected boolean isAllTemplateDownloadReq = false;

	/**
	 * Number of image attachments sent for the current report; the report counts as uploaded when
	 * nAttachmentsSyncCounter reaches it.
	 */
	private int nAttachmentsCount = 0;

	/**
	 * Successful attachment uploads for the current report, reset to 0 each time a new set of
	 * attachment requests goes out.
	 */
	private static int nAttachmentsSyncCounter = 0;

	/**
	 * Report id read by startSync for the PDF download and dealer-contact requests;
	 * downloadReportPDF sets it, so a second call before the queued download runs replaces the
	 * first id.
	 */
	private String sCurReportId = null;

	/**
	 * Whether the next kSyncAPI success clears all tables before inserting; loaded at
	 * construction, cleared by saveSyncStatus(false) and set again by resetCurrentSyncTime.
	 */
	private boolean bIsFirstSync;

	/**
	 * True while a report upload run is the active work; on a "Not Logged in" failure it decides
	 * whether the request to resend is taken from the in-flight upload fields.
	 */
	private boolean isUploading = false;

	public static String stFilePath = "";

	/**
	 * Reference id of the last startRefDataSyncProcess call, returned by getSyncType; -1 before
	 * any call.
	 */
	private long m_lSyncType = -1;

	/**
	 * Timer that runs the two repeating tasks scheduled by startSyncTimer.
	 */
	private Timer mSyncTimer = null;
	/**
	 * One-shot timer for the 15-minute timeout of a forced or checked sync.
	 */
	private Timer mTimoutTimer = null;
	/**
	 * Lets the first connectivity broadcast after registration record the network state without
	 * starting a sync.
	 */
	private boolean isBroadcastInitFirst = true;

	/**
	 * Start of an update, set through setStartUpdatingTime; each download handler writes the time
	 * from it to now into the profiling file. Static, so it carries over to a later instance.
	 */
	private static long lStartUpdateTime = 0;

	/**
	 * Request data of the last request sent; resent with prevAPIId after a background login
	 * succeeds.
	 */
	private Object prevObj = null;

	private LogReaderTask loggerTask = null;

	private MICLocationManager micLocMgr = null;

	/**
	 * Holds the edit flag from the last kUserPermissions response, which is also written to
	 * preferences.
	 */
	private UserPermissions userPermissions = null;

	protected boolean bForceSyncRefData = false;

	protected NetworkManager networkManager = null;

	/**
	 * Counter that syncAllRefData resets to 0 and raises to 1 when it starts a run.
	 */
	protected static AtomicInteger refDataSyncCount = new AtomicInteger(0);

	/**
	 * API of the last request sent, or of the one that failed with "Not Logged in"; a kLogin
	 * success only resends or queues follow-up work when this is not kLogin.
	 */
	private APIIdentifier prevAPIId = APIIdentifier.kGetTypeList;

	/**
	 * Index of the next lstTasks entry syncFileds sends; it advances when the request is sent, not
	 * when it succeeds.
	 */
	private int iFieldSyncCount = 0;

	/**
	 * True while pending entities are being created, false once syncFileds turns to reports; a
	 * failure in this phase continues with the next entity.
	 */
	private boolean isFieldSync = false;

	/**
	 * True while reports are being uploaded; a failure in this phase skips to the next report.
	 */
	private boolean isReportSync = false;

	/**
	 * Index into lsReport of the report being uploaded; reports whose asset id starts with
	 * "TEMP_ASSET" are stepped over.
	 */
	private int iUploadReportCount = 0;

	/**
	 * Report whose upload, field value fetch or attachments are in progress; set to null once it
	 * is marked completed.
	 */
	private Report currUploadingReport = null;

	/**
	 * Reports fetched from the database for the current upload run; cleared after the last one is
	 * handled.
	 */
	private List<Report> lsReport = null;

	/**
	 * Set when a request failed with "Not Logged in", so the next kLogin success resends that
	 * request; startSync clears it.
	 */
	private boolean isPrevFailed = false;

	/**
	 * Set to true by every successful response other than login and the sync API, and to false by
	 * a failed login.
	 */
	protected static boolean bSessionExpireDisplay = true;

	/**
	 * Registered for media-mounted broadcasts with a file data scheme; receiving one has no
	 * effect.
	 */
	private BroadcastReceiver mMountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			}
		}
	};

	/**
	 * Logs when external media is ejected.
	 */
	private BroadcastReceiver mUnmountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				Log.i("MICBaseActivity", "unMountReceiver onReceive called!");
			}
		}
	};

	/**
	 * Last network state seen by mNetworkConnectionReceiver; report uploads in startSync and the
	 * continue-after-failure path in onFailureStatus run only while it is true.
	 */
	private boolean isNetworkAvailable = false;

	/**
	 * Tracks connectivity changes: losing the network stops the sync queue and pauses pending
	 * reports, and regaining it resumes them and, after the first broadcast and when logged in,
	 * starts a checked reference sync.
	 */
	private BroadcastReceiver mNetworkConnectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (intent != null && action != null) {
				// Any other action returns here without touching isBroadcastInitFirst.
				if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					return;
				}
				// EXTRA_NO_CONNECTIVITY is true when the device has no network at all, so the
				// running queue is stopped and emptied.
				if (intent.getExtras().getBoolean(
						ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
					isNetworkAvailable = false;
					stopSyncProcess();
				} else {
					// Only a change from offline to online with mounted storage can start a sync;
					// repeated online broadcasts skip this block because isNetworkAvailable is
					// already true.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)
							&& !isNetworkAvailable) {
						Log.i(LOG_TAG, " net connection enabled ");
						// set before the sync below starts, whose report upload reads it
						isNetworkAvailable = true;
						if (!isBroadcastInitFirst) {
							if (isLoggedIn()) {
								Log.i(LOG_TAG,
										" startRefDataSyncProcess from network broadcast");
								// REF_DATA_CHECK_UPDATE queues the full download only when a
								// reference type is older than REF_DATA_SYNC_INTERVAL_IN_MILLIS,
								// and the call also queues the report upload.
								startRefDataSyncProcess("force_sync", MICContentProvider.REF_DATA_CHECK_UPDATE);
							}
						}
					}
					// Marks the network as up even when storage is not mounted, so pending reports
					// still resume below without a new sync.
					isNetworkAvailable = true;
				}
				// Notify report upload status
				uploadReportStatus(isNetworkAvailable);
				// With the network down the UI gets the sync-failed message twice, as types 15 and
				// 12.
				if (!isNetworkAvailable) {
					sendUIUpdates(
							context.getResources().getString(
									R.string.msg_downloading_sync_failed),
							15);
					sendUIUpdates(
							context.getResources().getString(
									R.string.msg_downloading_sync_failed), 12);
				}
			}
			// Reached by every connectivity broadcast, so only the first one after registration is
			// treated as the initial state.
			isBroadcastInitFirst = false;
		}
	};

	/**
	 * Listens for this class's own progress broadcasts and only logs them.
	 */
	private BroadcastReceiver syncBroadCast = new SyncBroadCastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(LOG_TAG, "broadcast event-- 34");
		}
	};

	/**
	 * Repeating task for the forced reference sync; reused by startSyncTimer and dropped by
	 * clearTimer.
	 */
	private DataSyncTimer dataSyncTask = null;

	/**
	 * Repeating task for the report upload, handled the same way as dataSyncTask.
	 */
	private DataUploaderTimer syncUploadTask = null;

	/**
	 * One-shot task that ends a sync still running after 15 minutes; replaced on each start
	 * because a cancelled TimerTask cannot be scheduled again.
	 */
	private DataSyncTimeoutTimer dataTimeOutTimer = null;

	/**
	 * Creates a new <code>MICSyncManager</code> instance.
	 * 
	 * @param context
	 *            the context
	 */
	private MICSyncManager(Context context) {

		// context is stored before initSyncProcess uses it, and micDB and networkManager are set
		// before the timers start and the receivers are registered, since both lead into calls on
		// them. With a null context none of this runs and the instance keeps null collaborators.
		if (context != null) {
			this.context = context;
			bIsFirstSync = MICContentProvider.getIsFirstSync(context);
			initSyncProcess();
			micDB = MICContentProvider.getInstance(context);
			networkManager = NetworkManager.getInstance(context);
			this.loggerTask = LogReaderTask.getInstance();
			// Starts the shared log reader task as soon as the manager is built.
			loggerTask.execute();
			startSyncTimer();
			registerBroadcastReceiver();
			micLocMgr = MICLocationManager.getInstance(context);
			Log.i(LOG_TAG, "MICSyncManager - constructor");
			userPermissions = new UserPermissions();
		}
	}

	/**
	 * Builds the manager on first use; later calls return it and ignore the given context, and
	 * synchronized keeps two threads from building two managers.
	 */
	public static synchronized MICSyncManager getInstance(Context con) {
		if (jobSyncMngr == null) {
			jobSyncMngr = new MICSyncManager(con);
		}
		return jobSyncMngr;
	}

	private void initSyncProcess() {
		assertSyncQueue = MICSyncQueue.getInstance(context, false);
	}

	/**
	 * Requests a collection through both the Runtime and System entry points; called when a run
	 * ends or aborts.
	 */
	private void startGc() {
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Starts a sync run of the kind named by stSyncType and records lRefId for getSyncType.
	 * "force_sync" and "check_and_sync" queue reference downloads for lRefId plus the report
	 * upload and arm the 15-minute timeout; "report_upload" queues only the upload; any other
	 * string is broadcast as the message with type 10.
	 */
	public void startRefDataSyncProcess(String stSyncType, long lRefId) {
		Log.i(LOG_TAG, "startSyncProcess");
		SimpleDateFormat sdf = new SimpleDateFormat("dd:MMMM:yyyy " + "HH:mm:ss");
		String stSyncStartedTime = "Syncing started on "
				+ sdf.format(System.currentTimeMillis());
		// Each run starts a new profiling file and writes its start time, using a day:month
		// name:year hour:minute:second pattern.
		stFilePath = Utils.initTimeProfiling("time_profiling.txt");
		Utils.writeProfilingTimeToFile(stFilePath, stSyncStartedTime);
		String stSDCardState = Environment.getExternalStorageState();
		m_lSyncType = lRefId;
		if (stSDCardState.equals(Environment.MEDIA_MOUNTED)
				&& Utils.isInternetConnection(context)) {
			if (stSyncType.equals("force_sync")
					|| stSyncType.equals("check_and_sync")) {
				addAllRefDataInSyncQueue((int) lRefId);
				addUploadReportToQueue("report_upload", MICContentProvider.REF_DATA_UPLOAD_REPORTS);
				// Download runs are not upload runs, so a "Not Logged in" failure during them
				// resends prevObj as stored by startMakeRequest.
				isUploading = false;
				// start the timeout timer for the sync process.
				// This will avoid hanging of the process when one of the
				// requests are not
				// getting responded..
				startTimeoutTimer();
			} else if (stSyncType.equals("report_upload")) {
				addUploadReportToQueue("report_upload", MICContentProvider.REF_DATA_UPLOAD_REPORTS);
				// Marks an upload run, so a "Not Logged in" failure resends the entity or report
				// in flight.
				isUploading = true;
			} else {
				sendUIUpdates(stSyncType, 10);
			}
		} else if (!Utils.isInternetConnection(context)) {
			// Reached only without an internet connection; mounted storage is needed only for the
			// sync branch, so an unmounted card with a working connection does nothing. Report
			// statuses follow the last state seen by the connectivity receiver.
			Log.i(LOG_TAG, "Network Connection is not available");
			uploadReportStatus(isNetworkAvailable);
		}
	}

	/**
	 * Get current sync requested
	 * 
	 * @return current sync type
	 */
	public long getSyncType() {
		return m_lSyncType;
	}

	/**
	 * Turns one reference id into its API call, most after a progress broadcast of type 1.
	 * REF_DATA_UPLOAD_REPORTS starts the whole upload chain instead of a single request, and only
	 * when the connectivity receiver has seen the network up. Unknown ids do nothing, and without
	 * an internet connection the sync API message goes out as type 15 and "UpdateList" as type 12.
	 */
	public void startSync(String stSyncType, long lRefId) {
		int iType = (int) lRefId;
		// A fresh request clears the flag, so a later kLogin success queues the company info
		// update instead of resending an old request.
		isPrevFailed = false;

		if (Utils.isInternetConnection(context)) {
			switch (iType) {
			case MICContentProvider.REF_DATA_UPLOAD_REPORTS:
				if (isNetworkAvailable) {
					checkForRefDataUpload();
				} else {
					uploadReportStatus(isNetworkAvailable);
				}
				break;
			case MICContentProvider.REF_DATA_TYPE_ASSETGROUP:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_groups),
						1);
				startMakeRequest(APIIdentifier.kGetGroupList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_ASSETTYPE:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_types),
						1);
				startMakeRequest(APIIdentifier.kGetTypeList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_ASSETMAKE:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_makes),
						1);
				startMakeRequest(APIIdentifier.kGetMakeList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_ASSETMODEL:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_models),
						1);
				startMakeRequest(APIIdentifier.kGetModelList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_ASSET:
				sendUIUpdates(
						context.getResources().getString(R.string.msg_downloading_asset),
						1);
				startMakeRequest(APIIdentifier.kGetAssetList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_SITE:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_sites),
						1);
				startMakeRequest(APIIdentifier.kGetSiteList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_TEMPLATES_LIST:
				sendUIUpdates(context.getResources().getString(
						R.string.msg_downloading_templates),
						1);
				startMakeRequest(APIIdentifier.kGetTemplatesList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_TEMPLATES_FIELD_LIST:
				sendUIUpdates(context.getResources().getString(
						R.string.msg_downloading_templates_FIELD),
						1);
				startMakeRequest(APIIdentifier.kGetTemplateFieldsList, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_DYNAMIC_FIELDS_VALUES:
				sendUIUpdates(context.getResources().getString(
						R.string.msg_downloading_field_value),
						1);
				startMakeRequest(APIIdentifier.kGetDynamicAssetFieldValuesList, null);
				break;
			case MICContentProvider.REF_DATA_UPDATE_COMPANY_INFO:
				// Company info is sent only when user settings exist; getCompanyInfoToTAM may
				// broadcast completion when the company name is missing but still returns the
				// settings.
				User mUser = getCompanyInfoToTAM();
				if (mUser != null) {
					startMakeRequest(APIIdentifier.kPutCompanyInfo, mUser);
				}
				break;
			case MICContentProvider.REF_DATA_UPDATE_USER_INFO:
				mUser = micDB.getUserSettings();
				startMakeRequest(APIIdentifier.kPutUserInfo, mUser);
				break;
			case MICContentProvider.REF_DATA_DOWNLOAD_REPORT_PDF:
				sendUIUpdates(context.getResources().getString(
						R.string.msg_downloading_report_pdf),
						16);
				// Uses the id stored by downloadReportPDF.
				startMakeRequest(APIIdentifier.kDownloadPDF, sCurReportId);
				break;
			case MICContentProvider.REF_DATA_CONTACT_SITECH_DEALER:
				startMakeRequest(APIIdentifier.kContactSITECH, sCurReportId);
				break;
			case MICContentProvider.USER_PERMISSIONS:
				startMakeRequest(APIIdentifier.kUserPermissions, null);
				break;
			case MICContentProvider.REF_DATA_TYPE_USER_INFO:
				mUser = micDB.getUserSettings();
				startMakeRequest(APIIdentifier.kGetUserInfo, mUser);
				break;
			case MICContentProvider.REF_DATA_TYPE_COMPANY_INFO:
				mUser = micDB.getUserSettings();
				startMakeRequest(APIIdentifier.kGetCompanyInfo, mUser);
				break;
			case MICContentProvider.REF_DATA_SYNC_API:
				sendUIUpdates(
						context.getResources().getString(
								R.string.msg_downloading_sync_api),
						1);
				startMakeRequest(APIIdentifier.kSyncAPI, null);
				break;
			case MICContentProvider.REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID:
				startMakeRequest(APIIdentifier.kGetTypeId, null);
				break;
			case MICContentProvider.REF_DATA_SYNC_API_ASSET_UNISPECTED:
				sendUIUpdates(
						context.getResources().getString(R.string.msg_downloading_asset),
						1);
				startMakeRequest(APIIdentifier.kGetUnInspectedAssetList, null);
				break;
			default:
				break;
			}
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_api), 15);
			sendUIUpdates("UpdateList", 12);
		}
	}

	/**
	 * This method acts as an wrapper method for contacting the server for data.
	 * 
	 * @param iType
	 *            - the api to be requested
	 * @param dataObj
	 *            - data to send if any..
	 */
	private void startMakeRequest(APIIdentifier iType, Object dataObj) {
		if (Utils.isNetworkAvailable(context)) {
			if (networkManager != null) {
				networkManager.makeRequest(dataObj, this, iType);
				// prevObj and prevAPIId are recorded only once the request is handed over, so a
				// "Not Logged in" failure can resend exactly this call after a background login.
				// Without a network nothing is sent or recorded.
				prevObj = dataObj;
				prevAPIId = iType;
			}
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);

		}
	}

	/**
	 * This method sends updates to UI using broadcast receiver.
	 * 
	 * @param obj
	 *            - the message to send, if it is a non-empty string
	 * @param iType
	 *            - the type of the update
	 */
	private void sendUIUpdates(Object obj, int iType) {
		// The text defaults to msg_no_response, so a non-String obj, such as the MICUser from a
		// login, still broadcasts that default text.
		String stMsg = context.getResources()
				.getString(R.string.msg_no_response);
		if (obj instanceof String && !((String) obj).equals("")) {
			stMsg = (String) obj;
		}
		// Every receiver of this action, syncBroadCast included, gets the update; sync_type
		// carries iType and sync_msg the text.
		Intent intent = new Intent();
		intent.setAction("com.welvavex.android.mic.sync.message");
		intent.putExtra("sync_type", iType);
		intent.putExtra("sync_msg", stMsg);
		context.sendBroadcast(intent);
	}

	private void addUploadReportToQueue(String stSyncType, long lSyncRef) {
		// Queues lSyncRef with "report_upload" as its progress message.
		assertSyncQueue.addToSyncQueue(lSyncRef, "report_upload");
	}

	/**
	 * Stops the running queue before emptying it; used on connectivity loss and by the timeout
	 * task. A null queue is left alone.
	 */
	public void stopSyncProcess() {
		if (assertSyncQueue != null) {
			assertSyncQueue.stopSynching();
			assertSyncQueue.clearQueue();
		}
	}

	/**
	 * Drops the singleton, unregisters the receivers and cancels the repeating timers; unlike
	 * clearInstance it leaves the log reader, the queue and the location manager running.
	 */
	public void clear() {
		jobSyncMngr = null;
		unRegisterListeners();
		clearTimer();
	}

	/**
	 * Logs in again with the credentials kept by saveUserStatusToPrefs, keeping only the part of
	 * the stored org name before the first underscore: "tamfsite_user1" gives "tamfsite", and a
	 * name with no underscore is used whole. The kLogin success then resends or queues the
	 * interrupted work.
	 */
	private void doBackgroundLogin() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		MICUser mUser = new MICUser();
		mUser.setUserName(prefs.getString("get_user_name", ""));
		mUser.setPassword(prefs.getString("get_user_pwd", ""));
		mUser.setOrgName(prefs.getString("get_org_name", "").split("_")[0]);
		bIsBgrLoginDone = true;
		networkManager.makeRequest(mUser, this, APIIdentifier.kLogin);
	}

	/**
	 * Updates the asset type id to the user preference.
	 * 
	 * @param stTypeId
	 *            - the asset inspection type id
	 */
	private void updateTyepId(String stTypeId) {
		// The key includes the user name, e.g. "get_org_typeid_user1", so each user keeps their
		// own type id.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String idVal = "get_org_typeid_" + MICContentProvider.getUserNameFromPrefs();
		editor.putString(idVal, stTypeId);
		editor.commit();

	}

	/**
	 * Returns the stored inspection type id for the current user and copies it into
	 * NetworkManager.ASSET_INSPECTION_ID as a side effect. When none is stored an empty string is
	 * returned and a REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID fetch is queued, whose kGetTypeId success
	 * stores the id.
	 */
	public String getTypeId() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String idVal = "get_org_typeid_" + MICContentProvider.getUserNameFromPrefs();
		String stType = prefs.getString(idVal, "");
		NetworkManager.ASSET_INSPECTION_ID = stType;
		if (stType.equals("") && assertSyncQueue != null) {
			assertSyncQueue
					.addToSyncQueue(
							MICContentProvider.REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID,
							context.getResources().getString(
									R.string.msg_downloading_sync_type_id));
		}
		return stType;
	}

	/**
	 * This method causes to sync all ref data from MIC server.
	 */
	protected void syncAllRefData() {
		// Resets and then raises the counter to 1 before the user info request; the kGetUserInfo
		// success saves the response as user settings.
		refDataSyncCount.set(0);
		refDataSyncCount.incrementAndGet();
		networkManager.makeRequest(null, this, APIIdentifier.kGetUserInfo);
	}

	/**
	 * This method checks whether for any particular type
	 * 
	 * @param nType
	 *            - type of data to be synced (Groups,
	 *            types,makes,models,assets,sites)
	 * @return - <code>true</code> if its required to be synced else
	 *         <code>false</code>
	 */
	protected boolean isRefDataSyncReqd(int nType) {
		boolean bRet = true;
		// Example: a type last downloaded three hours ago gives 10,800,000 ms, below the
		// 18,000,000 ms interval, so false; after six hours, 21,600,000 ms, it is true.
		long lLastTime = micDB.getLastRefDataDldTime(nType);
		long lCurTime = System.currentTimeMillis();
		if (lCurTime - lLastTime < REF_DATA_SYNC_INTERVAL_IN_MILLIS) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * This method adds a set of request to the sync queue for sync. Each
	 * request added to the queue will have unique id which specifies the type
	 * of data to be requested.
	 */
	private void addAllRefDataInSyncQueue(int iType) {
		// Only REF_DATA_FORCE_UPDATE and REF_DATA_CHECK_UPDATE queue anything. The check queues
		// the full set when any of six types (groups, makes, models, sites, assets, templates) is
		// due, and otherwise only the type id fetch; asset types are not part of the check.
		if (iType == MICContentProvider.REF_DATA_FORCE_UPDATE) {
			addSyncDataInQueue();
		} else if (iType == MICContentProvider.REF_DATA_CHECK_UPDATE) {
			if (isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_ASSETGROUP)
					|| isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_ASSETMAKE)
					|| isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_ASSETMODEL)
					|| isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_SITE)
					|| isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_ASSET)
					|| isRefDataSyncReqd(MICContentProvider.REF_DATA_TYPE_TEMPLATES_LIST)) {
				addSyncDataInQueue();
			} else {
				assertSyncQueue
						.addToSyncQueue(
								MICContentProvider.REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID,
								context.getResources().getString(
										R.string.msg_downloading_sync_type_id));
			}
		}
		// The check runs before the caller adds the report upload, so an id that queued nothing
		// ends the run here with a "Syncing.." type 10 broadcast.
		if (assertSyncQueue.isQueueEmpty()) {
			sendUIUpdates("Syncing..",
					10);
			assertSyncQueue.stopSynching();
			assertSyncQueue.clearQueue();
		}
	}

	/**
	 * Queues, in this order, the combined sync API download, the uninspected asset list, the
	 * dynamic field values and the inspection type id.
	 */
	private void addSyncDataInQueue() {
		assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_SYNC_API,
				context.getResources().getString(R.string.msg_downloading_sync_api));
		assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_SYNC_API_ASSET_UNISPECTED,
				context.getResources().getString(R.string.msg_downloading_asset));
		assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_TYPE_DYNAMIC_FIELDS_VALUES,
				context.getResources().getString(R.string.msg_downloading_dynamic_field_value));
		assertSyncQueue
				.addToSyncQueue(MICContentProvider.REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID,
						context.getResources().getString(
								R.string.msg_downloading_sync_type_id));
	}

	/**
	 * This method checks the reports to be uploaded and upload the ref data to
	 * MIC server for those reports first before upload.
	 */
	protected void checkForRefDataUpload() {
		// Gathers every locally created site, group, type, make, model and asset into lstTasks in
		// that order and uploads them one by one through syncFileds; reports start only when that
		// list is used up. With nothing pending the report upload starts at once.
		boolean bIsDataToBeUploaded = false;
		isUploading = true;
		// Synching for sites
		ArrayList<Site> lstSites = (ArrayList<Site>) micDB.getSitesToBeUploaded();
		if (lstSites != null && !lstSites.isEmpty()) {
			for (Site site : lstSites) {
				bIsDataToBeUploaded = true;
				performUpload(site, APIIdentifier.kCreateSite);
			}
		}

		ArrayList<AssetGroup> lstGroups = (ArrayList<AssetGroup>) micDB.getGroupsToBeUploaded();
		if (lstGroups != null && !lstGroups.isEmpty()) {
			for (AssetGroup assetGroup : lstGroups) {
				bIsDataToBeUploaded = true;
				performUpload(assetGroup, APIIdentifier.kCreateGroup);
			}
		}

		ArrayList<AssetType> lstTypes = (ArrayList<AssetType>) micDB.getTypesTobeUploaded();
		if (lstTypes != null && !lstTypes.isEmpty()) {
			for (AssetType assetType : lstTypes) {
				bIsDataToBeUploaded = true;
				performUpload(assetType, APIIdentifier.kCreateType);
			}
		}

		ArrayList<AssetMake> lstMakes = (ArrayList<AssetMake>) micDB.getMakesToBeUploaded();
		if (lstMakes != null && !lstMakes.isEmpty()) {
			for (AssetMake assetMake : lstMakes) {
				bIsDataToBeUploaded = true;
				performUpload(assetMake, APIIdentifier.kCreateMake);
			}
		}

		ArrayList<AssetModel> lstModels = (ArrayList<AssetModel>) micDB
				.getModelsToBeUploaded();
		if (lstModels != null && !lstModels.isEmpty()) {
			for (AssetModel assetModel : lstModels) {
				bIsDataToBeUploaded = true;
				performUpload(assetModel, APIIdentifier.kCreateModel);
			}
		}
		ArrayList<Asset> lstAssets = (ArrayList<Asset>) micDB.getAssetsToBeUploaded();
		if (lstAssets != null && !lstAssets.isEmpty()) {
			for (Asset asset : lstAssets) {
				bIsDataToBeUploaded = true;
				performUpload(asset, APIIdentifier.kCreateAsset);
			}
		}
		if (!bIsDataToBeUploaded) {
			lsReport = micDB.getReportsToBeUploaded();
			uploadCompletedReports();
		} else if(lstTaskIdentifiers != null && lstTaskIdentifiers.size() > 0){
			// syncFileds sends only the first entity here and each response sends the next, so the
			// "Fields are uploaded.." type 9 broadcast goes out right after the first request.
			syncFileds();
			sendUIUpdates("Fields are uploaded..", 9);
		}
		else {
			lsReport = micDB.getReportsToBeUploaded();
			uploadCompletedReports();
		}
	}

	/**
	 * Sends the lstTasks entry at iFieldSyncCount and remembers it in the matching uploading
	 * field, or, once the index reaches the list size, clears both lists and turns to reports.
	 * Example with two entries: the first call sends index 0 and sets the count to 1, its response
	 * sends index 1 and sets 2, and the next call finds 2 >= 2 and starts uploadCompletedReports.
	 */
	private void syncFileds() {
		isFieldSync = true;
		isReportSync = false;
		if (lstTaskIdentifiers != null && lstTasks != null) {
			if (iFieldSyncCount >= lstTaskIdentifiers.size()) {
				lstTaskIdentifiers.clear();
				lstTasks.clear();
				isFieldSync = false;
				iFieldSyncCount = 0;
				lsReport = micDB.getReportsToBeUploaded();
				uploadCompletedReports();
			} else {
				// Both lists are read at the same index, so performUpload must keep them in step.
				curTaskId = lstTaskIdentifiers.get(iFieldSyncCount);
				Object obj = lstTasks.get(iFieldSyncCount);
				switch (curTaskId) {
				case kCreateGroup:
					uploadingGroup = (AssetGroup) obj;
					break;
				case kCreateType:
					uploadingType = (AssetType) obj;
					break;
				case kCreateMake:
					uploadingMake = (AssetMake) obj;
					break;
				case kCreateModel:
					uploadingModel = (AssetModel) obj;
					break;
				case kCreateAsset:
					uploadingAsset = (Asset) obj;
					break;
				case kCreateSite:
					uploadingSite = (Site) obj;
					break;
				default:
					break;
				}

				// Raised before the request goes out, so the next call sends the following entry
				// whether this one succeeds or fails.
				iFieldSyncCount++;
				networkManager.makeRequest(obj, this, curTaskId);
			}
		} else {
			isFieldSync = false;
			iFieldSyncCount = 0;
			lsReport = micDB.getReportsToBeUploaded();
			uploadCompletedReports();
		}
	}

	/**
	 * Appends to both lists inside one block locked on the application context, so the pair stays
	 * at the same index.
	 */
	private void performUpload(Object obj, APIIdentifier apiId) {
		synchronized (MICApplication.getMICContext()) {
			lstTasks.add(obj);
			lstTaskIdentifiers.add(apiId);
		}
	}

	/**
	 * Uploads lsReport one report at a time from iUploadReportCount, stepping over reports whose
	 * asset id starts with "TEMP_ASSET". After the last report the index resets, the list empties
	 * and a dynamic field value download is sent, whose success ends the chain. Example with three
	 * reports where the second is temporary: index 0 is sent, after it completes index 1 is
	 * skipped, index 2 is sent, then index 3 ends the loop.
	 */
	private void uploadCompletedReports() {
		isReportSync = true;
		if (lsReport != null && lsReport.size() > 0) {
			if (iUploadReportCount < lsReport.size()) {
				currUploadingReport = lsReport.get(iUploadReportCount);
				if (!currUploadingReport.getAssetId().startsWith(
						"TEMP_ASSET")) {
					networkManager.makeRequest(currUploadingReport, this,
							APIIdentifier.kUploadReport);
				} else {
					// Skips by recursion, so each consecutive temporary report adds one stack
					// frame.
					iUploadReportCount++;
					uploadCompletedReports();
				}
			} else {
				iUploadReportCount = 0;
				lsReport.clear();
				networkManager.makeRequest(null, this, APIIdentifier.kGetDynamicAssetFieldValuesList);
			}
		} else {
			// With no reports at all no dynamic field value download follows, and the report phase
			// just ends.
			sendUIUpdates("Reports are uploaded..", 9);
			isReportSync = false;
		}
	}

	/**
	 * Moves past a report whose request failed and continues with the next. When no report is held
	 * as current, the report at the index is taken and marked upload-failed first; the UI is then
	 * told to refresh its list.
	 */
	private void uploadNextReport() {
		if (lsReport != null && iUploadReportCount < lsReport.size()) {
			if (currUploadingReport == null) {
				currUploadingReport = lsReport.get(iUploadReportCount);
				micDB.updateReportSyncStatus(MICContentProvider.SYNC_STATUS_UPLOAD_FAILED,
						currUploadingReport.getReportId());
			}
			sendUIUpdates("UpdateList", 12);
			iUploadReportCount++;
			uploadCompletedReports();
		}
	}

	/**
	 * Updates the organization id of the user and stores the user details.
	 * 
	 * @param mUser
	 *            - the user information object
	 */
	private void updateUserInfo(MICUser mUser) {
		// The org id is the org name plus "_" and the user name when the name starts with "tamf",
		// and the org name alone otherwise: org "tamfsite" with user "user1" gives
		// "tamfsite_user1". The user is then saved to preferences as logged in and to the
		// database; an exception before saving, such as a null org name, is printed and stops the
		// save.
		try {
			String stOrgName = mUser.getOrgName();
			StringBuilder stBuilder = new StringBuilder();
			if (stOrgName.startsWith("tamf")) {
				stBuilder.append(stOrgName);
				stBuilder.append("_");
				stBuilder.append(mUser.getUserName());
				mUser.setOrgID(stBuilder.toString());
			} else {
				mUser.setOrgID(stOrgName);
			}
			mUser.setOrgName(stOrgName);
			saveUserStatusToPrefs(true, mUser);
			micDB.pushUserDetToDb(mUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the organization id
	 * 
	 * @param stUserName
	 *            - user name
	 * @param stOrgName
	 *            - organization name
	 * @return - returns organization id
	 */
	public String getOrgId(String stUserName, String stOrgName) {
		// Same rule as updateUserInfo, without saving: "tamfsite" and "user1" give
		// "tamfsite_user1", and any other org name is returned as is. A null org name is caught
		// and yields an empty result.
		StringBuilder stBuilder = new StringBuilder();
		try {
			if (stOrgName.startsWith("tamf")) {
				stBuilder.append(stOrgName);
				stBuilder.append("_");
				stBuilder.append(stUserName);
			} else {
				stBuilder.append(stOrgName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stBuilder.toString();
	}

	/**
	 * This method calls the API to register user
	 * 
	 */
	public void registerUser(MICUser mMicUser) {
		// The request runs on a WorkerThread so the caller is not blocked; the outcome arrives
		// through onSuccessStatus or onFailureStatus as a broadcast.
		if (Utils.isNetworkAvailable(context)) {
			sendUIUpdates(
					context.getResources().getString(
							R.string.msg_registering_user),
					16);
			WorkerThread worker = new WorkerThread(MICContentProvider.REF_DATA_REGISTER_USER,
					mMicUser);
			worker.start();
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);
		}
	}

	/**
	 * This method calls the API to login MIC server
	 * 
	 */
	public void startLoginProcess(MICUser mMicUser) {
		// The WorkerThread sets prevAPIId to kLogin, so a user login's success neither resends an
		// old request nor queues company info.
		if (Utils.isNetworkAvailable(context)) {
			sendUIUpdates(
					context.getResources().getString(
							R.string.msg_logging_in),
					16);
			WorkerThread worker = new WorkerThread(MICContentProvider.REF_DATA_LOGIN,
					mMicUser);
			worker.start();
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);

		}
	}

	/**
	 * This method calls the reset password API
	 * 
	 * @param userDet
	 *            - the UserDetails object with login details
	 */
	public void makePassowrdResetRequest(UserDetails userDet) {
		// A failure comes back as a type 7 broadcast and a success as type 6, each carrying the
		// response.
		if (Utils.isNetworkAvailable(context)) {
			sendUIUpdates(
					context.getResources().getString(R.string.msg_resetting_password),
					16);
			WorkerThread worker = new WorkerThread(
					MICContentProvider.REF_DATA_RESET_PASSWORD, userDet);
			worker.start();
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);

		}
	}

	/**
	 * This method makes a request to update the password at server
	 * 
	 * @param userDet
	 *            - the UserDetails object with login details
	 */
	public void updatePassword(UserDetails userDet) {
		// A success broadcasts the server's reply as type 1.
		if (Utils.isNetworkAvailable(context)) {
			sendUIUpdates(
					context.getResources().getString(R.string.msg_password_updating),
					16);
			WorkerThread worker = new WorkerThread(
					MICContentProvider.REF_DATA_UPDATE_PASSWORD, userDet);
			worker.start();
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);

		}
	}

	/**
	 * This method calls the API to contact to SITECH_Dealer
	 * 
	 * @param stSitectDealer
	 *            - the contact fields to send
	 */
	public void contactSITECH_Dealer(String[] stSitectDealer) {
		// Unlike the other worker calls it sends no progress broadcast first; the success handler
		// only marks the request done.
		if (Utils.isNetworkAvailable(context)) {
			WorkerThread worker = new WorkerThread(
					MICContentProvider.REF_DATA_CONTACT_SITECH_DEALER, stSitectDealer);
			worker.start();
		} else {
			sendUIUpdates(context.getResources().getString(
					R.string.msg_downloading_sync_failed), 15);

		}
	}

	public void updateUserInfo() {
		// Queues the user settings upload; startSync sends micDB.getUserSettings as kPutUserInfo.
		if (assertSyncQueue != null) {
			assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_UPDATE_USER_INFO, context.getResources()
					.getString(R.string.msg_downloading_user_info));
		}

	}

	public void updateCompanyInfo() {
		// Queues the company info upload; startSync sends it only when user settings exist.
		if (assertSyncQueue != null) {
			assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_UPDATE_COMPANY_INFO, context
					.getResources().getString(R.string.msg_downloading_company_info));
		}
	}

	public void downloadReportPDF(String stReportId) {
		if (assertSyncQueue != null) {
			// Stored for startSync, which reads it when the queued PDF download runs; prevObj is
			// set too so a re-login can resend the download.
			sCurReportId = stReportId;
			prevObj = stReportId;
			assertSyncQueue.addToSyncQueue(MICContentProvider.REF_DATA_DOWNLOAD_REPORT_PDF, context
					.getResources().getString(R.string.msg_downloading_report_pdf));
		}
	}

	/**
	 * Save the pdf content into the device.
	 * 
	 * @param obj
	 *            - the inputstream containing pdf content
	 * @return - returns the rpeort id
	 */
	private String saveReportPDF(Object obj) {
		// Expects obj to be an Object array of the report id and an InputStream with the PDF
		// bytes; a null obj saves nothing and returns an empty string.
		String sRepId = "";
		if (obj != null) {
			Object[] objArr = (Object[]) obj;
			sRepId = (String) objArr[0];
			InputStream iPDFContent = (InputStream) objArr[1];
			savePDFToStorage(sRepId, iPDFContent);
		}
		return sRepId;
	}

	/**
	 * This method saves the pdf data into the device storage
	 * 
	 * @param sReportId
	 *            - inputstream containing PDF report content
	 */
	private void savePDFToStorage(String sReportId, InputStream sContent) {
		// Copies the stream byte by byte through a buffer to the path Utils builds for the report
		// id. If the file cannot be opened nothing is written, and both streams are closed
		// afterwards in either case.
		String filePath = Utils.getReportPDFFilePath(sReportId, context);
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(
					new FileOutputStream(new File(filePath))));
			int inByte;

			while ((inByte = sContent.read()) != -1) {
				out.write(inByte);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a partly written file would pass for the downloaded report
			new File(filePath).delete();
		}

		if (sContent != null) {
			try {
				sContent.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Closing flushes the buffer, so a close failure can leave the file short and it
				// is removed.
				new File(filePath).delete();
			}
		}
	}

	/**
	 * This method checks whether pdf report is already downloaded for the
	 * specified inspection id.
	 * 
	 * @param sInspectionId
	 *            - inspection id of the PDF report
	 * @return - <code>true</code> if report is downloaded, otherwise
	 *         <code>false</code>
	 */
	public boolean checkForPDF(String sInspectionId) {
		boolean bRet = false;
		// Looks for "<inspection text>_<id>.pdf" in the inspections directory; for id 42 the name
		// is the R.string.inspection text followed by "_42.pdf".
		File path = new File(Utils.getInspectionsStoreDir(context));
		String sPDFName = context.getString(R.string.inspection) + "_"
				+ sInspectionId;
		File fPDF = new File(path, sPDFName + ".pdf");
		if (fPDF.exists()) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * This method returns the stored user settings to be sent to the MIC
	 * server
	 * 
	 * @return metavalues with user settings
	 */
	private User getCompanyInfoToTAM() {
		// When settings or the company name are missing and the queue is empty, "Syncing
		// Completed.." goes out as type 9. The settings are returned either way, so a non-null
		// user with no company name is still sent.
		User mUser = micDB.getUserSettings();
		if (mUser == null || mUser.getCompanyName() == null) {
			if (assertSyncQueue != null && assertSyncQueue.isQueueEmpty()) {
				sendUIUpdates("Syncing Completed..",
						9);
			}
		}
		return mUser;
	}

	private void saveUserStatusToPrefs(boolean bIsLoginValid, MICUser micUser) {
		// Writes the login state, credentials, org id and name, and the current first-sync flag in
		// one commit. The password stored here is what isLoggedIn checks and doBackgroundLogin
		// reuses.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("has_user_logged", bIsLoginValid);
		editor.putString("get_user_name", micUser.getUserName());
		editor.putString("get_user_pwd", micUser.getPassword());
		editor.putString("get_org_id", micUser.getOrgID());
		editor.putString("get_org_name", micUser.getOrgName());
		editor.putBoolean("get_is_first_sync", bIsFirstSync);

		editor.commit();
	}

	private void setCurrentDataSyncTime(String stDataType) {
		// Stores the time five minutes (300,000 ms) before now under "<type>_<user>", e.g.
		// "last_data_sync_time_user1", formatted in UTC with milliseconds and a "+0000" offset.
		// getSinceParamForSync returns this string for the same type.
		SimpleDateFormat dateFormatUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

		dateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String stUser = MICContentProvider.getUserNameFromPrefs();
		Date date = new Date(System.currentTimeMillis() - (1000 * 60 * 5));
		String rfcFormat = dateFormatUtc.format(date);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(stDataType + "_" + stUser, rfcFormat);
		Log.i(LOG_TAG, "setCurrentDataSyncTime" + stDataType + "_" + stUser);
		editor.commit();
	}

	private void saveSyncStatus(boolean isFirstSync) {
		// Keeps the field and the stored flag equal; called with false after a kSyncAPI success so
		// later syncs keep existing tables.
		bIsFirstSync = isFirstSync;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("get_is_first_sync", bIsFirstSync);
		editor.commit();
	}

	public void resetCurrentSyncTime() {
		// Blanks both stored sync times for the current user and sets the first-sync flag, so the
		// next kSyncAPI success clears all tables before inserting.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String stUser = MICContentProvider.getUserNameFromPrefs();
		editor.putString("last_data_sync_time" + "_" + stUser, "");
		editor.putString("last_action_sync_time" + "_" + stUser, "");
		Log.i(LOG_TAG, "resetCurrentSyncTime" + "last_data_sync_time"
				+ "_" + stUser);
		bIsFirstSync = true;
		editor.putBoolean("get_is_first_sync", bIsFirstSync);
		editor.commit();
	}

	public void setLastSyncTimeOnClear() {
		// Stores an empty value under "last_data_sync_time_on_clear_<user>";
		// getLastSyncTimeOnClear reads the same key.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String stUser = MICContentProvider.getUserNameFromPrefs();
		editor.putString("last_data_sync_time_on_clear" + "_" + stUser
				, "");
		Log.i(LOG_TAG, "resetCurrentSyncTime" + "last_data_sync_time"
				+ "_" + stUser);
		editor.commit();
	}

	public String getLastSyncTimeOnClear() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String stUser = MICContentProvider.getUserNameFromPrefs();
		String stLastSyncTime = prefs.getString("last_data_sync_time_on_clear" + "_" + stUser, "");
		Log.i(LOG_TAG, "resetCurrentSyncTime" + "last_data_sync_time"
				+ "_" + stUser);
		return stLastSyncTime;
	}

	private String getLastSyncTime(String stDataType) {
		// Reads "<type>_<user>"; a key never written gives an empty string.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String stUser = MICContentProvider.getUserNameFromPrefs();
		String stLastSync = prefs.getString(stDataType + "_" + stUser, "");
		String newString = stLastSync.replace("+", "");
		Log.i(LOG_TAG, "getLastSyncTime" + stLastSync + "New String by trimmimg user is " + newString);
		return stLastSync;
	}

	public String getSinceParamForSync(String stDataType) {
		// Returns the stored time for the type unchanged.
		String stTimeAppend = "";
		String lastSyncTime = getLastSyncTime(stDataType);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return stTimeAppend + lastSyncTime;
	}

	public boolean isValidSinceParam(String stSinceParam) {
		// Any value not starting with an underscore counts as valid; a null value throws.
		boolean isValid = false;
		if(!stSinceParam.startsWith("_")) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Handles every successful response: login stores the user and resumes interrupted work,
	 * kSyncAPI writes the whole reference set, create calls swap local ids for server ids and
	 * continue the entity chain, and report calls walk a report through its id, field values and
	 * attachments. Responses that finish a request set isRemoveReq, which broadcasts completion
	 * and, once the queue is empty, shuts the run down. A null obj is ignored completely.
	 */
	@Override
	public void onSuccessStatus(Object obj, APIIdentifier apiID) {
		StringBuilder stBuilder = new StringBuilder();
		boolean isRemoveReq = false;
		SyncObjectsCollection syncObject = null;
		if (obj != null) {
			if (obj instanceof SyncObjectsCollection) {
				syncObject = (SyncObjectsCollection) obj;
			}

			if (apiID == APIIdentifier.kLogin) {
				// Permissions are queued after every login, user-started or background.
				assertSyncQueue.addToSyncQueue(MICContentProvider.USER_PERMISSIONS, context
						.getResources().getString(R.string.msg_downloading_company_info));
				updateUserInfo((MICUser) obj);
				// A user login from WorkerThread has recorded kLogin and skips this; after a
				// background login the API that failed with "Not Logged in" is resent with
				// prevObj, and otherwise the company info update is queued.
				if (prevAPIId != APIIdentifier.kLogin) {
					if (isPrevFailed) {
						networkManager.makeRequest(prevObj, this, prevAPIId);
					} else {
						if (assertSyncQueue != null) {
							assertSyncQueue
									.addToSyncQueue(
											MICContentProvider.REF_DATA_UPDATE_COMPANY_INFO,
											context.getResources()
													.getString(
															R.string.msg_downloading_company_info));
						}
					}
				}
				// obj is a MICUser, not a String, so this broadcast carries msg_no_response.
				sendUIUpdates(obj, 4);
			} else if (apiID == APIIdentifier.kSyncAPI) {
				// The first sync replaces everything: tables are cleared before the inserts, and
				// saveSyncStatus(false) below stops later syncs from clearing them.
				if(bIsFirstSync) {
					micDB.clearTables();
					Log.i(LOG_TAG, "Clearing ALl Tables since its first sync");
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_groups), 1);
				// Each list is written only when present, in the order groups, types, makes,
				// sites, models, assets, fields, field options, templates, with a progress
				// broadcast before most of the writes.
				if (syncObject.lstGroups != null) {
					micDB.pushGroupsToDb(syncObject.lstGroups);
				}
				if (syncObject.lstAssetTypes != null) {
					micDB.pushTypesToDb(syncObject.lstAssetTypes);
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_makes), 1);
				if (syncObject.lstMakes != null) {
					micDB.pushMakesToDb(syncObject.lstMakes);
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_sites), 1);
				if (syncObject.lstSites != null) {
					micDB.pushSitesToDB(syncObject.lstSites);
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_models), 1);
				if (syncObject.lstModels != null) {
					micDB.pushModelsToDb(syncObject.lstModels);
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_asset), 1);
				if (syncObject.lstAssets != null) {
					micDB.pushAssetsToDB(syncObject.lstAssets);
				}
				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_templates_field), 1);
				if (syncObject.lstFields != null && syncObject.lstFields.size() > 0) {
					micDB.pushAssetFieldsToDB(syncObject.lstFields);
				}
				if (syncObject.lstMasterOptionsList != null && syncObject.lstMasterOptionsList.size() > 0) {
					micDB.pushAssetFieldOptionsToDB(syncObject.lstMasterOptionsList);
				}

				sendUIUpdates(context.getResources().getString(
						R.string.msg_inserting_templates), 1);
				if (syncObject.lstTemplates != null) {
					micDB.pushTemplatesToDB(syncObject.lstTemplates);
				}
				// assetList only refreshes the last updated date of each listed asset.
				if(syncObject.assetList != null && syncObject.assetList.size() > 0) {
					for (Asset asset : syncObject.assetList) {
						micDB.updateAssetLastUpdatedDate(asset);
					}
				}
				saveSyncStatus(false);
			} else {
				// Any other successful response re-arms the session-expired display.
				bSessionExpireDisplay = true;
				switch (apiID) {
					// uploadingGroup still holds the local id sent in the request; the response
					// carries the server id that replaces it, then syncFileds sends the next
					// pending entity. The other five create cases follow the same pattern.
					case kCreateGroup:
						AssetGroup mAssetGroup = (AssetGroup) obj;
						micDB.updateGroup(uploadingGroup.getAssetGroupId(),
								mAssetGroup.getAssetGroupId());
						syncFileds();
						break;
					case kCreateType:
						AssetType mAssetType = (AssetType) obj;
						micDB.updateType(uploadingType.getAssetTypeId(),
								mAssetType.getAssetTypeId());
						syncFileds();
						break;
					case kCreateMake:
						AssetMake mAssetMake = (AssetMake) obj;
						micDB.updateMake(uploadingMake.getAssetMakeId(),
								mAssetMake.getAssetMakeId());
						syncFileds();
						break;
					case kCreateModel:
						AssetModel mAssetModel = (AssetModel) obj;
						micDB.updateModel(uploadingModel.getAssetModelId(),
								mAssetModel.getAssetModelId());
						syncFileds();
						break;
					case kCreateAsset:
						Asset mAsset = (Asset) obj;
						micDB.updateAsset(uploadingAsset.getAssetId(),
								mAsset.getAssetId());
						syncFileds();
						break;
					case kCreateSite:
						Site mSite = (Site) obj;
						micDB.updateSite(uploadingSite.getSiteId(),
								mSite.getSiteId());
						syncFileds();
						break;
					case kGetUserInfo:
					case kGetCompanyInfo:
						long lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						// The response takes the user and org names from preferences before it is
						// saved, so the stored settings stay keyed to the logged-in user.
						User userDetails = (User) obj;
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(MICApplication.getMICContext());
						String stUserName = prefs.getString(
								"get_user_name", "");
						String stOrgName = prefs.getString(
								"get_org_name", "");
						userDetails.setUserName(stUserName);
						userDetails.setOrgName(stOrgName);
						micDB.pushUserSettings(userDetails, stUserName, stOrgName);
						break;
					case kGetGroupList:
						// Group lists arrive as Categories, which may carry asset types too; any
						// other object is ignored.
						if (obj instanceof Categories) {
							lEndUpdateTime = System.currentTimeMillis();
							stBuilder.append("Updating Time = ");
							stBuilder.append(Utils.getTimeDiffInHrMinSec(
									lStartUpdateTime, lEndUpdateTime));
							Utils.writeProfilingTimeToFile(stFilePath,
									stBuilder.toString());
							stBuilder.setLength(0);
							sendUIUpdates(context.getResources().getString(
									R.string.msg_inserting_groups),
									1);
							Categories categories = (Categories) obj;
							if (categories.lstGroups != null) {
								micDB.pushGroupsToDb(categories.lstGroups);
							}
							if (categories.lstAssetTypes != null) {
								micDB.pushTypesToDb(categories.lstAssetTypes);
							}
						}
						break;
					case kUserPermissions:
						// The permission response is a Boolean; it is kept in userPermissions and
						// written to preferences as "edit-permission".
						if (obj != null && obj instanceof Boolean) {
							userPermissions.isOrgEditatble = (Boolean) obj;
							setUserEditPersimisson(userPermissions
									.isOrgEditatble);
						}
						break;

					case kGetTypeList:
						ArrayList<AssetType> lstTypes = (ArrayList<AssetType>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_types),
								1);
						micDB.pushTypesToDb(lstTypes);
						break;
					case kGetMakeList:
						ArrayList<AssetMake> lstMakes = (ArrayList<AssetMake>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_makes),
								1);
						if (lstMakes != null) {
							micDB.pushMakesToDb(lstMakes);
						}
						break;
					case kGetModelList:
						ArrayList<AssetModel> lstModels = (ArrayList<AssetModel>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_models),
								1);
						if (lstModels != null) {
							micDB.pushModelsToDb(lstModels);
						}
						break;
					case kGetSiteList:
						ArrayList<Site> lstSites = (ArrayList<Site>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_sites),
								1);
						if (lstSites != null) {
							micDB.pushSitesToDB(lstSites);
						}
						break;

					case kGetUnInspectedAssetList:
						ArrayList<Asset> lstAssets = (ArrayList<Asset>) obj;
						sendUIUpdates(context.getResources().getString(
								R.string.msg_deleting_uninspectable_asset),
								1);
						// Assets in this list are deleted locally, not inserted.
						if (lstAssets != null) {
							micDB.deleteAssets(lstAssets);
						}
						break;

					case kGetAssetList:
						lstAssets = (ArrayList<Asset>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_asset),
								1);

						if (lstAssets != null) {
							micDB.pushAssetsToDB(lstAssets);
						}
						break;
					case kGetTemplatesList:
						ArrayList<AssetFieldTemplate> lstTemplates = (ArrayList<AssetFieldTemplate>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_templates),
								1);
						if (lstTemplates != null) {
							micDB.pushTemplatesToDB(lstTemplates);
						}
						break;
					case kGetTemplateFieldsList:
						ArrayList<AssetField> lstDynFields = (ArrayList<AssetField>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						sendUIUpdates(
								context.getResources().getString(
										R.string.msg_inserting_templates_field),
								1);
						if (lstDynFields != null && lstDynFields.size() > 0) {
							micDB.pushAssetFieldsToDB(lstDynFields);
						}
						break;
					case kGetTemplateFieldsOptionsList:
						ArrayList<AssetFieldOption> lstMasterOptionsList = (ArrayList<AssetFieldOption>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						if (lstMasterOptionsList != null && lstMasterOptionsList.size() > 0) {
							micDB.pushAssetFieldOptionsToDB(lstMasterOptionsList);
						}
						break;
					case kGetAssetFieldValuesList:
						ArrayList<AssetFieldValue> lstAssetFieldValues = (ArrayList<AssetFieldValue>) obj;
						if (lstAssetFieldValues != null) {
							micDB.pushFieldValuesToDb(lstAssetFieldValues);
						}
						break;
					case kGetDynamicAssetFieldValuesList:
						// This download ends the report chain: it writes each inner list of static
						// values, records "last_data_sync_time" through setCurrentDataSyncTime and
						// marks the request done.
						ArrayList<ArrayList<StaticAssetFieldValue>> lstDynamicFieldValues = (ArrayList<ArrayList<StaticAssetFieldValue>>) obj;
						lEndUpdateTime = System.currentTimeMillis();
						stBuilder.append("Updating Time = ");
						stBuilder.append(Utils.getTimeDiffInHrMinSec(
								lStartUpdateTime, lEndUpdateTime));
						Utils.writeProfilingTimeToFile(stFilePath,
								stBuilder.toString());
						stBuilder.setLength(0);
						for (ArrayList<StaticAssetFieldValue> arrayList : lstDynamicFieldValues) {
							micDB.pushStaticFieldValuesToDb(arrayList);
						}
						sendUIUpdates(context.getResources()
								.getString(
										R.string.msg_downloading_sync_completed),
								1);
						setCurrentDataSyncTime(
								"last_data_sync_time");
						isRemoveReq = true;
						break;
					case kSyncACTION:
						ArrayList<Asset> assetList = (ArrayList<Asset>) obj;
						if (assetList != null && assetList.size() > 0) {
							for (Asset asset : assetList) {
								micDB.updateAssetLastUpdatedDate(asset);
							}
						}
						break;

					case kUploadReport:
						// The response is the report's server id: it replaces the local id in the
						// database and on currUploadingReport, and the field values are then
						// fetched with the asset id and the new id.
						String sUploadedReportID = (String) obj;
						micDB.updateReportId(currUploadingReport.getReportId(), sUploadedReportID);
						currUploadingReport.setReportId(sUploadedReportID);
						String[] sIDs = new String[2];
						sIDs[0] = currUploadingReport.getAssetId();
						sIDs[1] = sUploadedReportID;
						networkManager.makeRequest(sIDs, this,
								APIIdentifier.kGetReportFieldValuesList);
						isRemoveReq = true;
						break;
					case kGetReportFieldValuesList:
						ArrayList<ReportFieldValue> lstFieldValues = (ArrayList<ReportFieldValue>) obj;
						ArrayList<String[]> lstImages = new ArrayList<String[]>();
						// Every fetched field value gets the report's server id before
						// updateReportFieldValues merges them; the values it returns supply the
						// attachments to upload.
						for (int i = 0; i < lstFieldValues.size(); i++) {
							lstFieldValues.get(i).setReportId(
									currUploadingReport.getReportId());
						}
						ArrayList<ReportFieldValue> lstReportFieldValue = (ArrayList<ReportFieldValue>) micDB
								.updateReportFieldValues(lstFieldValues);
						for (int i = 0; i < lstReportFieldValue.size(); i++) {
							ReportFieldValue mRepFieldVal = lstReportFieldValue
									.get(i);
							ArrayList<Attachment> lstAttachments = (ArrayList<Attachment>) mRepFieldVal
									.getAttachmentList();
							if (lstAttachments != null) {
								for (int j = 0; j < lstAttachments.size(); j++) {
									Attachment att = lstAttachments.get(j);
									// Only attachments with a non-empty image path are uploaded.
									if (att != null && att.getImagePath() != null
											&& !att.getImagePath().isEmpty()) {
										String[] sValues = new String[4];
										sValues[0] = currUploadingReport.getAssetId();
										sValues[1] = currUploadingReport.getReportId();
										sValues[2] = mRepFieldVal.getFieldValueId();
										try {
											// The file name is kept from the last '/' on, slash
											// included: "/files/pic.jpg" gives "/pic.jpg". Without
											// a slash lastIndexOf returns -1, substring throws,
											// and the whole path is used.
											int nStart = att.getImagePath().lastIndexOf('/');
											sValues[3] = att.getImagePath().substring(nStart);
										} catch (IndexOutOfBoundsException e) {
											sValues[3] = att.getImagePath();
										}
										lstImages.add(sValues);
									}
								}
							}
						}
						nAttachmentsCount = lstImages.size();
						nAttachmentsSyncCounter = 0;
						if (nAttachmentsCount > 0) {
							// All attachment requests go out at once, named "Image_0", "Image_1"
							// and so on; each carries the asset id, report id, field value id,
							// file name and that name.
							for (int k = 0; k < nAttachmentsCount; k++) {
								String[] sVal = lstImages.get(k);
								sIDs = new String[5];
								sIDs[0] = sVal[0];
								sIDs[1] = sVal[1];
								sIDs[2] = sVal[2];
								sIDs[3] = sVal[3];
								sIDs[4] = "Image_" + k;
								networkManager.makeRequest(sIDs, this,
										APIIdentifier.kUploadAttachments);
							}
						} else {
							// A report with no attachments is completed at once and the next one
							// starts.
							micDB.updateReportSyncStatus(MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED,
									currUploadingReport.getReportId());
							currUploadingReport = null;
							iUploadReportCount++;
							uploadCompletedReports();
							sendUIUpdates("UpdateList", 12);
							isRemoveReq = true;
						}

						break;
					case kUploadAttachments:
						// Successes are counted; only when the count equals nAttachmentsCount is
						// the report marked completed and the next one started. With three images
						// the third success completes the report.
						nAttachmentsSyncCounter++;
						if (nAttachmentsSyncCounter == nAttachmentsCount) {
							micDB.updateReportSyncStatus(MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED,
									currUploadingReport.getReportId());
							currUploadingReport = null;
							sendUIUpdates("UpdateList", 12);
							iUploadReportCount++;
							isRemoveReq = true;
							uploadCompletedReports();
						}
						break;
					case kRegister:
						isRemoveReq = true;
						sendUIUpdates(obj, 1);
						break;
					case kResetPassword:
						sendUIUpdates(obj, 6);
						isRemoveReq = true;
						break;
					case kUpdatePassword:
						sendUIUpdates(obj, 1);
						isRemoveReq = true;
						break;
					case kPutUserInfo:
						isRemoveReq = true;
						break;
					case kPutCompanyInfo:
						isRemoveReq = true;
						break;
					case kDownloadPDF:
						isRemoveReq = true;
						// saveReportPDF writes the file; the broadcast carries the report id as
						// its text, with type 11 when the file then exists and 17 otherwise.
						String sRepId = saveReportPDF(obj);
						sendUIUpdates(sRepId, checkForPDF(sRepId) ? 11 : 17);
						break;
					case kContactSITECH:
						isRemoveReq = true;
						break;
					case kGetTypeId:
						String sTypeId = (String) obj;
						// The shared id changes only for a non-empty value, but the preference is
						// written with whatever came back.
						if (sTypeId != null && !sTypeId.equals("")) {
							NetworkManager.ASSET_INSPECTION_ID = sTypeId;
						}
						updateTyepId(sTypeId);
						Log.i(LOG_TAG, "ASSET_INSPECTION_ID - "
								+ sTypeId);
						break;
					default:
						break;
				}
				// Completion is broadcast as type 9 for each finished request; only when the queue
				// has nothing left does the run stop, the timeout timer get cancelled and startGc
				// run.
				if (assertSyncQueue != null && isRemoveReq) {
					sendUIUpdates(context.getResources().getString(
							R.string.msg_downloading_sync_completed), 9);
					if (assertSyncQueue.isQueueEmpty()) {
						assertSyncQueue.stopSynching();
						assertSyncQueue.clearQueue();
						cancelTimeoutTimer();
						startGc();
					}
				}
			}
		}
	}

	/**
	 * This method constructs the request data for a report event
	 * 
	 * @param currReport
	 *            - the report to build the event for
	 * @return request data for the report event
	 */
	private String getReportEvent(Report currReport) {
		// Builds an Events request for a report: its id, its coordinates, type "ASSET", start and
		// end dates in the default time zone with a numeric offset, and the device manufacturer,
		// model and serial. A null report yields the request data of an empty Events object.
		Events micEvent = new Events();
		if (currReport != null) {
			micEvent.stAssetId = currReport.getReportId();
			micEvent.isEstimated = false;
			// With a current location available, that Location object carries the report's
			// coordinates; otherwise a new "network" Location is made for them.
			if (micLocMgr.getCurrentLocation() != null) {
				micEvent.mLoction = micLocMgr.getCurrentLocation();
				micEvent.mLoction.setLatitude(currReport.getLatitude());
				micEvent.mLoction.setLongitude(currReport.getLongitude());
			} else {
				micEvent.mLoction = new Location("network");
				micEvent.mLoction.setLatitude(currReport.getLatitude());
				micEvent.mLoction.setLongitude(currReport.getLongitude());
			}
			micEvent.stType = "asset".toUpperCase();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			dateFormat.setTimeZone(TimeZone.getDefault());
			if (currReport.getStartDate() != null) {
				micEvent.stObserveDate = dateFormat.format(currReport
						.getStartDate());
			}
			if (currReport.getEndDate() != null) {
				micEvent.stoccuredDate = dateFormat.format(currReport
						.getEndDate());
				micEvent.stSentDate = dateFormat.format(currReport
						.getEndDate());
			}
			micEvent.stMake = Build.MANUFACTURER;
			micEvent.stModel = Build.MODEL;
			micEvent.stSerialNum = Build.SERIAL;
			micEvent.stFirmWare = "android";
		}
		String stData = micEvent.getRequestData();
		return stData;
	}

	/**
	 * Routes a failed request: a "Not Logged in" error records what to resend and starts a
	 * background login, failures of the sync API, dynamic field values or uninspected assets abort
	 * the whole queue, and other failures are broadcast as type 8 and, with the network up, skip
	 * to the next pending entity or report. Login, password reset and PDF failures only reach the
	 * UI.
	 */
	@Override
	public void onFailureStatus(String sErrorMsg, APIIdentifier apiID) {
		boolean isRemoveReq = false;
		if (apiID == APIIdentifier.kSyncFailed) {
			sendUIUpdates(
					context.getResources().getString(
							R.string.msg_downloading_sync_failed),
					15);
		} else {
			if (apiID == APIIdentifier.kLogin) {
				bSessionExpireDisplay = false;
				sendUIUpdates(sErrorMsg, 3);
			} else if (apiID == APIIdentifier.kResetPassword) {
				sendUIUpdates(sErrorMsg, 7);
			} else if (sErrorMsg.equalsIgnoreCase("Not Logged in")) {
				isPrevFailed = true;
				prevAPIId = apiID;
				// Upload runs resend the entity or report in flight; other runs keep the prevObj
				// last set by startMakeRequest or WorkerThread.
				if (isUploading) {
					isPrevFailed = true;
					prevAPIId = apiID;
					switch (apiID) {
						case kCreateGroup:
							prevObj = uploadingGroup;
							break;
						case kCreateType:
							prevObj = uploadingType;
							break;
						case kCreateMake:
							prevObj = uploadingMake;
							break;
						case kCreateModel:
							prevObj = uploadingModel;
							break;
						case kCreateAsset:
							prevObj = uploadingAsset;
							break;
						case kCreateSite:
							prevObj = uploadingSite;
							break;
						case kUploadReport:
							prevObj = currUploadingReport;
							break;
						default:
							break;
					}
				}
				doBackgroundLogin();
			} else if (apiID == APIIdentifier.kDownloadPDF) {
				sendUIUpdates(sErrorMsg, 17);
			} else {
				// A failure of any of these three ends the whole run: it is broadcast as type 2
				// and the queue is shut down below.
				if (apiID == APIIdentifier.kSyncAPI
						|| apiID == APIIdentifier.kGetDynamicAssetFieldValuesList
						|| apiID == APIIdentifier.kGetUnInspectedAssetList) {
					isRemoveReq = true;
					sendUIUpdates(sErrorMsg, 2);
				} else {
					sendUIUpdates(sErrorMsg, 8);
					if (isNetworkAvailable) {
						if (isFieldSync) {
							// syncFileds advanced the count when it sent this request
							syncFileds();
						}
						if (isReportSync) {
							uploadNextReport();
						}
					}
				}
			}
			if (assertSyncQueue != null && isRemoveReq) {
				assertSyncQueue.stopSynching();
				assertSyncQueue.clearQueue();
				cancelTimeoutTimer();
				startGc();
			}
		}
	}

	/**
	 * This method clears the instance of MICSyncManager and sets to null. It
	 * also stops all running process like sync, log reader tread
	 */
	public void clearInstance() {
		// Full teardown: drops the singleton, stops the log reader, unregisters the receivers,
		// stops and empties the queue, cancels the repeating timers and releases the location
		// manager.
		jobSyncMngr = null;
		if (loggerTask != null) {
			loggerTask.stopTask();
		}
		loggerTask = null;
		unRegisterListeners();
		stopSyncProcess();
		clearTimer();
		micLocMgr.releaseInstance();
	}

	private void registerBroadcastReceiver() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file URI, so the filter needs the "file" scheme to match them.
        iFilter.addDataScheme("file");
        context.registerReceiver(mMountReceiver, iFilter);
        IntentFilter iFilter2 = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        iFilter2.addDataScheme("file");
        context.registerReceiver(mUnmountReceiver, iFilter2);
        // The connectivity and sync-message receivers are registered only when storage is mounted
        // at construction; otherwise isNetworkAvailable stays false and startSync treats report
        // uploads as offline.
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Log.i("FarmWorksContentProvider", "initAll NOT DONE!");
        }
        else {
			IntentFilter netwrokListener = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(mNetworkConnectionReceiver,
					netwrokListener);
			context.registerReceiver(syncBroadCast,
					new IntentFilter("com.welvavex.android.mic.sync.message"));
   		}
	}

	private void unRegisterListeners(){
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, such as the network receivers when storage was unmounted at start; the
		// general catch logs it.
		try {
			// broadcast receivers
			context.unregisterReceiver(mUnmountReceiver);
			context.unregisterReceiver(mMountReceiver);
			context.unregisterReceiver(mNetworkConnectionReceiver);
			context.unregisterReceiver(syncBroadCast);
		} catch (IllegalStateException e) {
			Log.i(LOG_TAG, "Illegal exception -  already unreg");
		} catch (Exception e) {
			Log.i(LOG_TAG, e.getMessage());
		}

	}

	/**
	 * This method notifies the UI about the currently uploading report
	 * 
	 * @param isUploadingStarted
	 *            - specifies whether upload is started
	 */
	private synchronized void uploadReportStatus(boolean isUploadingStarted) {
		// Online, every pending report is set to TO_BE_UPLOADED; offline, each one and the report
		// in flight are set to UPLOAD_FAILED. The UI then gets "UpdateList" as type 12.
		// Synchronized because both the connectivity receiver and the timer threads call it.
		ArrayList<Report> reportList = (ArrayList<Report>) micDB
				.getReportsToBeUploaded();

		if (isUploadingStarted) {
			// Resume report upload
			for (Report report : reportList) {
				micDB.updateReportSyncStatus(
						MICContentProvider.SYNC_STATUS_TO_BE_UPLOADED, report.getReportId());
			}
		} else {
			// Pause report upload
			for (Report report : reportList) {
				micDB.updateReportSyncStatus(
						MICContentProvider.SYNC_STATUS_UPLOAD_FAILED, report.getReportId());
			}
			// Update current uploading report, if any
			if (currUploadingReport != null) {
				micDB.updateReportSyncStatus(
						MICContentProvider.SYNC_STATUS_UPLOAD_FAILED, currUploadingReport.getReportId());
			}
		}
		sendUIUpdates("UpdateList", 12);
	}

	/**
	 * This method sets the timer for checking data to sync and for uploading
	 * completed report data
	 */
	public void startSyncTimer() {
		// The forced reference sync repeats every 18,000,000 ms (five hours) and the report upload
		// every 3,600,000 ms (one hour), each first running one period after this call. Existing
		// tasks are reused and a TimerTask can be scheduled only once, so clearTimer must run
		// before this is called again.
		if (dataSyncTask == null) {
			dataSyncTask = new DataSyncTimer();
		}
		if (syncUploadTask == null) {
			syncUploadTask = new DataUploaderTimer();
		}
		mSyncTimer = new Timer();
		mSyncTimer.schedule(dataSyncTask, SYNC_DATA_TIMER_TIME,
				SYNC_DATA_TIMER_TIME);
		mSyncTimer.schedule(syncUploadTask, SYNC_UPLOAD_TIMER_TIME,
				SYNC_UPLOAD_TIMER_TIME);
	}

	/**
	 * Cancels the timer and both tasks and drops them, so startSyncTimer builds fresh ones.
	 */
	private void clearTimer() {
		if (mSyncTimer != null) {
			mSyncTimer.cancel();
			mSyncTimer = null;
		}
		if (dataSyncTask != null) {
			dataSyncTask.cancel();
			dataSyncTask = null;
		}
		if (syncUploadTask != null) {
			syncUploadTask.cancel();
			syncUploadTask = null;
		}
	}

	/**
	 * Each hour, when a password is stored, starts a report-only upload run on the timer thread.
	 */
	private class DataUploaderTimer extends TimerTask {
		@Override
		public void run() {
			Log.i(LOG_TAG, "DataUploaderTimer - run - bg sync -");
			if (isLoggedIn()) {
				startRefDataSyncProcess("report_upload",
						MICContentProvider.REF_DATA_UPLOAD_REPORTS);
			}
		}
	}

	/**
	 * Fires 15 minutes after startTimeoutTimer unless cancelled, tells the UI with "Syncing.." as
	 * type 10 and stops and empties the queue.
	 */
	private class DataSyncTimeoutTimer extends TimerTask {
		@Override
		public void run() {
			sendUIUpdates("Syncing..",
					10);
			stopSyncProcess();
		}
	}

	/**
	 * Every five hours, when logged in, starts a forced sync, which queues the full reference set
	 * and the report upload.
	 */
	private class DataSyncTimer extends TimerTask {
		@Override
		public void run() {
			if (isLoggedIn()) {
				startRefDataSyncProcess("check_and_sync",
						MICContentProvider.REF_DATA_FORCE_UPDATE);
			}
		}
	}

	/**
	 * A stored non-empty password counts as logged in; saveUserStatusToPrefs writes it.
	 */
	private boolean isLoggedIn() {
		boolean isLoggedIn = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String pwd = prefs.getString("get_user_pwd", "");
		if (!pwd.equals("")) {
			isLoggedIn = true;
		}
		return isLoggedIn;
	}

	private void startTimeoutTimer() {
		// Any earlier timeout is cancelled first, so only the latest run has one pending.
		cancelTimeoutTimer();
		if (dataTimeOutTimer == null) {
			dataTimeOutTimer = new DataSyncTimeoutTimer();
		}
		mTimoutTimer = new Timer();
		mTimoutTimer.schedule(dataTimeOutTimer, SYNC_DATA__TIMEOUT_TIMER_TIME);
	}

	/**
	 * The task is dropped with the timer because a cancelled TimerTask cannot be rescheduled;
	 * startTimeoutTimer then builds a new one.
	 */
	private void cancelTimeoutTimer() {
		if (mTimoutTimer != null) {
			mTimoutTimer.cancel();
			dataTimeOutTimer.cancel();
			dataTimeOutTimer = null;
			mTimoutTimer = null;
		}
	}

	/**
	 * This method updates the settings on which sync api is selected or assets
	 * is selected.
	 * 
	 * @param isSyncApiSelected
	 *            - <code>true</code> if sync api needs to be used else
	 *            <code>false</code>
	 */
	public void updateSyncAPISetup(boolean isSyncApiSelected) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("is_sync_api_selected", isSyncApiSelected);
		editor.commit();
	}

	/**
	 * This method resets the stored user edit permission to
	 * <code>false</code>
	 * 
	 */
	public void resetUserEditPermission() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("edit-permission", false);
		editor.commit();
	}

	/**
	 * This method set user permission on whether user has edit permission for
	 * data or not
	 * 
	 * @param hasEditPermission
	 *            - user has edit permissions or not. To check for the
	 *            permissions refer to class
	 *            {@link com.welvavex.android.mic.webservices.data.UserPermissions}
	 */
	public void setUserEditPersimisson(boolean hasEditPermission) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("edit-permission", hasEditPermission);
		editor.commit();
	}

	/**
	 * This method provides information on sync type. If its new sync using the
	 * sync api, then it returns <code>true</code> else it returns
	 * <code>false</code>
	 * 
	 * @return - <code>true</code> if new sync api is to be used else
	 *         <code>false</code> for using assets data
	 */
	public boolean isSyncAPISelected() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("is_sync_api_selected", false);
	}

	/**
	 * Marks the start of the interval the download handlers write as "Updating Time" to the
	 * profiling file.
	 */
	public void setStartUpdatingTime(long UpdateTime) {
		lStartUpdateTime = UpdateTime;
	}

	/**
	 * Runs login, registration, password and dealer-contact requests off the caller's thread,
	 * recording prevAPIId so the response handlers can tell a user login from a background one.
	 */
	private class WorkerThread extends Thread {
		int miType = -1;
		MICUser mMicUser = null;
		UserDetails mUserDet = null;
		String[] stSitect = null;

		/**
		 * Each constructor fills only the field its request types read.
		 */
		public WorkerThread(int iType, MICUser mMicUser) {
			miType = iType;
			this.mMicUser = mMicUser;
		}

		public WorkerThread(int iType, UserDetails userDet) {
			miType = iType;
			mUserDet = userDet;
		}

		public WorkerThread(int iType, String[] stSITEC) {
			miType = iType;
			stSitect = stSITEC;
		}

		@Override
		public void run() {
			// prevObj becomes the UserDetails for every type, which is null for the MICUser and
			// String[] constructors; the dealer case then sets its own fields.
			prevObj = mUserDet;
			switch (miType) {
			case MICContentProvider.REF_DATA_LOGIN:
				prevAPIId = APIIdentifier.kLogin;
				networkManager.makeRequest(mMicUser, MICSyncManager.this,
						APIIdentifier.kLogin);
				break;
			case MICContentProvider.REF_DATA_REGISTER_USER:
				prevAPIId = APIIdentifier.kRegister;
				networkManager.makeRequest(mMicUser, MICSyncManager.this,
						APIIdentifier.kRegister);
				break;
			case MICContentProvider.REF_DATA_RESET_PASSWORD:
				prevAPIId = APIIdentifier.kResetPassword;
				networkManager.makeRequest(mUserDet, MICSyncManager.this,
						APIIdentifier.kResetPassword);
				break;
			case MICContentProvider.REF_DATA_UPDATE_PASSWORD:
				prevAPIId = APIIdentifier.kUpdatePassword;
				networkManager.makeRequest(mUserDet, MICSyncManager.this,
						APIIdentifier.kUpdatePassword);
				break;
			case MICContentProvider.REF_DATA_CONTACT_SITECH_DEALER:
				prevObj = stSitect;
				prevAPIId = APIIdentifier.kContactSITECH;
				networkManager.makeRequest(stSitect, MICSyncManager.this,
						APIIdentifier.kContactSITECH);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Only logs; the syncBroadCast field overrides onReceive with a log line of its own.
	 */
	protected static class SyncBroadCastReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "SyncBroadCastReceiver-->";
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(LOG_TAG, "broadcast event --- 12");
		}
	}

	/**
	 * This and the two callbacks below are MICSyncListener events the manager takes no action on.
	 */
	@Override
	public void onAssetSyncStarted(String stMsg) {
	}

	@Override
	public void onAssetSyncSuccess(String stSyncMsg, int iType) {
	}

	@Override
	public void onAssetSyncFailure(String stSyncMsg, int iStatus, int iType) {
	}

}
