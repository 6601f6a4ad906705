package com.welvavex.android.mic.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.sync.MICSyncListener;
import com.welvavex.android.mic.sync.MICSyncManager;
import com.welvavex.android.mic.ui.common.UserDetails;
import com.welvavex.android.mic.ui.common.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Holds the shared HTTP client and its session cookies, picks the server and turns each call of
 * the sync layer into the request arguments APIRequestManager reads. One request runs at a time,
 * on the caller's thread (a new thread when called on the main thread), together with the parsing
 * of its response, so the paging state of the request and response managers stays consistent.
 */
public class NetworkManager {

	private static final String LOG_TAG = "NetworkManager-->";

	public static HttpClient httpclient = null;
	public static HttpContext localContext = null;
	public static Context mContext = null;
	/**
	 * "" means the type id is not known yet; kUploadReport checks for that before building its
	 * arguments.
	 */
	public static String ASSET_INSPECTION_ID = "";

	private static NetworkManager mNetworkManager = null;

	/**
	 * Set only by changeToServer; every request URL starts with it.
	 */
	private String sBaseUrl = null;
	private String sOtherServerUrl = null;

	/** offset of the next page of the paged calls, and the listener that receives their pages */
	private int iOffset = 0;
	private MICSyncListener pagedListener = null;

	private NetworkManager(Context context) {
		// Only the first context passed to getInstance is kept; later ones are ignored.
		mContext = context;
		// the client API that Android's own org.apache.http also has, with a thread-safe pool
		HttpParams params = new BasicHttpParams();
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		localContext = new BasicHttpContext();
		// One cookie store for every request run with localContext, so cookies from one answer go
		// with the next request.
		localContext.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
		// Needs mContext, which is set above.
		changeToServer();
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (mNetworkManager == null) {
			mNetworkManager = new NetworkManager(context);
		}
		return mNetworkManager;
	}

