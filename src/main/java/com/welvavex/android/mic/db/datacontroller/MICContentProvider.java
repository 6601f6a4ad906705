package com.welvavex.android.mic.db.datacontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldDao;
import com.welvavex.android.mic.db.dao.AssetFieldOptionDao;
import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetFieldValueDao;
import com.welvavex.android.mic.db.dao.AssetGroupDao;
import com.welvavex.android.mic.db.dao.AssetMakeDao;
import com.welvavex.android.mic.db.dao.AssetModelDao;
import com.welvavex.android.mic.db.dao.AssetTypeDao;
import com.welvavex.android.mic.db.dao.AttachmentDao;
import com.welvavex.android.mic.db.dao.DaoMaster;
import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.OrganizationDao;
import com.welvavex.android.mic.db.dao.RefDataTimeDao;
import com.welvavex.android.mic.db.dao.ReportDao;
import com.welvavex.android.mic.db.dao.ReportFieldValueDao;
import com.welvavex.android.mic.db.dao.SiteDao;
import com.welvavex.android.mic.db.dao.StaticAssetFieldValueDao;
import com.welvavex.android.mic.db.dao.UserDao;
import com.welvavex.android.mic.db.dbutil.CustomDevOpenHelper;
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
import com.welvavex.android.mic.db.entity.Organization;
import com.welvavex.android.mic.db.entity.RefDataTime;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class MICContentProvider {

	// User Roles and Permissions
	public static final int USER_PERMISSIONS = 28;

	// Constants for sync service
	public static final String HAS_APP_LAUNCHED_ONCE = "has_app_launched_once";
	/**
	 * The sync ids, USER_PERMISSIONS and the REF_DATA codes below share one run of integers: 23
	 * and 24 here, 28 for permissions, and the REF_DATA values take 0 to 22, 25 to 27 and 29, so a
	 * new code must avoid every number from 0 to 29.
	 */
	public static final int ID_SYNC_CREATING_ASSET = 23;
	public static final int ID_SYNC_CREATING_SITES = 24;

	// Reference data and request types
	public static final int REF_DATA_FORCE_UPDATE = 0;
	/**
	 * REF_DATA_TYPE_ASSETGROUP through REF_DATA_TYPE_TEMPLATES_FIELD_LIST are also passed by the
	 * push methods to updateRefDataTime and stored as the refDataType of a RefDataTime row.
	 * Renumbering one makes getLastRefDataDldTime miss timestamps saved under the old value and
	 * return -1.
	 */
	public static final int REF_DATA_CHECK_UPDATE = 1;
	public static final int REF_DATA_UPLOAD_REPORTS = 2;
	public static final int REF_DATA_TYPE_USER_INFO = 3;
	public static final int REF_DATA_TYPE_COMPANY_INFO = 4;
	public static final int REF_DATA_TYPE_ASSETGROUP = 5;
	public static final int REF_DATA_TYPE_ASSETTYPE = 6;
	public static final int REF_DATA_TYPE_ASSETMAKE = 7;
	public static final int REF_DATA_TYPE_ASSETMODEL = 8;
	public static final int REF_DATA_TYPE_ASSET = 9;
	public static final int REF_DATA_TYPE_SITE = 10;
	public static final int REF_DATA_TYPE_TEMPLATES_LIST = 11;
	public static final int REF_DATA_TYPE_TEMPLATES_FIELD_LIST = 12;
	public static final int REF_DATA_TYPE_FIELD_LIST_OPTION = 13;
	public static final int REF_DATA_TYPE_TEMPLATES_FIELD_VALUES = 14;
	public static final int REF_DATA_TYPE_DYNAMIC_FIELDS_VALUES = 15;
	public static final int REF_DATA_UPDATE_COMPANY_INFO = 16;
	public static final int REF_DATA_UPDATE_USER_INFO = 17;
	public static final int REF_DATA_DOWNLOAD_REPORT_PDF = 18;
	public static final int REF_DATA_CONTACT_SITECH_DEALER = 19;
	public static final int REF_DATA_LOGIN = 20;
	public static final int REF_DATA_RESET_PASSWORD = 21;
	public static final int REF_DATA_UPDATE_PASSWORD = 22;
	public static final int REF_DATA_REGISTER_USER = 25;
	public static final int REF_DATA_SYNC_API = 26;
	public static final int REF_DATA_SYNC_ASSET_INSPECT_TYPE_ID = 27;
	public static final int REF_DATA_SYNC_API_ASSET_UNISPECTED = 29;

	private static final String TAG = "MICDataStore";
	
	// Sync Status - 

	public static final int SYNC_STATUS_INCOMPLETE = 0;
	/**
	 * Values stored in a report's syncStatus through updateReportSyncStatus. cloneReport starts
	 * copies at SYNC_STATUS_INCOMPLETE, and updateReport copies the derived condition onto the
	 * asset only when the report's status is any other value.
	 */
	public static final int SYNC_STATUS_TO_BE_UPLOADED = 1;
	public static final int SYNC_STATUS_UPLOAD_IN_PROGRESS = 2;
	public static final int SYNC_STATUS_UPLOAD_FAILED = 3;
	public static final int SYNC_STATUS_UPLOAD_COMPLETED = 4;

	// Deleted status
	public static final int INFO_DELETED = 1;
	/**
	 * Values written to the isDeleted column of an asset or site by updateAssetDeletionStatus and
	 * updateSiteDeletionStatus; rows are flagged, not removed.
	 */
	public static final int INFO_NOT_DELETED = 0;
	
	// Constants for report condition
	
	public static final int REPORT_PASSED = 0;
	/**
	 * Codes for a report's status and an asset's condition. updateReport picks REPORT_FAILED if
	 * any selected option is FAIL, else REPORT_ACTION if any is ACTION, else REPORT_PASSED, so it
	 * never produces REPORT_NA. That value is reached only when
	 * getUnDeletedInspectedAssetsByStatus maps the n/a label.
	 */
	public static final int REPORT_FAILED = 1;
	public static final int REPORT_ACTION = 2;
	public static final int REPORT_NA = 3;
	
	// Constants
	public static final String DUMMY_MODEL_NAME = "@()#*()@!*()STRIMBLE_IOS_MIC_DUMMY_MODEL_WHICH_SHOULD_NOT_BE_DISPLAYED_ANYWHERE()";
	public static final String TEMPLATE_TYPES = "ACTION";


	/**
	 * The single instance, created lazily by getInstance and never replaced or cleared in this
	 * class.
	 */
	private static MICContentProvider micContentProvider = null;
	/**
	 * Static, so the static preference getters can use it without an instance. It stays null until
	 * the first getInstance call, when the constructor writes it through this, and it holds
	 * whatever context that first caller passed.
	 */
	private static Context context = null;
	private SQLiteDatabase db = null;
	/**
	 * Every DAO below comes from the one daoSession built in initAll, so they share its entity
	 * cache. Loading the same key twice through a DAO hands back the same cached object, and edits
	 * to a loaded entity are visible to other callers even before update is called.
	 */
	private AssetDao assetDao = null;
	private AssetFieldOptionDao assetFieldOptionDao = null;
	private AssetFieldTemplateDao assetFieldTemplateDao = null;
	private AssetFieldValueDao assetFieldValueDao = null;
	private StaticAssetFieldValueDao staticAssetFieldValueDao = null;
	private AssetFieldDao assetFieldDao = null;
	private AssetGroupDao assetGroupDao = null;
	private AssetMakeDao assetMakeDao = null;
	private AssetModelDao assetModelDao = null;
	private AssetTypeDao assetTypeDao = null;
	private AttachmentDao attachmentDao = null;
	private OrganizationDao organizationDao = null;
	private ReportDao reportDao = null;
	private ReportFieldValueDao reportFieldValueDao = null;
	private SiteDao siteDao = null;
	private UserDao userDao = null;
	private DaoMaster daoMaster = null;
	private DaoSession daoSession = null;
	private RefDataTimeDao refDataTimeDao = null;
	/**
	 * Supplies the query builders and existence checks used throughout; every call passes it the
	 * DAO to query.
	 */
	private DaoWrapper daoWrapper = null;
	/**
	 * Owns the open database; closeDB closes it through this helper.
	 */
	private CustomDevOpenHelper devOpenHelper = null;

	/**
	 * Runs once per process through getInstance. The launch flag is saved before deleteOldDb, so
	 * the first-launch branch runs only for a construction that finds the preference absent, such
	 * as after app data is cleared. The database is opened only after the context is stored.
	 */
	private MICContentProvider(Context context) {
		if (!isAppLaunchedBefore(context)) {
			saveAppLaunchedBeforeState(context);
			deleteOldDb();
		}
		this.context = context;
		initAll();
	}

	/**
	 * Reads HAS_APP_LAUNCHED_ONCE with a default of false, so a missing key counts as a first
	 * launch. It reads from the context argument, not the static field, because the constructor
	 * calls it before that field is set.
	 */
	protected  boolean isAppLaunchedBefore(Context context) {
		 final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		 return settings.getBoolean(HAS_APP_LAUNCHED_ONCE, false);
	}

	/**
	 * commit writes the flag synchronously; its boolean result is not checked.
	 */
	private void saveAppLaunchedBeforeState(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(HAS_APP_LAUNCHED_ONCE, true);
		editor.commit();
	}

	/**
	 * Closes the helper, which closes the database opened in initAll; a disk IO error during close
	 * is logged and swallowed.
	 */
	private synchronized void closeDB() {
		try {
			if (devOpenHelper != null){
				devOpenHelper.close();
				Log.i("FarmWorksContentProvider", "devOpenHelper dbClosed!");
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	public synchronized void deleteOldDb() {
	}	
	/**
	 * Order matters here. The helper opens or creates the database, getWritableDatabase yields the
	 * handle that DaoMaster wraps, the session comes from the master, and each DAO comes from that
	 * session, so none of these steps can move ahead of the one before it.
	 */
	private void initAll() {
		devOpenHelper = new CustomDevOpenHelper(context);
		db = devOpenHelper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		assetDao = daoSession.getAssetDao();
		assetGroupDao = daoSession.getAssetGroupDao();
		assetMakeDao = daoSession.getAssetMakeDao();
		assetModelDao = daoSession.getAssetModelDao();
		assetTypeDao = daoSession.getAssetTypeDao();
		organizationDao = daoSession.getOrganizationDao();
		siteDao = daoSession.getSiteDao();
		userDao = daoSession.getUserDao();
		assetFieldDao = daoSession.getAssetFieldDao();
		assetFieldOptionDao = daoSession.getAssetFieldOptionDao();
		assetFieldTemplateDao = daoSession.getAssetFieldTemplateDao();
		assetFieldValueDao = daoSession.getAssetFieldValueDao();
		staticAssetFieldValueDao = daoSession.getStaticAssetFieldValueDao();
		attachmentDao = daoSession.getAttachmentDao();
		reportDao = daoSession.getReportDao();
		reportFieldValueDao = daoSession.getReportFieldValueDao();
		refDataTimeDao = daoSession.getRefDataTimeDao();
		// The wrapper is built after the DAOs but needs none of them at construction; each call
		// passes the DAO it queries.
		daoWrapper = new DaoWrapper();
	}
	
	/**
	 * Deletes the file at the given path if it exists. Returns true only when a file was there and
	 * File.delete succeeded; a missing file and a failed delete both give false.
	 */
	private boolean deleteOldDB(String stPath) {
		boolean isDeleted = false;
		File file = new File(stPath);
		if (file.exists()) {
			isDeleted = file.delete();
		}
		return isDeleted;
	}
	/// singleton implementation.
	public static synchronized MICContentProvider getInstance(Context context) {
		// The static synchronized method locks on the class, so concurrent first calls build only
		// one instance. Later calls ignore their context argument and return the existing
		// instance.
		if (micContentProvider == null) {
			micContentProvider = new MICContentProvider(context);
		}
		return micContentProvider;
	}
	
	/**
	 * Matching is on user name together with organization name. isUserExists returns -1 when no
	 * row matches, which leads to an insert; otherwise the object is written through updateUser. A
	 * null user is ignored.
	 */
	public synchronized void insertUser(User user) {
		try {
			if (user != null) {
				long userId = daoWrapper.isUserExists(userDao, user.getUserName(), user.getOrgName());
				if (-1 == userId) {
					userDao.insert(user);
				} else {
					daoWrapper.updateUser(userDao, user);
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * An organization without an id is skipped. The existence check is passed the organization
	 * name here, whereas pushUserDetToDb passes the organization id to the same check. Any
	 * exception, not only a disk IO error, is logged and swallowed.
	 */
	public synchronized void insertOrganization(Organization organization) {
		try {
			if (organization != null && organization.getOrganizationId() != null) {
				String orgId = daoWrapper.isOrganizationExists(organizationDao, organization.getOrganizationName());
				if (orgId == null) {
					organizationDao.insert(organization);
				} else {
					daoWrapper.updateOrganization(organizationDao, organization);
				}
			}
		} catch (SQLiteDiskIOException ex){
			Log.i(TAG, ex.getMessage());
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	//This method is used to push the profile details to the DB
	public synchronized void pushUserDetToDb(MICUser mMicUser) {
		// Upserts the organization first, keyed by the id from the profile: a new row is inserted,
		// or the stored row is loaded by that key and its address, id and name are replaced. The
		// user is then matched by user name and organization name and written as a fresh User
		// carrying only name, organization and password. For an existing user the found row id is
		// set so the update targets that row; a match with id 7, for example, is updated under id
		// 7.
		try {
			String orgId = daoWrapper.isOrganizationExists(organizationDao, mMicUser.getOrgID());
			if (orgId == null) {
				Organization temOrg = new Organization();
				temOrg.setOrganizationAddress(mMicUser.getOrgAddress());
				temOrg.setOrganizationId(mMicUser.getOrgID());
				temOrg.setOrganizationName(mMicUser.getOrgName());
				organizationDao.insert(temOrg);
			} else {
				Organization temOrg = organizationDao.load(orgId);
				temOrg.setOrganizationAddress(mMicUser.getOrgAddress());
				temOrg.setOrganizationId(mMicUser.getOrgID());
				temOrg.setOrganizationName(mMicUser.getOrgName());
				organizationDao.update(temOrg);
			}
			
			long userId = daoWrapper.isUserExists(userDao, mMicUser.getUserName(), mMicUser.getOrgName());
			
			User tempUser = new User();
			tempUser.setOrgName(mMicUser.getOrgName());
			tempUser.setUserName(mMicUser.getUserName());
			tempUser.setPassword(mMicUser.getPassword());
			if (-1 == userId) {
				insertUser(tempUser);
			} else {
				tempUser.setId(userId);
				daoWrapper.updateUser(userDao, tempUser);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * The wrapper's query is narrowed again here with an exact, case-sensitive name comparison.
	 * Every matching row overwrites the previous pick, so when several rows share the name, for
	 * instance one user in two organizations, the last row in query order is returned. Returns
	 * null when none match or the builder is null.
	 */
	public User getUserByName(String stName) {
		User user = null;
		QueryBuilder<User> userQb = daoWrapper.getUser(userDao, stName);
		if (userQb != null) {
			List<User> userList = userQb.list();
			if (userList != null && userList.size() > 0) {
				for (User tempUser: userList) {
					if (tempUser.getUserName().equals(stName)) {
						user = tempUser;
					}
				}
			}
		}
		return user;
	}

	/**
	 * Same pattern as getUserByName: an exact, case-sensitive match on the organization name,
	 * where the last match in query order wins and null means nothing matched.
	 */
	public Organization getOrgByName(String stName) {
		Organization org = null;
		QueryBuilder<Organization> orgQb = daoWrapper.getOrg(organizationDao, stName);
		if (orgQb != null) {
			List<Organization> orgList = orgQb.list();
			if (orgList != null && orgList.size() > 0) {
				for (Organization organization: orgList) {
					if (organization.getOrganizationName().equals(stName)) {
						org = organization;
					}
				}
			}
		}
		return org;
	}
	
	/**
	 * Writes the given user over each stored row whose name and organization both match ignoring
	 * case, reusing that row's id each time. No row is inserted when none match, and a null
	 * orgName writes nothing.
	 */
	public synchronized void pushUserSettings(User user, String userName, String orgName) {
		try {
			QueryBuilder<User> userQb = daoWrapper.getUser(userDao, userName);
			if (userQb != null) {
				List<User> userList = userQb.list();
				if (userList != null && userList.size() > 0) {
					for (int i = 0; i < userList.size(); i++) {
						// Only the row of this user name in this organization is written with this
						// user object, under that row's id.
						if (userName.equalsIgnoreCase(userList.get(i).getUserName())
								&& orgName != null && orgName.equalsIgnoreCase(userList.get(i).getOrgName())) {
							user.setId(userList.get(i).getId());
							user.setOrgName(orgName);
							daoWrapper.updateUser(userDao, user);
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}


	public synchronized void updateUserSettings(User user) {
		try {
			if (user != null) {
				daoWrapper.updateUser(userDao, user);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Matches on user name only, ignoring case, and returns the first such row in query order. The
	 * second argument is not compared, so the first same-named user is returned whatever its
	 * organization.
	 */
	public synchronized User getUserSettings(String userName, String orgId ) {
		User reqUser = null;
		try {
			QueryBuilder<User> userQb = daoWrapper.getUser(userDao, userName);
			if (userQb != null) {
				List<User> userList = userQb.list();
				if (userList != null && userList.size() > 0) {
					for (int i = 0; i < userList.size(); i++) {
						if (userName.equalsIgnoreCase(userList.get(i).getUserName())) {
							reqUser = userList.get(i);
							break;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return reqUser;
	}


	/**
	 * Uses the user name and organization name saved in preferences. When they are unset they
	 * default to "Guest" and "Org Name", so the lookup then succeeds only if rows with those
	 * literal names exist. Both must match ignoring case, and the first matching row is returned.
	 */
	public synchronized User getUserSettings() {
		User reqUser = null;
		String orgName = getOrgNameFromPrefs();
		String userName = getUserNameFromPrefs();
		
		try {
			QueryBuilder<User> userQb = daoWrapper.getUser(userDao, userName);
			if (userQb != null) {
				List<User> userList = userQb.list();
				if (userList != null && userList.size() > 0) {
					for (int i = 0; i < userList.size(); i++) {
						if (userName.equalsIgnoreCase(userList.get(i).getUserName())
								&& orgName.equalsIgnoreCase(userList.get(i).getOrgName())) {
							reqUser = userList.get(i);
							break;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return reqUser;
	}

	// Site's related operations
	public synchronized long insertSite(Site site) {
		// Stamps the site with the organization id from preferences before inserting, overwriting
		// any id the caller set. Returns the row id from insert, or -1 when a disk IO error is
		// caught.
		long lSiteId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			site.setOrganizationId(orgId);
			lSiteId = siteDao.insert(site);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
		return lSiteId;	
	}
	
	
	/**
	 * Hard delete by primary key, without the lock the other methods take; rows elsewhere that
	 * refer to this site are not touched.
	 */
	public void deleteSite(String id){
		siteDao.deleteByKey(id);
	}
	
	// Asset's related operations
	public synchronized long insertAsset(Asset asset) {
		// Same flow as insertSite: the organization id from preferences replaces the caller's
		// value, and the result is the row id, or -1 after a disk IO error.
		long lAssetId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			asset.setOrganizationId(orgId);
			lAssetId = assetDao.insert(asset);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
		return lAssetId;	
	}

	/**
	 * Load by primary key; null when no site has this id.
	 */
	public Site getSiteById(String id){
		return siteDao.load(id);
	}
	
	/**
	 * After the wrapper's query, names are compared ignoring case and the last match in query
	 * order wins. pushSitesToDB relies on this to find a local site whose id differs from the
	 * server's but whose name is the same.
	 */
	public synchronized Site getSiteByName(String siteName) {
		Site reqSite = null;

		try {									
			QueryBuilder<Site> siteQb = daoWrapper.getSiteByName(siteDao, siteName);
			if (siteQb != null) {
				List<Site> siteList = siteQb.list();
				if (siteList != null && siteList.size() > 0) {
					for (Site site:siteList) {
						if (site.getSiteName().equalsIgnoreCase(siteName)) {
							reqSite = site;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqSite;
	}
	
	/**
	 * isFldTemplateIdExists turns the server template id and version into the local numeric row
	 * id, or -1 when that pair is not stored; only then is the row loaded by that key. Returns
	 * null when the pair is absent.
	 */
	public synchronized AssetFieldTemplate getAssetFieldTemplateByIdAndVersion(String templateId, String version) {
		AssetFieldTemplate assetFldTemp = null;
		
		try {
			long id = daoWrapper.isFldTemplateIdExists(assetFieldTemplateDao, templateId, version);	
			if (id != -1) {	
				assetFldTemp = assetFieldTemplateDao.load(id);	
				}
			} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return assetFldTemp;
	}

	/**
	 * Loads by the local numeric row id, not by the server template id.
	 */
	public synchronized AssetFieldTemplate getAssetFieldTemplateById(long id) {
		return assetFieldTemplateDao.load(id);
	}


	public synchronized Asset getAssetById(String id) {
		return assetDao.load(id);
	}

	/**
	 * Same approach as getSiteByName: a case-insensitive name check where the last match wins.
	 * pushAssetsToDB uses it to pair a local asset with a server one of the same name.
	 */
	public synchronized Asset getAssetByName(String assetName) {
		Asset reqAsset = null;

		try {									
			QueryBuilder<Asset> assetQb = daoWrapper.getAssetByName(assetDao, assetName);
			if (assetQb != null) {
				List<Asset> assetList = assetQb.list();
				if (assetList != null && assetList.size() > 0) {
					for (Asset asset:assetList) {
						if (asset.getAssetName().equalsIgnoreCase(assetName)) {
							reqAsset = asset;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqAsset;
	}

	/**
	 * Returns the sites of the organization id stored in preferences, through the generated
	 * relation query; null if a disk IO error is caught.
	 */
	public synchronized List<Site> getAllSiteList() {
		List<Site> siteList = null;
		try {
			String orgId = getOrgIdFromPrefs();
			siteList = siteDao._queryOrganization_SiteList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return siteList;
	}
	
	public synchronized List<Asset> getAllAssetList() {
		List<Asset> assetList = null;
		try {
			String orgId = getOrgIdFromPrefs();
			assetList = assetDao._queryOrganization_AssetList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetList;
	}

	public synchronized List<AssetFieldTemplate> getAllTemplateList() {
		List<AssetFieldTemplate> templateList = null;
		try {
			String orgId = getOrgIdFromPrefs();
			templateList = assetFieldTemplateDao._queryOrganization_AssetFieldTemplateList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return templateList;
	}

	/**
	 * The pattern's Z accepts numeric offsets such as -0000 but not a literal Z suffix, so both
	 * strings have that suffix rewritten before parsing. A value ending in .123Z, for example,
	 * becomes one ending in .123-0000, and the rewritten string is what gets stored. The incoming
	 * value must not be null. When the stored date is null, the incoming one is written without
	 * comparison.
	 */
	public synchronized void updateAssetLastUpdatedDate(Asset asset) {
		try {
			if(asset!=null){
				Asset dbAsset =  assetDao.load(asset.getAssetId());
				if (dbAsset != null) {	
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					sdf.setTimeZone(TimeZone.getDefault());
					 
					String lastUpdatedDate=asset.getLastUpdated();
					String lastUpdatedDateDb = dbAsset.getLastUpdated();
					
					if(lastUpdatedDate.contains("Z")){
						lastUpdatedDate = lastUpdatedDate.replace("Z", "-0000");
					}
					if(lastUpdatedDateDb!=null){
						if(lastUpdatedDateDb.contains("Z")){
							lastUpdatedDateDb=lastUpdatedDateDb.replace("Z", "-0000");
						}
					}
					Date newDate=null;
					Date dbDate=null;
					if ((dbAsset.getLastUpdated() != null)){
						try {
							dbDate = sdf.parse(lastUpdatedDateDb);
							newDate = sdf.parse(lastUpdatedDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The stored date is replaced only by a strictly newer one. If parsing
						// fails, newDate stays null and nothing is written.
						if ((newDate != null) && (newDate.after(dbDate))) {
							dbAsset.setLastUpdated(lastUpdatedDate);
							assetDao.update(dbAsset);
							}
					}else{ 
						dbAsset.setLastUpdated(lastUpdatedDate);
						assetDao.update(dbAsset);
					} 

				}
			}
		

		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Returns null when the wrapper gives no builder; which rows count as not deleted is decided
	 * by the wrapper's query.
	 */
	public synchronized List<Site> getUnDeletedSiteList() {
		QueryBuilder<Site> siteQb = null;
		try {				
			siteQb=daoWrapper.getSiteNotDelQb(siteDao);
			if(siteQb==null){
				return null;
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return siteQb.list();
	}
	
	/**
	 * Same shape as getUnDeletedSiteList, for assets: null when there is no builder, otherwise the
	 * builder's list.
	 */
	public synchronized List<Asset> getUnDeletedAssetsList() {
		QueryBuilder<Asset> assetQb = null;
		try {				
			assetQb= daoWrapper.getAssetNotDelQb(assetDao);
			if(assetQb==null)
				return null;

		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetQb.list();
	}
	
	/**
	 * Which assets count as inspectable is decided by the wrapper's query; null when it returns no
	 * builder.
	 */
	public synchronized List<Asset> getUnDeletedInspectableAssetList() {
		QueryBuilder<Asset> assetQb = null;
		try {				
			assetQb=daoWrapper.getInspectableAsset(assetDao);
			if(assetQb==null)
				return null;
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetQb.list();
	}

	// This method returns the sortedlist based on asset type name (String, AssetGroupName())
	public synchronized List<String[]> sortAssetTypes(List<String> assetTypeIds){
		// Turns type ids into pairs of an id and a label made of the type name followed by the
		// group name in parentheses, sorted by that label ignoring case. For types named pump in
		// group Water and Axle in group Truck, the result is the Axle(Truck) pair then the
		// pump(Water) pair. Ids whose type or group is not found are left out. The list is
		// re-sorted after each addition, which gives the same order as one sort at the end.
		AssetType assetType;
		AssetGroup assetGrp;
		List<String[]> assetTypeNameIds = new ArrayList<String[]>();
		try {
			for(String typeId: assetTypeIds){
				assetType = getAssetTypeById(typeId);
				// A type id that no longer resolves (re-keyed by an upload meanwhile) is skipped.
				assetGrp = assetType == null ? null : getAssetGroupById(assetType.getAssetGroupId());

				if(assetType != null && assetGrp != null ){
					String[] temp = new String[2];
					// String - Asset Type Id, 
					temp[0] = typeId;
					
					// String - Asset Type Name, Asset Group Name
					temp[1] = assetType.getAssetTypeName() + "(" + assetGrp.getAssetGroupName() + ")";
					assetTypeNameIds.add(temp);

					Comparator<String[]> nameComparator = new Comparator<String[]>() {
						// Compares labels ignoring case. Collections.sort is stable, so labels
						// that are equal ignoring case keep the order their ids had in the input.
						public int compare(String[] lhs, String[] rhs) {
						  return lhs[1].compareToIgnoreCase(rhs[1]);
						}
					};

					Collections.sort(assetTypeNameIds, nameComparator);
				}
			}
		}catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}

		return assetTypeNameIds;
	}
	
	/**
	 * Asks the wrapper for non-deleted assets of one type and returns null when it gives no
	 * builder. getAllUnDeletedAssetsListByTypeId differs only in the wrapper query it calls.
	 */
	public synchronized List<Asset> getUnDeletedAssetsListByTypeId(String typeId) {
		QueryBuilder<Asset> assetQb = null;
		try {
			assetQb=daoWrapper.getAssetNotDelByTypeIdQb(assetDao, typeId);
			if(assetQb==null)
				return null;
			
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetQb.list();
	}
	
	public synchronized List<Asset> getAllUnDeletedAssetsListByTypeId(String typeId) {
		QueryBuilder<Asset> assetQb = null;
		try {
			assetQb=daoWrapper.getAllAssetNotDelByTypeIdQb(assetDao, typeId);
			if(assetQb==null){
				return null;
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetQb.list();
	}
	
	/**
	 * Maps the localized status label to a code by comparing it with the action, fail and n/a
	 * string resources. Any other label, including the pass label, gives REPORT_PASSED; the fail
	 * label, for example, yields 1. The label must not be null.
	 */
	public synchronized List<Asset> getUnDeletedInspectedAssetsByStatus(String stAssetStatus) {
		QueryBuilder<Asset> assetQb = null;
		try {
			int assetStatus = REPORT_PASSED;
			if (stAssetStatus.equals(context.getString(R.string.action))) {
				assetStatus = REPORT_ACTION;
			} else if (stAssetStatus.equals(context.getString(R.string.fail))) {
				assetStatus = REPORT_FAILED;
			} else if (stAssetStatus.equals(context.getString(R.string.na))) {
				assetStatus = REPORT_NA;
			}
			assetQb=daoWrapper.getAssetNotDelByStatusQb(assetDao, assetStatus);
			if(assetQb==null)
				return null;
			
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetQb.list();
	}
	
	/**
	 * The to-be-uploaded getters below all follow this shape: null when the wrapper returns no
	 * builder or when a disk IO error is caught, otherwise the listed rows. What counts as pending
	 * upload is defined by the wrapper's query.
	 */
	public synchronized List<Asset> getAssetsToBeUploaded() {
		List<Asset> lsAsset = null;
		try {
			QueryBuilder<Asset> assetQb = daoWrapper.getAssetsToBeUploaded(assetDao);
			if(assetQb==null){
				return null;
			}
			lsAsset = assetQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsAsset;
	}
	
	public synchronized List<Site> getSitesToBeUploaded() {
		List<Site> lsSite = null;
		try {
			QueryBuilder<Site> siteQb = daoWrapper.getSitesToBeUploaded(siteDao);
			if(siteQb==null){
				return null;
			}
			lsSite = siteQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsSite;
	}
	
	public synchronized List<AssetGroup> getGroupsToBeUploaded() {
		List<AssetGroup> lsAsstGrp = null;
		try {
			QueryBuilder<AssetGroup> groupQb = daoWrapper.getGroupsTobeUploaded(assetGroupDao);
			if(groupQb==null){
				return null;
			}
			lsAsstGrp = groupQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsAsstGrp;
	}
	
	public synchronized List<AssetType> getTypesTobeUploaded() {
		List<AssetType> lsAsstType = null;
		try {
			QueryBuilder<AssetType> typeQb = daoWrapper.getTypesToBeUploaded(assetTypeDao);
			if(typeQb==null){
				return null;
			}
			lsAsstType = typeQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsAsstType;
	}
	
	public synchronized List<AssetMake> getMakesToBeUploaded() {
		List<AssetMake> lsAsstMake = null;
		try {
			QueryBuilder<AssetMake> makeQb = daoWrapper.getMakesToBeUploaded(assetMakeDao);
			if(makeQb==null){
				return null;
			}
			lsAsstMake = makeQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsAsstMake;
	}
	
	public synchronized List<AssetModel> getModelsToBeUploaded() {
		List<AssetModel> lsAsstModel = null;
		try {
			QueryBuilder<AssetModel> modelQb = daoWrapper.getModelsToBeUploaded(assetModelDao);
			if(modelQb==null){
				return null;
			}
			lsAsstModel = modelQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return lsAsstModel;
	}

	/**
	 * These three report and ref-data getters have no catch, so a disk IO error reaches the
	 * caller. Each returns null when the wrapper gives no builder.
	 */
	public synchronized List<RefDataTime> getAllRefDataList() {
		QueryBuilder<RefDataTime> refQb = daoWrapper.getAllRefDataEntries(refDataTimeDao);
		return refQb == null ? null: refQb.list();
	}

	public synchronized List<Report> getAllReports() {
		QueryBuilder<Report> reportQb = daoWrapper.getAllReports(reportDao);
		return reportQb == null ? null: reportQb.list();
	}
	
	public synchronized List<Report> getReportsToBeUploaded() {
		QueryBuilder<Report> reportQb = daoWrapper.getReportsToBeUploaded(reportDao);
		return reportQb == null ? null: reportQb.list();
	}
	
	/**
	 * Purges before returning. Every listed report whose asset no longer loads is deleted. Each
	 * remaining report is aged by its end date when bCompleted is true, or by its timestamp
	 * otherwise, and is deleted when that date is missing or older than the validity period. The
	 * list is then queried again, so the caller sees only the survivors. The user row holding the
	 * validity setting is found through getUserSettings, which matches on the preference user
	 * name.
	 */
	public synchronized List<Report> getReportsByStatus(boolean bCompleted) {
		List<Report> reports = null;
		QueryBuilder<Report> reportQb = daoWrapper.getReports(reportDao, bCompleted);
		try {
			int iNoOfWeeksValid = 1;
			SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date currentDate = null;
			try {
				// Formatting and then reparsing through the UTC formatter yields the current
				// instant, because the pattern keeps milliseconds and the offset.
				currentDate = utcFormatter.parse(utcFormatter.format(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Date reportDate = null;
			if (reportQb != null) {
				reports = reportQb.list();
				if (reports != null) {
					if (reports.size() > 0) {
						String orgId = getOrgIdFromPrefs();
						String userName = getUserNameFromPrefs();
						User user = getUserSettings(userName, orgId);
						if ((user != null) && (user.getReportDaysValidity() != null) && !user.getReportDaysValidity().isEmpty()) {
							// The setting is read as a count of weeks and must be an integer
							// string; when it is absent or empty, the default of one week stays.
							iNoOfWeeksValid = Integer.parseInt(user.getReportDaysValidity());
						}

						// Seconds in the window are weeks × 7 × 24 × 3600, so 2 weeks give
						// 1,209,600 seconds. The product is computed in int before widening to
						// long, so it stays exact only up to 3550 weeks.
						long reportValidity = (iNoOfWeeksValid * 24 * 3600 * 7);

						for (Report report : reports) {
							String stAssetId = report.getAssetId();
							// Reports whose asset is gone are deleted outright, before any age
							// check.
							if (getAssetById(stAssetId) == null) {
								reportDao.delete(report);
								continue;
							}
							if (true == bCompleted)
								reportDate = report.getEndDate();
							else if (!bCompleted)
								reportDate = report.getTimeStamp();

							boolean bReportDelete = false;
							if (reportDate != null) {
								// Milliseconds are divided down to whole seconds to compare with
								// reportValidity. A report exactly at the limit is kept, since the
								// test is strictly greater.
								long timeDifference = (currentDate.getTime() - reportDate.getTime()) / 1000; // in seconds
								if (timeDifference > reportValidity) {
									bReportDelete = true;
								}
							} else {
								bReportDelete = true;
							}
							if (bReportDelete){
								reportDao.delete(report);
							}
						}
						// The in-memory list still holds the deleted reports, so it is cleared and
						// re-read. If the second builder is null, the cleared, empty list is
						// returned.
						reports.clear();
						QueryBuilder<Report> reportQb1 = daoWrapper.getReports(reportDao, bCompleted);
						if (reportQb1 != null) {
							reports = reportQb1.list();
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}

		return reports;
	}	
	
	/**
	 * Relation query on the asset id; there is no catch, so a disk IO error reaches the caller.
	 */
	public synchronized List<AssetFieldValue> getAssetFieldValues(String assetId) {
		return assetFieldValueDao._queryAsset_AssetFieldValueList(assetId);
	}

	public synchronized List<StaticAssetFieldValue> getStaticAssetFieldValues(String assetId) {
		return staticAssetFieldValueDao._queryAsset_StaticAssetFieldValueList(assetId);
	}

	/**
	 * Takes the first row for the server field id and ignores any others sharing it. Returns null
	 * when nothing matches or the wrapper gives no builder.
	 */
	public synchronized AssetField getAssetField(String fieldId) {
		AssetField field = null;
		QueryBuilder<AssetField> fieldQb = daoWrapper.getAssetField(assetFieldDao, fieldId);
		if (fieldQb != null) {
			List<AssetField> fldList = fieldQb.list();
			if (fldList != null && fldList.size() > 0) {
				field = fldList.get(0);
			}
		}
		return field;
	}

	/**
	 * A null local id marks a value that was never stored, so it is inserted and greenDAO assigns
	 * the key; a value with an id overwrites its row. A null or empty list does nothing.
	 */
	public synchronized void pushAssetFieldValues(ArrayList<AssetFieldValue> fldValues) {
		try {
			if(fldValues!=null){
				if((fldValues!=null)&&(fldValues.size()>0)){
					for (AssetFieldValue assetFieldValue : fldValues) {
						if(assetFieldValue.getId()==null)
							assetFieldValueDao.insert(assetFieldValue);
						else
							assetFieldValueDao.update(assetFieldValue);
					}
				}	
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	public synchronized AssetFieldOption getAssetFieldOption(String optionId) {
		AssetFieldOption option = null;
		QueryBuilder<AssetFieldOption> fldOptionQb = daoWrapper.getAssetFieldOption(assetFieldOptionDao, optionId);
		if (fldOptionQb != null) {
			List<AssetFieldOption> fldOptList = fldOptionQb.list();
			if (fldOptList != null && fldOptList.size() > 0) {
				option = fldOptList.get(0);
			}
		}
		return option;
	}
	
	/**
	 * The organization id and user name from preferences replace whatever the report carried, so
	 * the report is saved under the login held in preferences.
	 */
	public synchronized void insertReport(Report report) {
		try {
			report.setOrganizationId(getOrgIdFromPrefs());
			report.setUserName(getUserNameFromPrefs());

			reportDao.insert(report);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Re-keys a report from its temporary id to the server id. A copy with the new id replaces the
	 * stored row, then each field value that pointed at the temporary id is pointed at the new
	 * one. Attachments hang off field value row ids, not report ids, so they need no change.
	 * Nothing happens when the temporary id is not stored.
	 */
	public synchronized void updateReportId(String tempReportUID, String newReportId){
		try {			
			Report tempReport = reportDao.load(tempReportUID);			
			if(tempReport!=null){				
				Report newReport = new Report(tempReport);
				newReport.setReportId(newReportId);								
				reportDao.delete(tempReport);				
				reportDao.insert(newReport);

				// Report field value
				List<ReportFieldValue> reportFldValues = reportFieldValueDao._queryReport_ReportFieldValueList(tempReportUID);
				if ((reportFldValues != null) && (reportFldValues.size() > 0)) {
					for (ReportFieldValue fldValue: reportFldValues) {
						fldValue.setReportId(newReportId);
						reportFieldValueDao.update(fldValue);
					}  
				}
			}
				
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	/**
	 * Stores the sync date as the report's end date; getReportsByStatus ages completed reports by
	 * this same field.
	 */
	public synchronized void updateReportSyncDate(String stReportUID, Date lastUpdatedDate) {
		try {			
			Report report = reportDao.load(stReportUID);
			if (report != null) {
				report.setEndDate(lastUpdatedDate);
				reportDao.update(report);
			}

		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Sets the report's syncStatus to the given SYNC_STATUS value; an unknown report id is ignored
	 * after the log line.
	 */
	public synchronized void updateReportSyncStatus(int syncStatus, String reportId){
		Log.i("Uploade status -+ ", "Report ID " + reportId + "  Status ID - " +  syncStatus);
		try { 
			Report report = reportDao.load(reportId);	
			if (report != null) {
				report.setSyncStatus(syncStatus);
				reportDao.update(report);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Removes each field value of the report together with the attachments linked to it. Then,
	 * through the report's template, it deletes the attachments matched by each template field id,
	 * and finally the report itself. That field-id match is not limited to this report, so
	 * attachments with those field ids under other reports are removed too. The field value list
	 * must not be null.
	 */
	public synchronized void deleteReport(String reportId, String templateVersion) {
		try {
			List<ReportFieldValue> fldValues =  reportFieldValueDao._queryReport_ReportFieldValueList(reportId);			
			for (ReportFieldValue reportFieldValue: fldValues) {				
				reportFieldValueDao.delete(reportFieldValue);				
				List<Attachment> atts = attachmentDao._queryReportFieldValue_AttachmentList(reportFieldValue.getId());				
				if ((atts != null) && (atts.size() > 0)) {
					for (Attachment attachment: atts) {
						attachmentDao.delete(attachment);
					}
				}
			}
			Report report = reportDao.load(reportId);
			if (report != null) {
				// The report's templateId is used as the local template row key here; the
				// template's server id and the given version then select its fields.
				AssetFieldTemplate fldtemplate = assetFieldTemplateDao.load(report.getTemplateId());			
				List<AssetField> flds = getFieldsByTemplateId(fldtemplate.getTemplateId(), templateVersion);
				if ((flds != null) && (flds.size() > 0)) {
					for (AssetField assetField: flds) {
						QueryBuilder<Attachment> attQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, assetField.getAssetFieldId());
						if (attQb != null) {
							List<Attachment> attList = attQb.list();
							if ((attList != null) && (attList.size() > 0)) {
								for (Attachment attachment: attList) {
									attachmentDao.delete(attachment);
								}
							}
						}
					}		
				}
				reportDao.delete(report);
			}

		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Derives the report status from its field values. Only fields whose format is SELECT count,
	 * and each stored value is an option id resolved to the option name. FAIL ends the scan at
	 * once and wins; otherwise any ACTION gives REPORT_ACTION; otherwise the status is
	 * REPORT_PASSED. For example, options PASS, ACTION, FAIL give REPORT_FAILED, and PASS, ACTION
	 * give REPORT_ACTION. With no field values the stored status is left unchanged, but the report
	 * is still written.
	 */
	public synchronized void updateReport(Report report) {
		try {
			List<ReportFieldValue> fldValuesList = reportFieldValueDao._queryReport_ReportFieldValueList(report.getReportId());
			if (fldValuesList != null && fldValuesList.size() > 0) {
				boolean bFailPresent = false;
				boolean bActionPresent = false;
				int reportStatus = REPORT_PASSED;
				for (ReportFieldValue reportFieldValue: fldValuesList) {
					String fldId = reportFieldValue.getFieldId();
					if (fldId == null) { 
						continue;
					}
					AssetField field = getAssetField(fldId);
					if (field != null) {
						if (field.getFormat().equalsIgnoreCase("SELECT")) {
							String fldValue = reportFieldValue.getFieldValue();
							if (fldValue != null) {
								AssetFieldOption fldOption = getAssetFieldOption(fldValue);
								if (fldOption != null) {
									if (fldOption.getOptionName().equalsIgnoreCase("FAIL")) {
										bFailPresent = true;
										break;
									}
									if (fldOption.getOptionName().equalsIgnoreCase("ACTION")) {
										bActionPresent = true;
									}
								}
							}
						}
					}
				}

				if (bFailPresent) { 
					reportStatus = REPORT_FAILED;
				} else if (bActionPresent) { 
					reportStatus = REPORT_ACTION;
				}
				report.setReportStatus(reportStatus);

				// Set the asset condition once the report is no longer incomplete.
				if ( (report.getReportId() != null) && ( report.getSyncStatus() != SYNC_STATUS_INCOMPLETE)) {
					String assetId = report.getAssetId();
					Asset asset = assetDao.load(assetId);
					if (asset != null) {
						asset.setAssetCondition(reportStatus);
						assetDao.update(asset);
					}
				}
			}
			// Written whether or not a status was derived above.
			daoWrapper.updateReport(reportDao, report);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	/**
	 * Null for a null id or an unknown report.
	 */
	public synchronized String getReportSummary(String reportId) {
		String summary = null;
		if (reportId != null) {
			Report report = reportDao.load(reportId);
			if (report != null) {
				summary = report.getSummary();	
			}
		}
		return summary;
	}
	
	public synchronized Report getReportById(String reportId) {
		Report report = null;
		if (reportId != null) {
			report = reportDao.load(reportId);
		}
		return report;
	}
	
	/**
	 * -1 stands for a null id; otherwise the stored status of the loaded report is returned.
	 */
	public synchronized int getReportStatus(String reportId) {
		int reportStatus = -1;
		if (reportId != null) {
			Report report = reportDao.load(reportId);
			reportStatus = report.getReportStatus();	
		}
		return reportStatus;
	}
	
	public synchronized List<ReportFieldValue> getReportFieldValues(String reportId) {
		return reportFieldValueDao._queryReport_ReportFieldValueList(reportId);
	}

	/**
	 * Pairs each incoming value with its stored row by field id and report id, copies the incoming
	 * fieldValueId onto the stored object and collects it. Nothing is written to the database
	 * here; the change lives on the returned objects, which are the session's cached instances.
	 * Inputs with no stored row are left out of the result.
	 */
	public synchronized List<ReportFieldValue> updateReportFieldValues(ArrayList<ReportFieldValue> fldValues) {
		List<ReportFieldValue> reqFldValues = new ArrayList<ReportFieldValue>();
		try{
			for (ReportFieldValue fldValue : fldValues) {
				long id = daoWrapper.getReportFieldValue(reportFieldValueDao, fldValue.getFieldId(), fldValue.getReportId());
				if (id != -1) {
					ReportFieldValue tempFldValue = reportFieldValueDao.load(id);
					tempFldValue.setFieldValueId(fldValue.getFieldValueId());
					reqFldValues.add(tempFldValue);
				}
			}	
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return reqFldValues;
	}
	
	/**
	 * A null id means the value is new: insert returns its row id, and every attachment carrying
	 * the same field id is linked to that row. An existing value is updated, and the same
	 * relinking uses its id. The relink matches by field id alone, so attachments of other reports
	 * with that field id are moved to this value as well.
	 */
	public synchronized void pushReportFieldValues(ArrayList<ReportFieldValue> fldValues) {
		try{
			for (ReportFieldValue fldValue : fldValues) {
				if (fldValue.getId() == null) {
					// first time insert
					long id = reportFieldValueDao.insert(fldValue);
					QueryBuilder<Attachment> attQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, fldValue.getFieldId());
					if (attQb != null) {
						List<Attachment> atts = attQb.list();
						if ((atts != null) && (atts.size() > 0)) {
							for (Attachment attachment : atts) {
								attachment.setReportFieldValueId(id);
								attachmentDao.update(attachment);
							}
						}
					} 
				} else {
					// update
					reportFieldValueDao.update(fldValue);
					QueryBuilder<Attachment> attQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, fldValue.getFieldId());
					if (attQb != null) {
						List<Attachment> atts = attQb.list();
						if ((atts != null) && (atts.size() > 0)) {
							for (Attachment attachment : atts) {	
								attachment.setReportFieldValueId(fldValue.getId());									
								attachmentDao.update(attachment);
							}
						}
					} 
				}
			}	
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * A null id inserts; otherwise the row with that id is updated. The list must not be null.
	 */
	public synchronized void pushReportFldAttachement(ArrayList<Attachment> attachements) {
		try{
			for (Attachment attachment : attachements) {
				if (attachment.getId() == null) {
					attachmentDao.insert(attachment);
				} else {
					attachmentDao.update(attachment);
				}
			}	
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
	}
	
	/**
	 * A fldValueId of -1 means no field value is stored yet, so attachments are found by field id.
	 * Otherwise those linked to the value are used, falling back to the field-id match when none
	 * are linked. Returns null only if the chosen builder is null.
	 */
	public synchronized List<Attachment> getReportAttachments(long fldValueId, String fieldId) {
		List <Attachment> attsList;
		daoWrapper.getAttachmentsWithFielId(attachmentDao, fieldId);		
		QueryBuilder<Attachment> attsQb;
		
		if (fldValueId == -1) {
			attsQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, fieldId);			
		} else {
			attsQb = daoWrapper.getAttachmentsWithFieldValueId(attachmentDao, fldValueId);
			if (attsQb.list().size() == 0) {
				attsQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, fieldId);
			}
		}
		attsList = attsQb == null ? null : attsQb.list();
		return attsList;
	}
	
	/**
	 * Field ids of "-1" are skipped. For each other id, every attachment with that field id is
	 * deleted through the overload below, where -1 selects the field-id match.
	 */
	public synchronized void deleteReportAttachment(ArrayList<String> fieldIds, String reportId) {
			try{
				for(int i=0;i<fieldIds.size();i++){
					String fieldId = fieldIds.get(i);
					if(!fieldId.equals("-1")){
						long fldValId = -1;
						deleteReportAttachment(fldValId,fieldId);
					}
				}
					

			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
	}
	
	/**
	 * -1 selects the attachments matching the field id; any other value selects those linked to
	 * that field value row. The matched rows are deleted one by one.
	 */
	public synchronized void deleteReportAttachment(long fldValueId, String fieldId) {
		List <Attachment> attsList;
			try{
					if(fldValueId==-1){						
						QueryBuilder<Attachment> attsQb = daoWrapper.getAttachmentsWithFielId(attachmentDao, fieldId);							
						attsList=attsQb.list();
						
					}else{
						attsList = attachmentDao._queryReportFieldValue_AttachmentList(fldValueId);	
					}
					if ((attsList != null) && (attsList.size() > 0)) {
						for (Attachment attachment: attsList) {
							attachmentDao.delete(attachment);
						}
					}							

			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
	}

	/**
	 * Copies a report under a new temporary id formed from "TEMP_REPORT_" and the current
	 * milliseconds. The copy has no end date, status SYNC_STATUS_INCOMPLETE, and a start date and
	 * timestamp set to now. Each field value is copied under the new id, and each of its
	 * attachments is inserted as a new row linked to the copied value. The report row is inserted
	 * last. Returns the new id, or null when reportId is null or not stored.
	 */
	public synchronized String cloneReport(String reportId) {
		String stTempReportId = null;
		if(reportId!=null){
			try {			
				Report report = reportDao.load(reportId);
				if (report != null) {
					SimpleDateFormat lv_formatter =  new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					lv_formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date = new Date();
					String  lv_dateFormateInUTC = lv_formatter.format(date);
					stTempReportId = "TEMP_REPORT_" + new Date().getTime();
					Report newReport = new Report(report);
					newReport.setEndDate(null);
					newReport.setReportId(stTempReportId);
					newReport.setSummary(report.getSummary());
					newReport.setSyncStatus(SYNC_STATUS_INCOMPLETE);
					try{
						// The format-then-parse round trip through the UTC formatter gives the
						// current instant to the millisecond; if parsing fails, both dates are
						// stored as null.
						newReport.setStartDate(lv_formatter.parse(lv_dateFormateInUTC));
						newReport.setTimeStamp(lv_formatter.parse(lv_dateFormateInUTC));
					}catch(ParseException exp){
						newReport.setStartDate(null);
						newReport.setTimeStamp(null);
						exp.printStackTrace();
					}					

					List<ReportFieldValue> reportFldValues = getReportFieldValues(reportId);
					for (ReportFieldValue reportFieldValue : reportFldValues) {
						ReportFieldValue newFldValue = new ReportFieldValue(reportFieldValue);						
						newFldValue.setReportId(stTempReportId);
						reportFieldValueDao.insert(newFldValue);
						
						 ArrayList<Attachment> lstAttachments =new ArrayList<Attachment>(reportFieldValue.getAttachmentList());						 
							if ((lstAttachments != null) && (lstAttachments.size() > 0) ) {
								Iterator<Attachment> iter = lstAttachments.iterator();	
								while(iter.hasNext()) {		
									Attachment source = iter.next();	
									// A new object gets the new key, so the loaded one, which the session
									// shares with the source report, keeps its id and field value.
									Attachment attachment = new Attachment(null, source.getImagePath(), source.getComments(), source.getFieldId(), null);
									// The copied value was inserted above, so this reads the key
									// that insert assigned.
									attachment.setReportFieldValueId(newFldValue.getId());
									attachmentDao.insert(attachment);
								}
							}
					}
					reportDao.insert(newReport);
				}
			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
		}
		return stTempReportId;
	}

	/**
	 * Takes the first report the wrapper's asset query returns, so that query's ordering decides
	 * which report counts as latest. When this first report has no end date, null is returned
	 * rather than an older report.
	 */
	public synchronized Report getAssetLastInspectedReport(String assetId) {
		Report lastInspectedReport = null;
		QueryBuilder<Report> reportQb = daoWrapper.getReportsWithAssetId(reportDao, assetId);
		if (reportQb != null) {
			List<Report> reportList = reportQb.list();
			if (reportList != null && reportList.size() > 0) {
				Date latestInspectedTime = reportList.get(0).getEndDate();
				lastInspectedReport = reportList.get(0);
				if (latestInspectedTime == null) {
					lastInspectedReport = null;
				}
			}
		}
		return lastInspectedReport;
	}

	/**
	 * Besides the insert, saves the group's image name in default shared preferences, keyed by the
	 * group name, so a later group with the same name replaces that entry. The preference write
	 * happens before the insert and stays even if the insert fails.
	 */
	public synchronized long insertGroup(AssetGroup group) {
		long lAssetGrpId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			group.setOrganizationId(orgId);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(group.getAssetGroupName(), group.getAssetGroupImageName() );
			editor.commit();
			lAssetGrpId = assetGroupDao.insert(group);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	

		return lAssetGrpId;
	}
	
	/**
	 * insertType, insertMake and insertModel share this flow: stamp the organization id from
	 * preferences, insert, and return the row id, or -1 after a disk IO error.
	 */
	public synchronized long insertType(AssetType type) {
		long lTypeId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			type.setOrganizationId(orgId);
			lTypeId = assetTypeDao.insert(type);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	

		return lTypeId;
	}
	
	public synchronized long insertMake(AssetMake make) {
		long lMakeId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			make.setOrganizationId(orgId);
			lMakeId = assetMakeDao.insert(make);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	

		return lMakeId;
	}
	
	public synchronized long insertModel(AssetModel model) {
		long lModelId = -1;

		try {
			String orgId = getOrgIdFromPrefs();
			model.setOrganizationId(orgId);
			lModelId = assetModelDao.insert(model);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	

		return lModelId;
	}
	
	/**
	 * Deletes by primary key only; types that refer to the group are left in place, and a null id
	 * is ignored. The delete methods below work the same way for their own tables.
	 */
	public synchronized void deleteGroup(String groupId) {
		if (groupId != null) {
			try {
				assetGroupDao.deleteByKey(groupId);
			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
		}
	}
	
	public synchronized void deleteType(String typeId) {
		if (typeId != null) {
			try {
				assetTypeDao.deleteByKey(typeId);
			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
		}
	}
	
	public synchronized void deleteMake(String makeId) {
		if (makeId != null) {
			try {
				assetMakeDao.deleteByKey(makeId);
			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
		}
	}
	
	public synchronized void deleteModel(String modelId) {
		if (modelId != null) {
			try {
				assetModelDao.deleteByKey(modelId);
			} catch (SQLiteDiskIOException ex) {
				Log.i(TAG, ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns the groups of the organization id stored in preferences; clearTables uses this to
	 * decide what to remove.
	 */
	public synchronized List<AssetGroup> getAllGroupList() {
		String orgId = getOrgIdFromPrefs();
		List<AssetGroup> groupList = null;
		try {
			groupList = assetGroupDao._queryOrganization_AssetGroupList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return groupList;
	}
	
	public synchronized List<AssetType> getAllTypeList() {
		List<AssetType> typeList = null;
		try {
			String orgId = getOrgIdFromPrefs();
			typeList = assetTypeDao._queryOrganization_AssetTypeList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return typeList;
	}
	
	/**
	 * The group is found by name, ignoring case, and its types then come from the wrapper's
	 * group-id query; null when no group matches.
	 */
	public synchronized List<AssetType> getAllTypeListByGroupName(String groupName) {
		List<AssetType> list = null;
		
		try {
			AssetGroup assetGroup = this.getAssetGroupByName(groupName);
			
			if(assetGroup != null)
			{
				QueryBuilder<AssetType> typeQb = daoWrapper.getAssetTypeByGroupIdQb(assetTypeDao, assetGroup.getAssetGroupId());
				if (typeQb != null) {
					list = typeQb.list();
				}
			}
			
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		
		return list;
	}
	
	public synchronized List<AssetModel> getAllModelList() {
		String orgId = getOrgIdFromPrefs();
		List<AssetModel> modelList = null;
		try {
			modelList = assetModelDao._queryOrganization_AssetModelList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return modelList;
	}
	
	public synchronized List<AssetMake> getAllMakeList() {
		String orgId = getOrgIdFromPrefs();
		List<AssetMake> makeList = null;
		try {
			makeList = assetMakeDao._queryOrganization_AssetMakeList(orgId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return makeList;
	}
	
	/**
	 * Returns the models of the make through the relation query; null when a disk IO error is
	 * caught.
	 */
	public synchronized List<AssetModel> getModelListByMakeId(String makeId) {
		List<AssetModel> modelList = null;
		try { 
			modelList = assetModelDao._queryAssetMake_AssetModelList(makeId);
			if (modelList == null) {
				return null;
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return modelList;
	} 
	
	public synchronized List<AssetModel> getModelListByTypeId(String typeId) {
		List<AssetModel> modelList = null;
		try {
			modelList = assetModelDao._queryAssetType_AssetModelList(typeId);
			if (modelList == null) {
				return null;
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return modelList;
	} 
	
	/**
	 * Collects the distinct makes used by the type's models, in the order their ids first appear;
	 * models with make ids m1, m2, m1 give makes m1 then m2. An id is remembered even when its
	 * make does not load, so it is skipped rather than retried. With no models the list is empty.
	 */
	public synchronized ArrayList<AssetMake> getMakeListByTypeId(String typeId) {
		ArrayList<AssetMake> makeList = new ArrayList<AssetMake>();
		try {
			List<AssetModel> modelList = assetModelDao._queryAssetType_AssetModelList(typeId);
			AssetMake tempMake;
			boolean bExists = false;
			Vector<String> makeIds = new Vector<String>();
			String makeId;
			for (int i = 0; i < modelList.size(); i++) {
				makeId = modelList.get(i).getAssetMakeId();
				if (makeIds.size() != 0) {
					bExists = false;
					for (int j = 0; j < makeIds.size(); j++) {
						if (makeIds.get(j).equals(makeId)) {
							bExists = true;
							break;
						}
					}
					if (!bExists) {
						makeIds.add(makeId);
						tempMake = assetMakeDao.load(makeId);
						if (tempMake != null) {
							makeList.add(assetMakeDao.load(makeId));
						} 
					}
				} else {
					tempMake = assetMakeDao.load(makeId);
					makeIds.add(makeId);
					if (tempMake != null) {
						makeList.add(assetMakeDao.load(makeId));
					} 
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return makeList;
	} 
	
	/**
	 * Returns the models for the type and make pair with placeholder rows left out. When none
	 * exist, a placeholder model named DUMMY_MODEL_NAME with id "DUMMY_MODEL_" plus the current
	 * milliseconds is inserted. It links the make to the type, so getMakeListByTypeId, which works
	 * from models, lists the make. The placeholder is not in lsTemp, so that call still returns an
	 * empty list. Returns null when the wrapper gives no builder.
	 */
	public synchronized List<AssetModel> getModelListByMakeAndTypeId(String typeId, String makeId) {
		List<AssetModel> lsModel = new ArrayList<AssetModel>();
		List<AssetModel> lsTemp = null;
		try {
			QueryBuilder<AssetModel> modelQb = daoWrapper.getModelListByMakeAndTypeId(assetModelDao, typeId, makeId);
			if( modelQb == null){
				return null;
			}
			lsTemp = modelQb.list();
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		
		if((lsTemp != null) && (lsTemp.size() == 0)) {
			String tempModelId = "DUMMY_MODEL_" + new Date().getTime();		
			AssetModel model = new AssetModel();
			model.setAssetMakeId(makeId);
			model.setAssetModelId(tempModelId);
			model.setAssetModelName(DUMMY_MODEL_NAME);
			model.setAssetTypeId(typeId);
			this.insertModel(model);
		}
		
		for (AssetModel assetModel: lsTemp) {
			// An exact comparison against the placeholder name, which hides every row carrying
			// that name.
			if (!(assetModel.getAssetModelName().equals(DUMMY_MODEL_NAME))) {
				lsModel.add(assetModel);
			}
		}
		return lsModel;
	} 
	
	/**
	 * A plain load by key that returns null when absent; unlike its neighbours it is not
	 * synchronized.
	 */
	public AssetMake getAssetMakeById(String makeId) {
		AssetMake assetMake = null;
		try {
			assetMake = assetMakeDao.load(makeId);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return assetMake;
	}
	
	/**
	 * A case-insensitive name match across all makes, where the last match wins; pushMakesToDb
	 * uses it to pair a local make with a server one.
	 */
	public synchronized AssetMake getAssetMakeByName(String makeName) {
		AssetMake reqMake = null;

		try {									
			QueryBuilder<AssetMake> makeQb = daoWrapper.getAssetMakeByName(assetMakeDao, makeName);
			if (makeQb != null) {
				List<AssetMake> makeList = makeQb.list();
				if (makeList != null && makeList.size() > 0) {
					for (AssetMake assetMake:makeList) {
						if (assetMake.getAssetMakeName().equalsIgnoreCase(makeName)) {
							reqMake = assetMake;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqMake;
	}

	/**
	 * Delegates the key lookup to the wrapper; sortAssetTypes uses this and skips ids that return
	 * null.
	 */
	public synchronized AssetType getAssetTypeById(String typeId) {
		return daoWrapper.getAssetTypeById(assetTypeDao, typeId);
	}
	
	/**
	 * Narrowed to one group by the wrapper's query, then matched by name ignoring case, with the
	 * last match winning.
	 */
	public synchronized AssetType getAssetTypeByName(String typeName, String groupId) {
		AssetType reqType = null;

		try {									
			QueryBuilder<AssetType> typeQb = daoWrapper.getAssetTypeByName(assetTypeDao, typeName, groupId);
			if (typeQb != null) {
				List<AssetType> typeList = typeQb.list();
				if (typeList != null && typeList.size() > 0) {
					for (AssetType assetType:typeList) {
						if (assetType.getAssetTypeName().equalsIgnoreCase(typeName)) {
							reqType = assetType;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqType;
	}

	public synchronized AssetModel getAssetModelById(String modelId) {
		return assetModelDao.load(modelId);
	}
	
	/**
	 * Narrowed to one make and type by the wrapper's query, then matched by name ignoring case,
	 * with the last match winning.
	 */
	public synchronized AssetModel getAssetModelByName(String modelName, String makeId, String typeId) {
		AssetModel reqModel = null;

		try {									
			QueryBuilder<AssetModel> modelQb = daoWrapper.getAssetModelByName(assetModelDao, modelName, makeId, typeId);
			if (modelQb != null) {
				List<AssetModel> modelList = modelQb.list();
				if (modelList != null && modelList.size() > 0) {
					for (AssetModel assetModel:modelList) {
						if (assetModel.getAssetModelName().equalsIgnoreCase(modelName)) {
							reqModel = assetModel;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqModel;
	}
	
	public synchronized AssetGroup getAssetGroupById(String groupId) {
		return assetGroupDao.load(groupId);
	}
	
	public synchronized AssetGroup getAssetGroupByName(String groupName) {
		AssetGroup reqGroup = null;

		try {									
			QueryBuilder<AssetGroup> groupQb = daoWrapper.getAssetGroupByName(assetGroupDao, groupName);
			if (groupQb != null) {
				List<AssetGroup> groupList = groupQb.list();
				if (groupList != null && groupList.size() > 0) {
					for (AssetGroup assetGroup:groupList) {
						if (assetGroup.getAssetGroupName().equalsIgnoreCase(groupName)) {
							reqGroup = assetGroup;
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return reqGroup;
	}
	
	/**
	 * While the first-sync flag is set, the whole list goes in with one batched insertInTx and no
	 * check for existing rows. Otherwise each group is loaded by its server id and then inserted
	 * or updated. Either way the group timestamp is refreshed only if no disk IO error was thrown
	 * before it.
	 */
	public synchronized void pushGroupsToDb(ArrayList<AssetGroup> groupList) {
		try {
			if (getIsFirstSync(context)) {
				assetGroupDao.insertInTx(groupList);	
			} else {
    			AssetGroup assetGroup;
    			AssetGroup tempGroup;
    			for (int i = 0; i < groupList.size(); i++) {
    				assetGroup = groupList.get(i);
    				tempGroup = assetGroupDao.load(assetGroup.getAssetGroupId());
    				if (tempGroup == null) {
    					assetGroupDao.insert(assetGroup);
    				} else {
    					assetGroupDao.update(assetGroup);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_ASSETGROUP);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	public synchronized void pushTypesToDb(ArrayList<AssetType> typeList) {
		try {
			if (getIsFirstSync(context)) {
				assetTypeDao.insertInTx(typeList);	
			} else {
				AssetType mType;
				AssetType tempType;
    			for (int i = 0; i < typeList.size(); i++) {
    				mType = typeList.get(i);
    				tempType = assetTypeDao.load(mType.getAssetTypeId());
    				// An unknown server id may still belong to a type created locally under a
    				// temporary id. The name is looked up within the same group, and a match is
    				// re-keyed by updateType, which also repoints models and assets, before the
    				// server copy overwrites it. For example, a local type TEMP named Pump in
    				// group G and a server type S1 named Pump in G: TEMP becomes S1 and then takes
    				// the server fields.
    				if (tempType == null) {
    					if (mType.getAssetGroupId() != null) {
    						tempType = getAssetTypeByName(mType.getAssetTypeName(), mType.getAssetGroupId());
    					}
    					if (tempType == null) {
    						assetTypeDao.insert(mType);
    					} else {
    						updateType(tempType.getAssetTypeId(), mType.getAssetTypeId());
    						assetTypeDao.update(mType);
    					}
    				} else {
    					assetTypeDao.update(mType);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_ASSETTYPE);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}	
	}
	
	public synchronized void pushMakesToDb(ArrayList<AssetMake> makeList) {
		try {
			if (getIsFirstSync(context)) {
				assetMakeDao.insertInTx(makeList);	
			} else {
    			AssetMake mMake;
    			AssetMake tempMake;
    			for (int i = 0; i < makeList.size(); i++) {
    				mMake = makeList.get(i);
    				tempMake = assetMakeDao.load(mMake.getAssetMakeId());
    				// For makes the name fallback is not scoped, so any make with the same name,
    				// ignoring case, is re-keyed to the server id through updateMake before the
    				// server copy is written.
    				if (tempMake == null) {
    					tempMake = getAssetMakeByName(mMake.getAssetMakeName());
    					if (tempMake == null) {
    						assetMakeDao.insert(mMake);
    					} else {
    						updateMake(tempMake.getAssetMakeId(), mMake.getAssetMakeId());
    						assetMakeDao.update(mMake);
    					}
    				} else {
    					assetMakeDao.update(mMake);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_ASSETMAKE);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	public synchronized void pushModelsToDb(ArrayList<AssetModel> modelList) {
		try {
			if (getIsFirstSync(context)) {
				assetModelDao.insertInTx(modelList);	
			} else {
				AssetModel mModel;
				AssetModel tempModel;
    			for (int i = 0; i < modelList.size(); i++) {
    				mModel = modelList.get(i);
    				tempModel = assetModelDao.load(mModel.getAssetModelId());
    				if (tempModel == null) {
    					// The name fallback applies only when the incoming model has both a make
    					// id and a type id; without them, an unknown id is always inserted as a
    					// new row.
    					if ((mModel.getAssetMakeId() != null) && (mModel.getAssetTypeId() != null)) {
    						tempModel = getAssetModelByName(mModel.getAssetModelName(), mModel.getAssetMakeId(), mModel.getAssetTypeId());
    					}						
    					if (tempModel == null) {
    						assetModelDao.insert(mModel);
    					} else {
    						updateModel(tempModel.getAssetModelId(), mModel.getAssetModelId());
    						assetModelDao.update(mModel);
    					}
    				} else {
    					assetModelDao.update(mModel);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_ASSETMODEL);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
	}
	
	/**
	 * Each listed asset is deleted only when a row with its id is stored; unknown ids are skipped.
	 */
	public synchronized void deleteAssets(ArrayList<Asset> lstAssets) {
		try {
			Asset mAsset;
			Asset tempAsset;
			for (int i = 0; i < lstAssets.size(); i++) {
				mAsset = lstAssets.get(i);
				tempAsset = assetDao.load(mAsset.getAssetId());
				if((tempAsset!=null)&&(tempAsset.getAssetId().equals(mAsset.getAssetId()))){
					assetDao.delete(tempAsset);
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	// Push assets to DB.
	public synchronized void pushAssetsToDB(ArrayList<Asset> lstAssets) {
		// Same strategy as the reference-data push methods: a bulk insert on first sync; otherwise
		// a match by server id, then by name ignoring case across all assets. A name match is
		// re-keyed by updateAsset, which also moves field values and reports, before the server
		// row is written through the wrapper.
		try {
			if (getIsFirstSync(context)) {
				assetDao.insertInTx(lstAssets);	
			} else {
				Asset mAsset;
				Asset tempAsset;
				for (int i = 0; i < lstAssets.size(); i++) {
					mAsset = lstAssets.get(i);
					tempAsset = assetDao.load(mAsset.getAssetId());
					if (tempAsset == null) {
						tempAsset = getAssetByName(mAsset.getAssetName());
						if (tempAsset == null) {
							assetDao.insert(mAsset);
						} else {
							updateAsset(tempAsset.getAssetId(), mAsset.getAssetId());
							daoWrapper.updateAsset(assetDao, mAsset);
						}
					} else {
						daoWrapper.updateAsset(assetDao, mAsset);
					}
				}
			}
			updateRefDataTime(REF_DATA_TYPE_ASSET);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	// Push sites to DB.
	public void pushSitesToDB(ArrayList<Site> lstSites) {
		// Follows pushAssetsToDB for sites, with updateSite doing the re-key. It is not declared
		// synchronized; only the synchronized methods it calls take the instance lock.
		try {
			if (getIsFirstSync(context)) {
				siteDao.insertInTx(lstSites);	
			} else {
				Site mSite;
				Site tempSite;
    			for (int i = 0; i < lstSites.size(); i++) {
    				mSite = lstSites.get(i);
    				tempSite = siteDao.load(mSite.getSiteId());
    				if (tempSite == null) {
    					tempSite = getSiteByName(mSite.getSiteName());
    					if (tempSite == null) {
    						siteDao.insert(mSite);
    					} else {
    						// updateSite re-keys only when the local site has a begin date;
    						// without one, the local row keeps its temporary id.
    						updateSite(tempSite.getSiteId(), mSite.getSiteId());
    						daoWrapper.updateSite(siteDao, mSite);
    					}
    				} else {
    					daoWrapper.updateSite(siteDao, mSite);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_SITE);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
	}
	
	/**
	 * Passes "true" and the template type to the wrapper's generic-template query and returns the
	 * first result's server id and version. Returns null when there is no builder, no template, or
	 * a disk IO error.
	 */
	public synchronized String[] getDefaultTemplateId(String stTemplateType) {
		try {
			String[] templateInfo = null;
			QueryBuilder<AssetFieldTemplate> asstFldTemplateQb = daoWrapper.getGenericFldTemplate(assetFieldTemplateDao, "true", stTemplateType);
			if (asstFldTemplateQb == null) {				
				return null;
			} else {
				templateInfo = new String[2];		
				List<AssetFieldTemplate> fldTemplateList = asstFldTemplateQb.list();			
				if ((fldTemplateList != null) && (fldTemplateList.size() > 0)) {
					templateInfo[0] = fldTemplateList.get(0).getTemplateId();
					templateInfo[1] = fldTemplateList.get(0).getTemplateVersion();
					return templateInfo;
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return null;
	}
	
	/**
	 * Returns the template's field id string, semicolon-separated as getFieldsByTemplateId reads
	 * it. Returns null when either argument is null or the pair is not stored.
	 */
	public synchronized String getFieldIdList(String templateId, String templateVersion) {
		String fieldIdList = null;
		if (  (templateId == null) || (templateVersion == null) ) {
			return null;
		}
		
		try {
			long id = daoWrapper.isFldTemplateIdExists(assetFieldTemplateDao, templateId, templateVersion);
			AssetFieldTemplate fldTemplate;
			if (id != -1) {
				fldTemplate = assetFieldTemplateDao.load(id);
				fieldIdList = fldTemplate.getFieldIdsList();
			} 			
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}		
		return fieldIdList;
	}
	
	// Pick the template with the highest version.
	private synchronized String[] getBestTemplate(List<AssetFieldTemplate> templateList) {
		// Chooses the highest version by comparing versions as integers, so "10" beats "9" though
		// it sorts before it as text. Ties keep the earliest template, since only a strictly
		// higher version replaces the pick. The list must be non-empty, and every version must be
		// an integer string.
		String[] templateInfo = new String[2];
		try {
			int version;
			templateInfo[0] = templateList.get(0).getTemplateId();
			templateInfo[1] = templateList.get(0).getTemplateVersion();
			for (AssetFieldTemplate fldTemplate : templateList) {
				int tempVersion = Integer.valueOf(fldTemplate.getTemplateVersion());
				version = Integer.valueOf(templateInfo[1]);
				if (version < tempVersion) {
					templateInfo[0] = fldTemplate.getTemplateId();
					templateInfo[1] = fldTemplate.getTemplateVersion();
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return templateInfo;
	}
	
	/**
	 * The type must exist, because its group id feeds the wrapper's query together with the type,
	 * make, model and template type. With no templates both entries are "-1"; otherwise
	 * getBestTemplate picks the highest version.
	 */
	public synchronized String[] getBestTemplateId(String typeId, String makeId, String modelId, String stTemplateType) {
		String[] templateInfo = new String[2];
		try {
			AssetType type = assetTypeDao.load(typeId);
			QueryBuilder<AssetFieldTemplate> templateQb = daoWrapper.getFldTemplate(assetFieldTemplateDao,
					type.getAssetGroupId(), typeId, makeId, modelId, stTemplateType);			
			templateQb.list();
			List<AssetFieldTemplate> templateList = templateQb.list();
			if (templateList.size() > 0) {
				templateInfo = getBestTemplate(templateList);
			}
			else {
				templateInfo[0] = "-1";
				templateInfo[1] = "-1";
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return templateInfo;
	}

	/**
	 * Returns null when the template is not stored, and an empty list when its field id string is
	 * null or lacks a semicolon. A string like "f1;f2;" yields fields f1 then f2, since split
	 * drops the trailing empty piece, but a lone "f1" yields nothing. Ids without a stored field
	 * are skipped, and the order follows the string.
	 */
	public synchronized List<AssetField> getFieldsByTemplateId(String templateId, String templateVersion) {
		AssetField field;
		List<AssetField> fldsList = null;
		try {
			long id = daoWrapper.isFldTemplateIdExists(assetFieldTemplateDao, templateId, templateVersion);
			AssetFieldTemplate fldTemplate;
			if (id != -1) {
				fldsList = new ArrayList<AssetField>();
				fldTemplate = assetFieldTemplateDao.load(id);
				String fldIds = fldTemplate.getFieldIdsList();
				if ((fldIds != null) && (fldIds.contains(";"))) {
					String[] sFieldIDs = fldIds.split(";");
					for (String fieldId : sFieldIDs) {
						field = getAssetField(fieldId);
						if (field != null) {
							fldsList.add(field);
						}
					}
				}
			} 
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return fldsList;
	}
		
	/**
	 * Parses the template's field ids the same way as getFieldsByTemplateId and keeps the fields
	 * whose section id equals sectionId exactly. Returns an empty list, never null.
	 */
	public synchronized List<AssetField> getFieldsByIds(String sectionId, String templateId, String sTemplateVersion) {	
		List<AssetField> assetFields = new ArrayList<AssetField>();			
		try {
			String fldIds = getFieldIdList(templateId, sTemplateVersion);
			if ((fldIds != null) && (fldIds.contains(";"))) {
				String[] sFieldIDs = fldIds.split(";");
				for (String fieldId : sFieldIDs) {
					AssetField field = getAssetField(fieldId);
					if (field != null && field.getSectionId().equals(sectionId)) {
						assetFields.add(field);
					}
				}
			}
		}catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
		return assetFields;			
	}
	/**
	 * Pairs a section id with the order string of the first field seen in that section.
	 */
	private class SectionInfo { 
		public String sectionId;
		public String sectionOrder;
	}
	
	// Method to return sectionIds by template Id
	public synchronized ArrayList<String> getSectionIdsByTemplateId(String templateId, String templateVersion) { 
		// Collects the distinct section ids from the template's fields in first-seen order,
		// keeping the first field's order string, then sorts them by order, ascending, with a
		// nested swap loop; orders 3, 1, 2 end as 1, 2, 3. Sections whose order is null are never
		// compared, so their place is not sorted, and each non-null order must parse as an integer
		// after trimming. Fields without a section id are ignored. Returns null when the template
		// has no fields.
		SectionInfo info = null;	
		int lDisplayOrder; 
		int rDisplayOrder;
		List<AssetField> assetFlds = getFieldsByTemplateId(templateId, templateVersion);
		ArrayList<SectionInfo> sectionInfos = null;
		if ((assetFlds != null) && (assetFlds.size() >0)) {
			sectionInfos = new ArrayList<SectionInfo>();
			for (int i = 0;  i < assetFlds.size(); i++) { 
				String sectionId = assetFlds.get(i).getSectionId();
				String sectionOrder = assetFlds.get(i).getSectionOrder();
				boolean bExists;
				if (sectionId != null) { 
					if (sectionInfos.size() != 0) { 
						bExists = false; 
						for (int j = 0; j < sectionInfos.size(); j++) { 
							if (sectionInfos.get(j).sectionId.equals(sectionId)) {
								bExists = true;
								break;
							}
						} 
						if (bExists == false) { 
							info = new SectionInfo(); 
							info.sectionId = sectionId;
							info.sectionOrder = sectionOrder;
							sectionInfos.add(info);
						}
					} else { 
						info = new SectionInfo();
						info.sectionId = sectionId;
						info.sectionOrder = sectionOrder;
						sectionInfos.add(info);
					} 
				}
			}
		} 
		if (sectionInfos == null) { 
			return null; 
		} else { 
			for (int k = 0; k < sectionInfos.size(); k++) {
				for (int l = 0; l < sectionInfos.size(); l++) { 
					// Read at each step, since a swap below puts another section at k.
					String order = sectionInfos.get(k).sectionOrder;
					info = sectionInfos.get(l);
					if ((info != null) && (info.sectionOrder != null) && (order != null)) { 
						lDisplayOrder = Integer.valueOf(order.trim());
						rDisplayOrder = Integer.valueOf(info.sectionOrder.trim());
						// After the swap, the slot at k holds the larger order; running this for
						// every k and l leaves the list ascending.
						if (lDisplayOrder < rDisplayOrder) {
							sectionInfos.set(l, sectionInfos.get(k));
							sectionInfos.set(k, info);
						} 
					} 
				} 
			} 

			ArrayList<String> sectionIds = new ArrayList<String>( sectionInfos.size() ); 
			for( SectionInfo info1 : sectionInfos) { 
				sectionIds.add(info1.sectionId); 
			} 
			return sectionIds; 
		} 
	}
	
	/**
	 * Looks up the field by local row id, then scans every field sharing that field name and
	 * returns the options of the first one that has any. If none do, the last looked-up list is
	 * returned. Not synchronized; the field must exist.
	 */
	public List<AssetFieldOption> getFieldOptions(long id) {
		QueryBuilder<AssetField> assetFldQb;
		List<AssetFieldOption> fldOptionsList = null;
		AssetField assetField = assetFieldDao.load(id);
		String fldName = assetField.getFieldName();	
		assetFldQb = daoWrapper.getAssetFldWithName(assetFieldDao, fldName);		
		List<AssetField> asstFldList = assetFldQb.list();
		for (int i = 0; i < asstFldList.size(); i++) {
			// Options are looked up for each same-named field in turn, until one has options.
			fldOptionsList = daoWrapper.getAssetFieldOptions(assetFieldOptionDao, asstFldList.get(i).getAssetFieldId());
			if ((fldOptionsList != null) && (fldOptionsList.size() > 0)) {
				break;
			}
		}
		return fldOptionsList;
	}
	
	/**
	 * On first sync the list is bulk-inserted as given, without the organization stamp. Later
	 * syncs stamp the organization id from preferences and match on server id plus version. A new
	 * pair is inserted with its fields marked not downloaded and not present. A known pair takes
	 * the stored row id, so update overwrites that row, with those flags as the incoming object
	 * carries them.
	 */
	public synchronized void pushTemplatesToDB(ArrayList<AssetFieldTemplate> lstTemplates) {
		try {
			if (getIsFirstSync(context)) {
				assetFieldTemplateDao.insertInTx(lstTemplates);	
			} else {
				AssetFieldTemplate mfldTmp;
    			for (int i = 0; i < lstTemplates.size(); i++) {
    				mfldTmp = lstTemplates.get(i);
    				long id;
    				String org_id = getOrgIdFromPrefs();
    				mfldTmp.setOrganizationId(org_id);
    				id = daoWrapper.isFldTemplateIdExists(assetFieldTemplateDao, mfldTmp.getTemplateId(), mfldTmp.getTemplateVersion());
    				if (-1 == id) {
    					mfldTmp.setFieldsDownloaded("false");
    					mfldTmp.setFieldsPresent("false");
    					assetFieldTemplateDao.insert(mfldTmp);
    				} else {
    					mfldTmp.setId(id);
    					assetFieldTemplateDao.update(mfldTmp);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_TEMPLATES_LIST);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Matches options by server option id, copying the local row id onto the incoming object
	 * before updating. Unlike the other push methods, it is not synchronized and records no
	 * RefDataTime entry.
	 */
	public void pushAssetFieldOptionsToDB(ArrayList<AssetFieldOption> lstFieldsOpts) {
		try {
			if (getIsFirstSync(context)) {
				assetFieldOptionDao.insertInTx(lstFieldsOpts);	
			} else {
				for (AssetFieldOption assetFieldOption : lstFieldsOpts) {
				    long optionId = daoWrapper.isFieldOptionIdExits(assetFieldOptionDao, assetFieldOption.getFieldOptionId());
				    if (optionId == -1) { 
				          assetFieldOptionDao.insert(assetFieldOption);
				    } else {
				    	assetFieldOption.setId(optionId);
				        assetFieldOptionDao.update(assetFieldOption);
				    }
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
	}
	
	/**
	 * Deletes the stored fields of one template version in one transaction, then the options of
	 * each deleted field. The field list is read before the deletion, so the option lookups still
	 * have the field ids. Does nothing when the pair is not stored.
	 */
	public void deletePreviousFlds(String templateId, String templateVersion) {
		try {
			long id = daoWrapper.isFldTemplateIdExists(assetFieldTemplateDao, templateId, templateVersion);
			
			if (id != -1) {
				List<AssetField> mFlds = getFieldsByTemplateId(templateId, templateVersion);
				if ((mFlds != null) && (mFlds.size() > 0)) {
					assetFieldDao.deleteInTx(mFlds);	
					for (AssetField assetField : mFlds) {	
						List<AssetFieldOption> fldOptions = daoWrapper.getAssetFieldOptions(assetFieldOptionDao, assetField.getAssetFieldId());
						if ((fldOptions != null) && (fldOptions.size() > 0)) {
							assetFieldOptionDao.deleteInTx(fldOptions);	
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
	}
	
	// method to push Asset fields to DB
	public synchronized void pushAssetFieldsToDB(ArrayList<AssetField> lstFields) {
		// Fields without a section go into section "" named Others with order 100, so
		// getSectionIdsByTemplateId lists them after sections with lower orders. This default is
		// applied only after first sync; bulk inserts keep a null section. Matching is on server
		// field id, and a stored field lends its row id to the incoming one so update replaces it.
		try {
			if (getIsFirstSync(context)) {
				assetFieldDao.insertInTx(lstFields);	
			} else {
    			AssetField mfield;
    			for (int i = 0; i < lstFields.size(); i++) {
    				mfield = lstFields.get(i);
    				if (mfield.getSectionId() == null) {
    					mfield.setSectionId("");
    					mfield.setSectionName("Others");
    					mfield.setSectionOrder("100");
    				}
    				
    				List<AssetField> fldList = daoWrapper.isFieldIdExits(assetFieldDao, mfield.getAssetFieldId());
    				
    				if ((fldList != null) && (fldList.size() == 0)) {
    					assetFieldDao.insert(mfield);
    				} else {
    					mfield.setId(fldList.get(0).getId());
    					assetFieldDao.update(mfield);
    				}
                }
			}
            updateRefDataTime(REF_DATA_TYPE_TEMPLATES_FIELD_LIST);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	// method to clone the field
	public synchronized AssetField cloneField(AssetField mOldField) {
		// Builds a new field from the old one's values without copying its local row id, so
		// inserting the result adds a row rather than replacing the old one. Min is copied as is,
		// the option header only when min is also set, and the other optional values only when
		// they are non-null.
		AssetField mNewField = new AssetField();
		try {
			mNewField.setAssetFieldId(mOldField.getAssetFieldId());
			mNewField.setDateCreated(mOldField.getDateCreated());
			mNewField.setLastUpdated(mOldField.getLastUpdated());
			mNewField.setFieldName(mOldField.getFieldName());
			mNewField.setFieldType(mOldField.getFieldType());
			mNewField.setFormat(mOldField.getFormat());			
			if (mOldField.getListable() != null) {
				mNewField.setListable(mOldField.getListable());
			}
			
			if (mOldField.getMax() != null) {
				mNewField.setMax(mOldField.getMax());
			}
			mNewField.setMin(mOldField.getMin());
			if ((mOldField.getMin() != null) && (mOldField.getOptionHeader() != null)) {
				mNewField.setOptionHeader(mOldField.getOptionHeader());
			}
			
			if (mOldField.getOrder() != null) {
				mNewField.setOrder(mOldField.getOrder());
			}
			
			if (mOldField.getReportable() != null) {
				mNewField.setReportable(mOldField.getReportable());
			}
			
			if (mOldField.getRequired() != null) {
				mNewField.setRequired(mOldField.getRequired());
			}
			
			if (mOldField.getSearchable() != null) {
				mNewField.setSearchable(mOldField.getSearchable());
			}
			
			if (mOldField.getSectionId() != null) {
				mNewField.setSectionId(mOldField.getSectionId());
			}

			if (mOldField.getSectionName() != null) {
				mNewField.setSectionName(mOldField.getSectionName());
			}

			if (mOldField.getSectionOrder() != null) {
				mNewField.setSectionOrder(mOldField.getSectionOrder());
			}
			
			if (mOldField.getValidations() != null) {
				mNewField.setValidations(mOldField.getValidations());
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
		return mNewField;
	}
	
	// Replace the stored field values of the asset
	public synchronized void pushFieldValuesToDb(ArrayList<AssetFieldValue> fldValueList) {
		// All values are taken to belong to the asset of the first element: that asset's stored
		// values are deleted, then the whole list is inserted in one transaction. A null or empty
		// list changes nothing.
		try {	
			if ((fldValueList != null) && (fldValueList.size() > 0)) {
				List<AssetFieldValue> fldValues = getAssetFieldValues(fldValueList.get(0).getAssetId());
				if (fldValues != null) {
					assetFieldValueDao.deleteInTx(fldValues);
				}
			    assetFieldValueDao.insertInTx(fldValueList);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
	}
	
	// Replace the stored static field values of the asset
	public synchronized void pushStaticFieldValuesToDb(ArrayList<StaticAssetFieldValue> fldValueList) {
		// Same replace-all as pushFieldValuesToDb, for static values, keyed by the first element's
		// asset id.
		try {	
			if ((fldValueList != null) && (fldValueList.size() > 0)) {
				// delete previous values insert new ones.
				List<StaticAssetFieldValue> fldValues = getStaticAssetFieldValues(fldValueList.get(0).getAssetId());
				if (fldValues != null) {
					staticAssetFieldValueDao.deleteInTx(fldValues);
				}
				staticAssetFieldValueDao.insertInTx(fldValueList);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
	}

	// Delete the data in the table.
	public synchronized void clearTables() {
		// Empties the organization's reference data, its assets with their field values, its
		// sites, its templates with their fields and options, the reports the wrapper lists with
		// their field values and attachments, and the listed ref-data timestamps. Template fields
		// are removed before the templates because deletePreviousFlds finds them through the
		// stored template. Users survive. After first sync the current user is replaced by a new
		// row holding only name, organization and password, which drops its other settings and its
		// old row id.
		try {
			
    		// Group
			List<AssetGroup> groupList = getAllGroupList();
			if (groupList != null) {			
				assetGroupDao.deleteInTx(groupList);
			}	
			
			// Type
			List<AssetType> typeList = getAllTypeList();
			if (typeList != null) {			
				assetTypeDao.deleteInTx(typeList);
			}	
			
			// Make
			List<AssetMake> makeList = getAllMakeList();
			if (makeList != null) {
				assetMakeDao.deleteInTx(makeList);
			}
			// Model
			List<AssetModel> modelList = getAllModelList();
			if (modelList != null) {
				assetModelDao.deleteInTx(modelList);
			}		
			
			// Asset
			List<Asset> assetList = getAllAssetList();
			if (assetList != null) {
				assetDao.deleteInTx(assetList);
				// Field values are read by their asset id column after the assets are deleted, so
				// removing the assets first does not hide them.
				for (Asset asset : assetList) {				
					// Asset field value
					List<AssetFieldValue> fldValues = getAssetFieldValues(asset.getAssetId());
					if (fldValues != null) {
						assetFieldValueDao.deleteInTx(fldValues);
					}
					// Static asset field value
					List<StaticAssetFieldValue> staticFldValues = getStaticAssetFieldValues(asset.getAssetId());
					if (staticFldValues != null) {
						staticAssetFieldValueDao.deleteInTx(staticFldValues);
					}
				}
			}
			
			// Site
			List<Site> siteList = getAllSiteList();
			if (siteList != null) {
				siteDao.deleteInTx(siteList);
			}	
			
			// Fields and field options
			List<AssetFieldTemplate> templateList = getAllTemplateList();
			if (templateList != null) {
				for (int i = 0; i < templateList.size(); i++) {
					deletePreviousFlds(templateList.get(i).getTemplateId(), templateList.get(i).getTemplateVersion());
				}
				assetFieldTemplateDao.deleteInTx(templateList);
			}  
				
			// Report
			List<Report> reportList = getAllReports();
			if (reportList != null) {
				reportDao.deleteInTx(reportList);
				// The reports are already deleted, but their field values are found by the report
				// id column, and the attachments come from each value's relation.
				for (int i = 0; i < reportList.size(); i++) {
					List<ReportFieldValue> fldValues = getReportFieldValues(reportList.get(i).getReportId());
					reportFieldValueDao.deleteInTx(fldValues);
					for( ReportFieldValue reportFieldValue : fldValues) {
						List<Attachment> attachments = reportFieldValue.getAttachmentList();
						attachmentDao.deleteInTx(attachments);
					}
				}
			}
			// Ref data
			List<RefDataTime> refDataList = this.getAllRefDataList();
			refDataTimeDao.deleteInTx(refDataList);	
			String orgId = getOrgIdFromPrefs(); 
			String userName = getUserNameFromPrefs();
			
			// Recreate the current user keeping only name, organization and password.
			User user = this.getUserSettings(userName, orgId);
			if (!getIsFirstSync(context) && user != null) {
				User newUser = new User();
				newUser.setUserName(user.getUserName());
				newUser.setOrgName(user.getOrgName());
				newUser.setPassword(user.getPassword());
				userDao.delete(user);
				userDao.insert(newUser);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}	
	}
	
	
	/**
	 * updateSite(Site) and updateAsset(Asset) write the whole object through the wrapper.
	 */
	public synchronized void updateSite(Site site) {
		try {
			daoWrapper.updateSite(siteDao, site);
		} catch  (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		} 
	}
	
	public synchronized void updateAsset(Asset asset) {
		try {
			daoWrapper.updateAsset(assetDao, asset);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		} 
	}	
	
	
	/**
	 * Flags the asset with INFO_DELETED or INFO_NOT_DELETED instead of removing it; the id must
	 * exist.
	 */
	public synchronized void updateAssetDeletionStatus(String id, int status) {
		try {
			Asset asset =  assetDao.load(id);
			asset.setIsDeleted(status); 					
			assetDao.update(asset);
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	public synchronized void updateSiteDeletionStatus(String id, int status) {
		try {
			Site site =  siteDao.load(id);
			site.setIsDeleted(status); 					
			siteDao.update(site); 
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Re-keys an asset from its temporary id to the server id. The copy is inserted under the new
	 * id before the old row is deleted, then field values and reports are repointed. Nothing
	 * happens when the old id is not stored or the new id is null. Static field values are not
	 * repointed here.
	 */
	public synchronized void updateAsset(String tempAssetUID, String newAssetId) {
		try {
			// replace the temporary asset id with the new asset id
			Asset tempAsset =  assetDao.load(tempAssetUID);
			if ((tempAsset != null) && (newAssetId != null)) {	
				Asset newAsset = new Asset(tempAsset);
				newAsset.setAssetId(newAssetId); 						
				assetDao.insert(newAsset);				
				assetDao.delete(tempAsset);           
				
				// Asset field values
				List<AssetFieldValue> fldValues = assetFieldValueDao._queryAsset_AssetFieldValueList(tempAssetUID);
				if ((fldValues != null) && (fldValues.size() > 0)) {
					 for (AssetFieldValue assetFieldValue: fldValues) {
						 assetFieldValue.setAssetId(newAssetId);
						 assetFieldValueDao.update(assetFieldValue);
					 }
				}
				
				// Reports
				QueryBuilder<Report> reportsQb = daoWrapper.getReportsWithAssetId(reportDao, tempAssetUID);
				if (reportsQb != null) {
					List<Report> reports = reportsQb.list();
					if (reports != null && reports.size() > 0) {
						 for (Report report: reports) {
							 report.setAssetId(newAssetId);
							 reportDao.update(report);
						 } 
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	public synchronized void deleteAssetFldValues(String assetId) {
		try{
			List<AssetFieldValue> fldValues = assetFieldValueDao._queryAsset_AssetFieldValueList(assetId);
			if((fldValues!=null)&&(fldValues.size()>0)){
				assetFieldValueDao.deleteInTx(fldValues);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}

	/**
	 * Re-keys a site only when it exists and has a begin date. The copy is inserted before the old
	 * row is removed, and assets whose last used site was the temporary id are repointed to the
	 * new one.
	 */
	public synchronized void updateSite(String tempSiteUID, String newSiteId) {
		try {
			// replace the temporary site id with the new site id
			Site tempSite =  siteDao.load(tempSiteUID);
			if ((tempSite != null) && (tempSite.getBeginDate() != null)) {	
				Site newSite = new Site(tempSite);
				newSite.setSiteId(newSiteId); 						
				siteDao.insert(newSite);					
				siteDao.delete(tempSite); 

				// update asset last used site id
				QueryBuilder<Asset> assetQb = daoWrapper.getAssetsWithSiteId(assetDao, tempSiteUID);
				List<Asset> assetList;
				if (assetQb != null) { 
					assetList = assetQb.list();
					if (assetList != null) { 
						for (Asset asset:assetList) {
							asset.setLastUsedSiteId(newSiteId);
							assetDao.update(asset);
						}
					}
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
 
	/**
	 * Re-keys a group and repoints its types; the temporary id must be stored.
	 */
	public synchronized void updateGroup(String tempAssetGroupId, String newAssetGroupId) {
		try {
			// replace the temporary group id with the new group id
			if (assetGroupDao != null) { 
				AssetGroup tempGroup = assetGroupDao.load(tempAssetGroupId); 
				AssetGroup newGroup = new AssetGroup(tempGroup);
				newGroup.setAssetGroupId(newAssetGroupId);
				assetGroupDao.insert(newGroup); 
				assetGroupDao.delete(tempGroup); 
				List<AssetType> typeList = assetTypeDao._queryAssetGroup_AssetTypeList(tempAssetGroupId); 
				if ((typeList != null) && (typeList.size() > 0)) { 
					for (AssetType assetType: typeList) {
						assetType.setAssetGroupId(newAssetGroupId);
						assetTypeDao.update(assetType);	
					} 
				}
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
 
	/**
	 * Re-keys a make and repoints the models and assets that used it. The temporary id must be
	 * stored; pushMakesToDb passes an id it has just found.
	 */
	public synchronized void updateMake(String tempAssetMakeId, String newAssetMakeId) {
		try {			
			// replace the temporary make id with the new make id
			AssetMake tempMake = assetMakeDao.load(tempAssetMakeId); 	
			AssetMake newMake = new AssetMake(tempMake);
			newMake.setAssetMakeId(newAssetMakeId);
			assetMakeDao.insert(newMake); 
			assetMakeDao.delete(tempMake);             					
			List<AssetModel> modelList = assetModelDao._queryAssetMake_AssetModelList(tempAssetMakeId);
			QueryBuilder<Asset> assetQb;
			List<Asset> assetList;
			if ((modelList != null) && (modelList.size() > 0)) { 
				for (AssetModel assetModel: modelList) {
					assetModel.setAssetMakeId(newAssetMakeId);
					assetModelDao.update(assetModel);
				}
			}
		
			assetQb = daoWrapper.getAssetsWithMakeId(assetDao, tempAssetMakeId);
			if (assetQb != null) { 
				assetList = assetQb.list();
				if (assetList != null) { 
					for (Asset asset:assetList) { 
						asset.setAssetMakeId(newAssetMakeId);
						assetDao.update(asset);
					} 
				} 
			} 
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Re-keys a type: a copy under the server id replaces the old row, then models and assets are
	 * moved to it. The temporary id must be stored; pushTypesToDb passes an id it has just found.
	 */
	public synchronized void updateType(String tempAssetTypeId, String newAssetTypeId) {
		try {			
			AssetType tempType = assetTypeDao.load(tempAssetTypeId); 	
			AssetType newType = new AssetType(tempType);
			newType.setAssetTypeId(newAssetTypeId);
			assetTypeDao.insert(newType); 
			assetTypeDao.delete(tempType);             					
			List<AssetModel> modelList = assetModelDao._queryAssetType_AssetModelList(tempAssetTypeId);
			QueryBuilder<Asset> assetQb;
			List<Asset> assetList;
			if ((modelList != null) && (modelList.size() > 0)) {
				for (AssetModel assetModel: modelList) {
					assetModel.setAssetTypeId(newAssetTypeId);
					assetModelDao.update(assetModel);					
				}
			} 
			
			assetQb = daoWrapper.getAssetsWithTypeId(assetDao, tempAssetTypeId);
			if (assetQb != null) { 
				assetList = assetQb.list();
				if (assetList != null) {
					for (Asset asset:assetList) {
						asset.setAssetTypeId(newAssetTypeId);
						assetDao.update(asset);
					}
				}
			} 
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	
	/**
	 * Re-keys a model and moves the assets that used it; a missing temporary id does nothing.
	 */
	public synchronized void updateModel(String tempAssetModelId, String newAssetModelId) {
		try {
			// replace the temporary model id with the new model id
			AssetModel tempModel =  assetModelDao.load(tempAssetModelId);
			if (tempModel != null) { 
				AssetModel newModel = new AssetModel(tempModel);
				newModel.setAssetModelId(newAssetModelId); 					
				assetModelDao.insert(newModel);					
				assetModelDao.delete(tempModel);                                    					
				QueryBuilder<Asset> assetQb = daoWrapper.getAssetsWithModelId(assetDao, tempAssetModelId);				
				List<Asset> assetList;
				if (assetQb != null) { 
					assetList = assetQb.list();
					if (assetList != null) { 
						for (Asset asset:assetList) {
							asset.setAssetModelId(newAssetModelId);
							assetDao.update(asset);
						}
					} 
				} 
			} 
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());
		}
	}
	
	/**
	 * Returns the stored millisecond timestamp for this data type and the organization in
	 * preferences, or -1 when none is stored, as before the first download of that type.
	 */
	public synchronized long getLastRefDataDldTime(int refDataType) {
		long lastUpdatedTime = -1;
		long refDataTypeId;
		RefDataTime refData;
		String orgId = getOrgIdFromPrefs();
		refDataTypeId = daoWrapper.isRefTypeExists(refDataTimeDao, refDataType, orgId);
		if (refDataTypeId != -1) {
			refData = refDataTimeDao.load(refDataTypeId);
			lastUpdatedTime = refData.getLastUpdatedTimeStamp();
		} 
		return lastUpdatedTime;
	}
	
	/**
	 * An upsert keyed by data type and organization id, stamped with System.currentTimeMillis. The
	 * push methods call it after storing their data, so getLastRefDataDldTime reports when that
	 * data type was last written for the organization.
	 */
	private synchronized void updateRefDataTime(int refDataType) {
		try {
			long refDataTypeId;
			RefDataTime refData;
			String orgId = getOrgIdFromPrefs();
			refDataTypeId = daoWrapper.isRefTypeExists(refDataTimeDao, refDataType, orgId);
			
			if (refDataTypeId == -1) {
				refData = new RefDataTime();
				refData.setRefDataType(refDataType);
				refData.setLastUpdatedTimeStamp(System.currentTimeMillis());
				refData.setOrganizationId(orgId);
				refDataTimeDao.insert(refData);
			} else {
				refData = refDataTimeDao.load(refDataTypeId);
				refData.setId(refDataTypeId);
				refData.setLastUpdatedTimeStamp(System.currentTimeMillis());
				refData.setRefDataType(refDataType);
				refData.setOrganizationId(orgId);
				refDataTimeDao.update(refData);
			}
		} catch (SQLiteDiskIOException ex) {
			Log.i(TAG, ex.getMessage());	
		}
	}
	
	//This method is used to get organization id from shared Preferences.
	public static synchronized String getOrgIdFromPrefs() {
		 // Static and read through the static context, so getInstance must have run first. Without
		 // a stored value it returns the literal "Org Id", which then becomes the organization id
		 // stamped on inserted rows.
		 SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 return mainPrefs.getString("get_org_id", "Org Id");
	 }
	
	//This method is used to get organization name from shared Preferences.
	public static synchronized String getOrgNameFromPrefs() {
		 // Same pattern; "Org Name" when unset, which getUserSettings() then uses as the
		 // organization to match.
		 SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 return mainPrefs.getString("get_org_name", "Org Name");
	 }
	
	//This method is used to get user name from shared Preferences.
	public static synchronized String getUserNameFromPrefs() {
		 // "Guest" when unset; insertReport stamps this value on reports.
		 SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 return mainPrefs.getString("get_user_name", "Guest");
	 }
	
	
	//This method is used to check first_sync condition from shared Preferences.
	public static synchronized boolean getIsFirstSync(Context context) {
		 // Unlike the other getters, this one takes a context argument. An unset flag reads as
		 // true, so the reference-data push methods bulk-insert without existence checks until the
		 // flag is stored as false.
		 SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 return mainPrefs.getBoolean("get_is_first_sync", true);
	 }	
}