	/**
	 * Selects the production server when the pref access_prodn_server is set, else the server
	 * given to setBaseUrl, else the development server.
	 */
	public void changeToServer() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (prefs.getBoolean("access_prodn_server", false)) {
			sBaseUrl = mContext.getString(R.string.prdn_server);
		} else if (sOtherServerUrl != null) {
			sBaseUrl = sOtherServerUrl;
		} else {
			sBaseUrl = mContext.getString(R.string.dev_server);
		}
		Log.i(LOG_TAG, "server - " + sBaseUrl);
	}

	public void setBaseUrl(String stUrl) {
		// Takes effect only at the next changeToServer, and only while access_prodn_server is off.
		sOtherServerUrl = stUrl;
	}

	public String getOrgName() {
		// Falls back to a fixed default when get_org_name was never stored.
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString("get_org_name", "tamfq");
	}

	public void releaseInstance() {
		synchronized (NetworkManager.class) {
			// The next getInstance builds a new client, context and cookie store, so the session
			// cookies are dropped.
			httpclient.getConnectionManager().shutdown();
			mNetworkManager = null;
		}
	}

	void setOffset(int offset) {
		iOffset = offset;
	}

	/**
	 * Requests the next page of a paged call, for the listener of the request that began it.
	 */
	void syncAgain(APIIdentifier apiId) {
		// The class lock is re-entrant, so a call made while makeRequest holds it does not
		// deadlock.
		synchronized (NetworkManager.class) {
			// data is null: getArgs lets the paged calls through without data and builds their URL
			// from iOffset.
			sendRequest(null, pagedListener, apiId);
		}
	}

	public void makeRequest(final Object data, final MICSyncListener listener, final APIIdentifier apiId) {
		// Network I/O on the main thread throws NetworkOnMainThreadException; the listener is then
		// called on the new thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					makeRequest(data, listener, apiId);
				}
			}).start();
			return;
		}
		// Same lock as syncAgain and releaseInstance, so requests from several threads wait here
		// one at a time.
		synchronized (NetworkManager.class) {
			if (apiId == APIIdentifier.kSyncAPI || apiId == APIIdentifier.kGetUnInspectedAssetList
					|| apiId == APIIdentifier.kGetDynamicAssetFieldValuesList) {
				// a new paging pass starts from the first page
				iOffset = 0;
				APIResponseManager.getInstance().iOffset = 0;
				APIResponseManager.getInstance().total = 0;
				// Set only here, so syncAgain answers the listener of the latest paged call.
				pagedListener = listener;
			}
			sendRequest(data, listener, apiId);
		}
	}

	private void sendRequest(Object data, MICSyncListener listener, APIIdentifier apiId) {
		APIRequestorParams params = new APIRequestorParams();
		params.apiID = apiId;
		params.nwStatusListener = listener;
		params.requestHeaders = new ArrayList<NameValuePair>();
		params.requestHeaders.add(new BasicNameValuePair("Accept", "application/json"));
		params.args = getArgs(data, params);
		APIRequestManager reqManager = APIRequestManager.getInstance(mContext);
		if (apiId == APIIdentifier.kDownloadPDF) {
			// a downloaded PDF leaves sResult as it was, and the response manager parses it as JSON
			reqManager.asResponse.sResult = "{}";
		}
		long lStartDownloadTime = System.currentTimeMillis();
		APIRequestorResult result = reqManager.startRequestProecess(params);
		long lEndDownloadTime = System.currentTimeMillis();
		// The profile covers only the request, not the parsing that follows.
		Utils.writeTimeProfile(lStartDownloadTime, lEndDownloadTime, apiId);
		if (result == null) {
			// An empty message and no parsing; the response manager does not see this call.
			listener.onFailureStatus("", apiId);
		} else {
			// the updating time of the sync manager's profile counts from the answer's arrival
			MICSyncManager.getInstance(mContext).setStartUpdatingTime(lEndDownloadTime);
			APIResponseManager.getInstance().processResponseData(result, params);
		}
	}

	/**
	 * Builds the request arguments in the order APIRequestManager reads them; args[0] is the URL
	 * or the start of it. Returns null for calls that have no request.
	 */
	private String[] getArgs(Object data, APIRequestorParams params) {
		MICContentProvider micDB = MICContentProvider.getInstance(mContext);
		// Built for every call, though only the paged calls use it: iOffset 40 with limit 20 gives
		// offset=40&limit=20.
		String stPage = "offset=" + iOffset + "&limit=" + APIResponseManager.getInstance().limit;
		if (data == null && params.apiID != APIIdentifier.kUserPermissions && params.apiID != APIIdentifier.kSyncAPI
				&& params.apiID != APIIdentifier.kGetUnInspectedAssetList
				&& params.apiID != APIIdentifier.kGetDynamicAssetFieldValuesList
				&& params.apiID != APIIdentifier.kGetTypeId) {
			// nothing to send, e.g. a replay after a new login whose data was not kept
			return null;
		}
		switch (params.apiID) {
		case kLogin: {
			MICUser user = (MICUser) data;
			return new String[] { sBaseUrl + "/login", user.getUserName(), user.getPassword(), user.getOrgName() };
		}
		case kRegister: {
			MICUser user = (MICUser) data;
			return new String[] { sBaseUrl + "/register", user.getUserName(), user.getPassword(),
					user.getEmailId(), user.getPhoneNum(), user.getFirstName(), user.getLastName() };
		}
		case kContactSITECH: {
			String[] fields = (String[]) data;
			String[] args = new String[9];
			args[0] = sBaseUrl + "/dealer/contact";
			// fields needs at least 8 entries, which fill args[1] to args[8]; fewer throws
			// ArrayIndexOutOfBoundsException.
			System.arraycopy(fields, 0, args, 1, 8);
			return args;
		}
		case kUpdatePassword: {
			UserDetails userDet = (UserDetails) data;
			return new String[] { sBaseUrl + "/user/password", userDet.getOldPassword(), userDet.getNewPassword() };
		}
		case kResetPassword: {
			UserDetails userDet = (UserDetails) data;
			return new String[] { sBaseUrl + "/password/reset", userDet.getUserName(), userDet.getOrgName(),
					userDet.getEmailAddress() };
		}
		case kPutUserInfo: {
			User user = (User) data;
			return new String[] { sBaseUrl + "/user", user.getFirstName(), user.getLastName(), user.getMobileNumber(),
					user.getEmailId(), Utils.getCurrentTimeZone(), user.getPassedEmailAddressList(),
					user.getFailedEmailAddressList() };
		}
		case kPutCompanyInfo: {
			User user = (User) data;
			return new String[] { sBaseUrl + "/companies", user.getCompanyUUID(), user.getCompanyName(),
					user.getStreetName(), user.getCity(), user.getState(), user.getCountry(), user.getZipCode() };
		}
		case kUserPermissions:
			return new String[] { sBaseUrl + "/user/permissions" };
		case kSyncAPI: {
			String stSince = MICSyncManager.getInstance(mContext).getSinceParamForSync("last_data_sync_time");
			// Uri.encode escapes characters such as + and : in the since time, which would
			// otherwise alter the query.
			return new String[] { sBaseUrl + "/sync?" + stPage + "&since=" + Uri.encode(stSince) };
		}
		case kGetUnInspectedAssetList:
			return new String[] { sBaseUrl + "/assets?inspectable=false&" + stPage };
		case kGetDynamicAssetFieldValuesList:
			return new String[] { sBaseUrl + "/assets/fieldValues?" + stPage };
		case kGetTypeId:
			return new String[] { sBaseUrl + "/actionTypes" };
		case kCreateAsset: {
			Asset asset = (Asset) data;
			// the local template row (-1 when the asset has none) gives the server's template id
			AssetFieldTemplate template = asset.getAssetFieldTemplateId() == null ? null
					: micDB.getAssetFieldTemplateById(asset.getAssetFieldTemplateId());
			String stTemplateId = template == null ? null : template.getTemplateId();
			List<?> fldValues = micDB.getAssetFieldValues(asset.getAssetId());
			if (fldValues != null) {
				// Copied into a new list; params.obj stays unset when there are no field values.
				params.obj = new ArrayList<Object>(fldValues);
			}
			// The null keeps the positions APIRequestManager reads, so IsInspectable stays the
			// ninth argument.
			return new String[] { sBaseUrl + "/assets", asset.getAssetName(), asset.getAssetTypeId(),
					asset.getAssetMakeId(), asset.getAssetModelId(), asset.getDescription(), stTemplateId, null,
					asset.getIsInspectable() };
		}
		case kCreateSite: {
			Site site = (Site) data;
			return new String[] { sBaseUrl + "/sites", site.getSiteName(), site.getBeginDate(), site.getEndDate() };
		}
		case kCreateGroup:
			return new String[] { sBaseUrl + "/categories", ((AssetGroup) data).getAssetGroupName() };
		case kCreateMake:
			return new String[] { sBaseUrl + "/makes", ((AssetMake) data).getAssetMakeName() };
		case kCreateType: {
			AssetType type = (AssetType) data;
			// Same path as kCreateGroup; a type also sends its group id.
			return new String[] { sBaseUrl + "/categories", type.getAssetTypeName(), type.getAssetGroupId() };
		}
		case kCreateModel: {
			AssetModel model = (AssetModel) data;
			return new String[] { sBaseUrl + "/models", model.getAssetModelName(), model.getAssetMakeId(),
					model.getAssetTypeId() };
		}
		case kUploadReport: {
			Report report = (Report) data;
			if (ASSET_INSPECTION_ID.equals("")) {
				// after a restart the type id comes from the prefs of the last sync
				MICSyncManager.getInstance(mContext).getTypeId();
			}
			// SimpleDateFormat is not thread-safe, so a new one is made for each call; with UTC
			// the Z pattern writes +0000.
			SimpleDateFormat dateFormatUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			dateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
			String stUpdated = report.getTimeStamp() == null ? null : dateFormatUtc.format(report.getTimeStamp());
			List<?> fldValues = micDB.getReportFieldValues(report.getReportId());
			if (fldValues != null) {
				params.obj = new ArrayList<Object>(fldValues);
			}
			// Requires the report's template row to exist, since getTemplateId is called on it.
			return new String[] { sBaseUrl + "/assets", report.getAssetId(), "actions",
					micDB.getAssetFieldTemplateById(report.getTemplateId()).getTemplateId(), stUpdated,
					report.getSummary(), String.valueOf(report.getLatitude()), String.valueOf(report.getLongitude()) };
		}
		case kGetReportFieldValuesList: {
			String[] ids = (String[]) data;
			// ids needs at least two entries, placed after "assets" and "actions".
			return new String[] { sBaseUrl + "/assets", ids[0], "actions", ids[1] };
		}
		case kUploadAttachments: {
			String[] ids = (String[]) data;
			// ids needs at least five entries, in the order of the path segments around them.
			return new String[] { sBaseUrl + "/assets", ids[0], "actions", ids[1], "values", ids[2],
					"attachments", ids[3], ids[4] };
		}
		case kDownloadPDF:
			// data must be a String, placed between "actions" and "pdf"; any other type throws
			// ClassCastException.
			return new String[] { sBaseUrl + "/actions", (String) data, "pdf" };
		default:
			return null;
		}
	}
}
