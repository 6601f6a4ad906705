/*
 * Wraps greenDAO queries and updates for the app's local database: assets, their sites, groups,
 * types, makes and models, field templates, fields and options, reports, users, organizations and
 * reference-data timestamps. Most methods either return an unexecuted QueryBuilder, which the
 * caller runs with list() or similar, or run a lookup at once and return a local row id, a string
 * id or a boolean, using -1, null or false for not found. Many builders are scoped to the
 * organization id from MICContentProvider.getOrgIdFromPrefs(), and the report builders also to the
 * user name from MICContentProvider.getUserNameFromPrefs(). The update methods load the stored row
 * by key, copy onto it only the fields the caller supplied, and write it back. Builder methods
 * return null when given a null DAO.
 */
package com.welvavex.android.mic.db.datacontroller;

import android.database.sqlite.SQLiteDiskIOException;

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
import com.welvavex.android.mic.db.dao.OrganizationDao;
import com.welvavex.android.mic.db.dao.RefDataTimeDao;
import com.welvavex.android.mic.db.dao.ReportDao;
import com.welvavex.android.mic.db.dao.ReportFieldValueDao;
import com.welvavex.android.mic.db.dao.SiteDao;
import com.welvavex.android.mic.db.dao.UserDao;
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
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.log.Log;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Has no fields; every method receives the DAO it works on as a parameter and keeps nothing
 * between calls.
 */
public class DaoWrapper {		
	/**
	 * Returns the local row id of the first user whose user name and org name both equal the
	 * arguments. It returns -1 when userName is null, when nothing matches, or when a
	 * SQLiteDiskIOException is caught and logged, so callers must test for -1 rather than expect a
	 * boolean.
	 */
	public long isUserExists(final UserDao userDao,
			final String userName, final String orgName) {
		long userId = -1;
		if (userName != null) {
			try {
				final QueryBuilder<User> qb = userDao.queryBuilder();
				qb.where(UserDao.Properties.UserName.eq(userName),
						UserDao.Properties.OrgName.eq(orgName));
				final List<User> userList = qb.list();
				// With several matching rows, only the first in list order is used.
				if (userList != null && !userList.isEmpty()) {
					userId = userList.get(0).getId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return userId;
	}
	
	/**
	 * Returns the organization id of the first matching row, which equals the argument when found,
	 * so "ORG1" gives "ORG1" if stored and null otherwise. It also returns null for a null
	 * argument or a caught disk error.
	 */
	public String isOrganizationExists(final OrganizationDao orgDao,
			final String orgId) {
		String tempOrgId = null;
		if (orgId != null) {
			try {
				final QueryBuilder<Organization> qb = orgDao.queryBuilder();
				qb.where(OrganizationDao.Properties.OrganizationId.eq(orgId));
				final List<Organization> orgList = qb.list();
				if (orgList != null && !orgList.isEmpty()) {
					tempOrgId = orgList.get(0).getOrganizationId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return tempOrgId;
	}
	
	/**
	 * Merges user into the stored row with the same primary key. Each non-null field of user
	 * overwrites the stored one; null fields leave the stored value as it is, so this method
	 * cannot clear a field. For example, a user carrying only firstName "Ann" changes only the
	 * first name. If no row has that id, nothing is written.
	 */
	public void updateUser(final UserDao userDao,
			final User user) {			
		final Long id = user.getId();		
		final User tempUser = userDao.load(id);
		if (tempUser != null) {
			if (id != null) {
				tempUser.setId(id);	
			}
			final String firstName = user.getFirstName();
			if (firstName != null) {
				tempUser.setFirstName(firstName);	
			}
			final String lastName = user.getLastName();
			if (lastName != null) {
				tempUser.setLastName(lastName);	
			}
			final String uName = user.getUserName();
			if (uName != null) {
				tempUser.setUserName(uName);	
			}
			final String uPass = user.getPassword();
			if (uPass != null) {
				tempUser.setPassword(uPass);	
			}
			final String failedEmail = user.getFailedEmailAddressList();
			if (failedEmail != null) {
				tempUser.setFailedEmailAddressList(failedEmail);	
			}
			final String passedEmail = user.getPassedEmailAddressList();
			if (passedEmail != null) {
				tempUser.setPassedEmailAddressList(passedEmail);	
			}
			final String mobileNumber = user.getMobileNumber();
			if (mobileNumber != null) {
				tempUser.setMobileNumber(mobileNumber);	
			}
			final String emailId = user.getEmailId();
			if (emailId != null) {
				tempUser.setEmailId(emailId);	
			}
			final String companyName = user.getCompanyName();
			if (companyName != null) {
				tempUser.setCompanyName(companyName);	
			}
			final String companyUUID = user.getCompanyUUID();
			if (companyUUID != null) {
				tempUser.setCompanyUUID(companyUUID);
			}
			final String street = user.getStreetName();
			if (street != null) {
				tempUser.setStreetName(street);	
			}
			final String city = user.getCity();
			if (city != null) {
				tempUser.setCity(city);	
			}
			final String state = user.getState();
			if (state != null) {
				tempUser.setState(state);	
			}
			final String country = user.getCountry();
			if (country != null) {
				tempUser.setCountry(country);	
			}
			final String zipCode = user.getZipCode();
			if (zipCode != null) {
				tempUser.setZipCode(zipCode);	
			}
			final String passedDays = user.getReportDaysValidity();
			if (passedDays != null) {
				tempUser.setReportDaysValidity(passedDays);	
			}
			final String orgName = user.getOrgName();
			if (orgName != null) {
				tempUser.setOrgName(orgName);	
			}
			
			// The loaded entity is written whole, so fields the caller left null keep their stored
			// values in the database.
			userDao.update(tempUser);
		}
	}	
	
	/**
	 * Same merge pattern as updateUser, keyed by organization id: only non-null name and address
	 * replace the stored ones, and nothing is written if the id is not stored.
	 */
	public void updateOrganization(final OrganizationDao organizationDao,
			final Organization org) {
		final String orgId = org.getOrganizationId();
		final Organization tempOrg = organizationDao.load(orgId);
		if (tempOrg != null) {
			if (orgId != null) {
				tempOrg.setOrganizationId(orgId);
			}
			final String orgName = org.getOrganizationName();
			if (orgName != null) {
				tempOrg.setOrganizationName(orgName);
			}
			final String orgAddress = org.getOrganizationAddress();
			if (orgAddress != null) {
				tempOrg.setOrganizationAddress(orgAddress);
			}			
			organizationDao.update(tempOrg);
		}
	}	
	
	/**
	 * Unfiltered builder over every model, from all organizations.
	 */
	protected QueryBuilder<AssetModel> getAssetAllModelQb(final AssetModelDao assetModelDao) {
		QueryBuilder<AssetModel> qb = null;
		if (assetModelDao != null) {
			qb = assetModelDao.queryBuilder();
		}
		return qb;
	}
	
	// To get Asset Types - default for new asset
	protected QueryBuilder<AssetType> getAssetTypeQb(final AssetTypeDao assetTypeDao) {
		// The org id is read each time a builder is made, and its value is bound into the
		// condition, so a builder made before the stored org changes keeps filtering on the old
		// one.
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<AssetType> qb = null;
		if (assetTypeDao != null) {
			qb = assetTypeDao.queryBuilder();
			qb.where(AssetTypeDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	// To get Asset Types based on groupID selected
	protected QueryBuilder<AssetType> getAssetTypeByGroupIdQb(final AssetTypeDao assetTypeDao, String groupId) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<AssetType> qb = null;
		if (assetTypeDao != null) {
			qb = assetTypeDao.queryBuilder();
			qb.where(AssetTypeDao.Properties.OrganizationId.eq(orgId), AssetTypeDao.Properties.AssetGroupId.eq(groupId));
			// Results come back sorted by type name, ascending.
			qb.orderAsc(AssetTypeDao.Properties.AssetTypeName);
		}
		return qb;
	}
	
	/**
	 * Unfiltered like the model builder above; makes are not limited to the current organization
	 * here.
	 */
	protected QueryBuilder<AssetMake> getAssetMakeQb(final AssetMakeDao assetMakeDao) {
		QueryBuilder<AssetMake> qb = null;      
		if (assetMakeDao != null) {
			qb = assetMakeDao.queryBuilder();   
		}
		return qb;
	}	
	
	/**
	 * Includes sites marked deleted; getSiteNotDelQb below adds that filter and a sort by name.
	 */
	public QueryBuilder<Site> getSiteQb(final SiteDao siteDao) {
		QueryBuilder<Site> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		if (siteDao != null) {
			qb = siteDao.queryBuilder();
			qb.where(SiteDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}

	public QueryBuilder<Asset> getAssetQb(final AssetDao assetDao) {		
		QueryBuilder<Asset> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<Site> getSiteNotDelQb(final SiteDao siteDao) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Site> qb = null;
		if (siteDao != null) {
			qb = siteDao.queryBuilder();
			// Both conditions are ANDed by greenDAO's where, so a site must be not deleted and
			// belong to the current org.
			qb.where(SiteDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), SiteDao.Properties.OrganizationId.eq(orgId));
			qb.orderAsc(SiteDao.Properties.SiteName);
		}
		return qb;
	}
	
	public  QueryBuilder<Asset> getAssetNotDelQb(final AssetDao assetDao) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), AssetDao.Properties.OrganizationId.eq(orgId));
			qb.orderAsc(AssetDao.Properties.AssetName);
		}
		return qb;
	}

	/**
	 * IsInspectable is compared with the text "true", so only rows storing exactly that string
	 * count as inspectable.
	 */
	public  QueryBuilder<Asset> getInspectableAsset(final AssetDao assetDao) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), AssetDao.Properties.OrganizationId.eq(orgId), AssetDao.Properties.IsInspectable.eq("true"));
			qb.orderAsc(AssetDao.Properties.AssetName);
		}
		return qb;
	}	
	
	/**
	 * Same as getInspectableAsset with an extra AssetTypeId match; getAllAssetNotDelByTypeIdQb
	 * below differs only by dropping the inspectable condition.
	 */
	public  QueryBuilder<Asset> getAssetNotDelByTypeIdQb(final AssetDao assetDao, final String typeId) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), AssetDao.Properties.OrganizationId.eq(orgId), AssetDao.Properties.AssetTypeId.eq(typeId), AssetDao.Properties.IsInspectable.eq("true"));
			qb.orderAsc(AssetDao.Properties.AssetName);
		}
		return qb;
	}

	public  QueryBuilder<Asset> getAllAssetNotDelByTypeIdQb(final AssetDao assetDao, final String typeId) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), AssetDao.Properties.OrganizationId.eq(orgId), AssetDao.Properties.AssetTypeId.eq(typeId));
			qb.orderAsc(AssetDao.Properties.AssetName);
		}
		return qb;
	}	

	/**
	 * Filters on the integer AssetCondition and lists the most recently updated assets first by
	 * the LastUpdated column.
	 */
	public  QueryBuilder<Asset> getAssetNotDelByStatusQb(final AssetDao assetDao , int assetStatus) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.IsDeleted.eq(MICContentProvider.INFO_NOT_DELETED), AssetDao.Properties.OrganizationId.eq(orgId), AssetDao.Properties.AssetCondition.eq(assetStatus), 
						AssetDao.Properties.IsInspectable.eq("true"));
			qb.orderDesc(AssetDao.Properties.LastUpdated);
		}
		return qb;
	}	
	
	/**
	 * Picks out assets of the current org whose AssetId starts with TEMP_ASSET through a SQL LIKE
	 * prefix pattern; for example TEMP_ASSET_12 matches and ASSET_12 does not. The next five
	 * methods apply the same scheme to sites, groups, types, makes and models with their own
	 * prefixes.
	 */
	public QueryBuilder<Asset> getAssetsToBeUploaded(AssetDao assetDao) {		
		QueryBuilder<Asset> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();		
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.AssetId.like("TEMP_ASSET%"), AssetDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}

	public QueryBuilder<Site> getSitesToBeUploaded(SiteDao siteDao) {
		QueryBuilder<Site> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (siteDao != null) {
			qb = siteDao.queryBuilder();
			qb.where(SiteDao.Properties.SiteId.like("TEMP_SITE%"), SiteDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<AssetGroup> getGroupsTobeUploaded(AssetGroupDao groupDao) {
		QueryBuilder<AssetGroup> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (groupDao != null) {
			qb = groupDao.queryBuilder();
			qb.where(AssetGroupDao.Properties.AssetGroupId.like("TEMP_GROUP%"), AssetGroupDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<AssetType> getTypesToBeUploaded(AssetTypeDao assetTypeDao) {
		QueryBuilder<AssetType> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (assetTypeDao != null) {
			qb = assetTypeDao.queryBuilder();
			qb.where(AssetTypeDao.Properties.AssetTypeId.like("TEMP_TYPE%"), AssetTypeDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<AssetMake> getMakesToBeUploaded(AssetMakeDao makeDao) {
		QueryBuilder<AssetMake> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (makeDao != null) {
			qb = makeDao.queryBuilder();
			qb.where(AssetMakeDao.Properties.AssetMakeId.like("TEMP_MAKE%"), AssetMakeDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<AssetModel> getModelsToBeUploaded(AssetModelDao modelDao) {
		QueryBuilder<AssetModel> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (modelDao != null) {
			qb = modelDao.queryBuilder();
			qb.where(AssetModelDao.Properties.AssetModelId.like("TEMP_MODEL%"), AssetModelDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * Matches by name prefix, so "Pump" finds both "Pump" and "Pumps"; callers that need an exact
	 * name must check the results. A null name becomes the pattern "null%" through string
	 * concatenation.
	 */
	public QueryBuilder<AssetGroup> getAssetGroupByName(AssetGroupDao groupDao, String groupName) {
		QueryBuilder<AssetGroup> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (groupDao != null) {
			qb = groupDao.queryBuilder();			
			qb.where(AssetGroupDao.Properties.AssetGroupName.like(groupName+"%"), AssetGroupDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * Same prefix match as for groups, but also limited to types in the given group.
	 */
	public QueryBuilder<AssetType> getAssetTypeByName(AssetTypeDao typeDao, String typeName, String groupId) {
		QueryBuilder<AssetType> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (typeDao != null) {
			qb = typeDao.queryBuilder();			
			qb.where(AssetTypeDao.Properties.AssetTypeName.like(typeName+"%"), AssetTypeDao.Properties.AssetGroupId.eq(groupId), AssetTypeDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * Unlike the builders around it, returns the first matching type entity itself, or null when
	 * the DAO is null or no type with that id exists in the current org.
	 */
	public AssetType getAssetTypeById(AssetTypeDao typeDao, String typeId) {
		AssetType assetType = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if(typeDao != null){
			QueryBuilder<AssetType> qb = typeDao.queryBuilder();
			qb.where(AssetTypeDao.Properties.AssetTypeId.eq(typeId), AssetTypeDao.Properties.OrganizationId.eq(orgId));
			if(qb != null && qb.list().size()>0){
				assetType = qb.list().get(0);
			}
		}
		return assetType;
	}
	
	public QueryBuilder<AssetMake> getAssetMakeByName(AssetMakeDao makeDao, String makeName) {
		QueryBuilder<AssetMake> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (makeDao != null) {
			qb = makeDao.queryBuilder();			
			qb.where(AssetMakeDao.Properties.AssetMakeName.like(makeName+"%"), AssetMakeDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * A model is matched by name prefix and must also belong to both the given make and type in
	 * the current org.
	 */
	public QueryBuilder<AssetModel> getAssetModelByName(AssetModelDao modelDao, String modelName, String makeId, String typeId) {
		QueryBuilder<AssetModel> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (modelDao != null) {
			qb = modelDao.queryBuilder();			
			qb.where(AssetModelDao.Properties.AssetModelName.like(modelName+"%"), 
					AssetModelDao.Properties.AssetMakeId.eq(makeId), AssetModelDao.Properties.AssetTypeId.eq(typeId), AssetModelDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<Asset> getAssetByName(AssetDao assetDao, String assetName) {
		QueryBuilder<Asset> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (assetDao != null) {
			qb = assetDao.queryBuilder();			
			qb.where(AssetDao.Properties.AssetName.like(assetName+"%"), AssetDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	public QueryBuilder<Site> getSiteByName(SiteDao siteDao, String siteName) {
		QueryBuilder<Site> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();	
		if (siteDao != null) {
			qb = siteDao.queryBuilder();			
			qb.where(SiteDao.Properties.SiteName.like(siteName+"%"), SiteDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * Selects the current user's reports in the current org whose sync status is neither
	 * INCOMPLETE nor UPLOAD_COMPLETED; the two notEq conditions are ANDed. Any other status, such
	 * as TO_BE_UPLOADED or UPLOAD_FAILED, qualifies. Rows with a NULL sync status are left out,
	 * since an SQL comparison with NULL is never true.
	 */
	public QueryBuilder<Report> getReportsToBeUploaded(ReportDao reportDao) {		
		QueryBuilder<Report> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		final String userName = MICContentProvider.getUserNameFromPrefs();
		if (reportDao != null) {
			qb = reportDao.queryBuilder();
			qb.where(ReportDao.Properties.OrganizationId.eq(orgId), ReportDao.Properties.UserName.eq(userName), ReportDao.Properties.SyncStatus.notEq(MICContentProvider.SYNC_STATUS_INCOMPLETE), ReportDao.Properties.SyncStatus.notEq(MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED));			
		}
		return qb;
	}
	
	/**
	 * With bCompleted true, whereOr adds one OR group of four statuses, which greenDAO ANDs with
	 * the org and user conditions; with false, only INCOMPLETE reports are chosen. Reports with
	 * any other status appear in neither list.
	 */
	public QueryBuilder<Report> getReports(ReportDao reportDao, boolean bCompleted) {		
		QueryBuilder<Report> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		final String userName = MICContentProvider.getUserNameFromPrefs();
		if (reportDao != null) {
			qb = reportDao.queryBuilder();
			qb.where(ReportDao.Properties.OrganizationId.eq(orgId), ReportDao.Properties.UserName.eq(userName));
			if(bCompleted)
				qb.whereOr(ReportDao.Properties.SyncStatus.eq(MICContentProvider.SYNC_STATUS_TO_BE_UPLOADED), ReportDao.Properties.SyncStatus.eq(MICContentProvider.SYNC_STATUS_UPLOAD_IN_PROGRESS), ReportDao.Properties.SyncStatus.eq(MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED), ReportDao.Properties.SyncStatus.eq(MICContentProvider.SYNC_STATUS_UPLOAD_FAILED));
			else
				qb.where(ReportDao.Properties.SyncStatus.eq(MICContentProvider.SYNC_STATUS_INCOMPLETE));
		}
		return qb;
	}
	
	/**
	 * Same org and user scope as getReports but with no status filter.
	 */
	public QueryBuilder<Report> getAllReports(ReportDao reportDao) {		
		QueryBuilder<Report> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();
		final String userName = MICContentProvider.getUserNameFromPrefs();
		if (reportDao != null) {
			qb = reportDao.queryBuilder();
			qb.where(ReportDao.Properties.OrganizationId.eq(orgId), ReportDao.Properties.UserName.eq(userName));
		}
		return qb;
	}
	
	public QueryBuilder<RefDataTime> getAllRefDataEntries(RefDataTimeDao refDao) {		
		QueryBuilder<RefDataTime> qb = null;
		final String orgId = MICContentProvider.getOrgIdFromPrefs();		
		if (refDao != null) {
			qb = refDao.queryBuilder();				
			qb.where(RefDataTimeDao.Properties.OrganizationId.eq(orgId));		
		}
		return qb;
	}
	
	/**
	 * Not scoped by organization; returns models of the given type and make sorted by name.
	 */
	public QueryBuilder<AssetModel> getModelListByMakeAndTypeId(final AssetModelDao assetModelDao, final String typeId,
																final String makeId) {		
		QueryBuilder<AssetModel> qb = null;
		if (assetModelDao != null) {
			qb = assetModelDao.queryBuilder();
			qb.where(AssetModelDao.Properties.AssetTypeId.eq(typeId),
					 AssetModelDao.Properties.AssetMakeId.eq(makeId));	
			qb.orderAsc(AssetModelDao.Properties.AssetModelName);
		}
		return qb;
	}
	
	/**
	 * Returns the local row id of the first template matching both template id and version, so the
	 * same template id under another version counts as absent. It returns -1 for a null id, no
	 * match or a caught disk error.
	 */
	public long isFldTemplateIdExists(final AssetFieldTemplateDao assetFieldTemplateDao,
			final String templateUID, final String templateVersion) {				
		long id = -1;
		if (templateUID != null) {
			try {
				final QueryBuilder<AssetFieldTemplate> qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.TemplateId.eq(templateUID), AssetFieldTemplateDao.Properties.TemplateVersion.eq(templateVersion));
				final List<AssetFieldTemplate> templateList = qb.list();
				if (templateList != null && !templateList.isEmpty()) {
					id = templateList.get(0).getId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}

	/**
	 * Returns the local row id of the first option with that option id, or -1 for a null id, no
	 * match or a caught disk error.
	 */
	public long isFieldOptionIdExits(final AssetFieldOptionDao assetFieldOptionDao, final String optionId) {				
		long id = -1;
		if (optionId != null) {
			try {
				final QueryBuilder<AssetFieldOption> qb = assetFieldOptionDao.queryBuilder();
				qb.where(AssetFieldOptionDao.Properties.FieldOptionId.eq(optionId));
				final List<AssetFieldOption> optionsList = qb.list();
				if (optionsList != null && !optionsList.isEmpty()) {
					id = optionsList.get(0).getId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}
	
	/**
	 * Returns the matching list itself, which may be empty, and returns null when fieldId is null
	 * or a disk error is caught, so callers have to handle both null and an empty list.
	 */
	public List<AssetField> isFieldIdExits(final AssetFieldDao assetFieldDao, final String fieldId) {				
		List<AssetField> fldList = null;
		if (fieldId != null) {
			try {
				final QueryBuilder<AssetField> qb = assetFieldDao.queryBuilder();
				qb.where(AssetFieldDao.Properties.AssetFieldId.eq(fieldId));
				fldList = qb.list();
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return fldList;
	}

	/**
	 * Checks by group id across all organizations and returns false for a null id or a caught disk
	 * error as well as for no match.
	 */
	public boolean isGroupExists(final AssetGroupDao assetGroupDao, final String groupId) {				
		boolean bGroupExists = false;
		if (groupId != null) {
			try {
				final QueryBuilder<AssetGroup> qb = assetGroupDao.queryBuilder();
				qb.where(AssetGroupDao.Properties.AssetGroupId.eq(groupId));
				final List<AssetGroup> groupList = qb.list();
				if (groupList != null && !groupList.isEmpty()) {
					bGroupExists = true;
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return bGroupExists;
	}

	/**
	 * Returns the stored asset id, equal to the argument, when present and null otherwise; not
	 * scoped by organization.
	 */
	public String isAssetIdExists(final AssetDao assetDao, final String assetId) {
		String id = null;
		if (assetId != null) {
			try {
				final QueryBuilder<Asset> qb = assetDao.queryBuilder();
				qb.where(AssetDao.Properties.AssetId.eq(assetId));
				final List<Asset> assetList = qb.list();
				if (assetList != null && !assetList.isEmpty()) {
					id = assetList.get(0).getAssetId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}

	public String isSiteIdExists(final SiteDao siteDao, final String siteId) {
		String id = null;
		if (siteId != null) {
			try {
				final QueryBuilder<Site> qb = siteDao.queryBuilder();
				qb.where(SiteDao.Properties.SiteId.eq(siteId));
				final List<Site> siteList = qb.list();
				if (siteList != null && !siteList.isEmpty()) {
					id = siteList.get(0).getSiteId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}
	
	/**
	 * Like isGroupExists but for types; isMakeExists and isModelExists below follow the same
	 * shape.
	 */
	public boolean isTypeExists(final AssetTypeDao assetTypeDao, final String typeId) {				
		boolean bTypeExists = false;
		if (typeId != null) {
			try {
				final QueryBuilder<AssetType> qb = assetTypeDao.queryBuilder();
				qb.where(AssetTypeDao.Properties.AssetTypeId.eq(typeId));
				final List<AssetType> typeList = qb.list();
				if (typeList != null && !typeList.isEmpty()) {
					bTypeExists = true;
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return bTypeExists;
	}
	
	public boolean isMakeExists(final AssetMakeDao assetmakeDao, final String makeId) {				
		boolean bMakeExists = false;
		if (makeId != null) {
			try {
				final QueryBuilder<AssetMake> qb = assetmakeDao.queryBuilder();
				qb.where(AssetMakeDao.Properties.AssetMakeId.eq(makeId));
				final List<AssetMake> makeList = qb.list();
				if (makeList != null && !makeList.isEmpty()) {
					bMakeExists = true;
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return bMakeExists;
	}
	
	public boolean isModelExists(final AssetModelDao assetModelDao, final String modelId) {				
		boolean bModelExists = false;
		if (modelId != null) {
			try {
				final QueryBuilder<AssetModel> qb = assetModelDao.queryBuilder();
				qb.where(AssetModelDao.Properties.AssetModelId.eq(modelId));
				final List<AssetModel> modelList = qb.list();
				if (modelList != null && !modelList.isEmpty()) {
					bModelExists = true;
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return bModelExists;
	}

	/**
	 * Returns the local row id of the first field value with that id, or -1 for a null id, no
	 * match or a caught disk error.
	 */
	public long isFieldValueExists(final AssetFieldValueDao assetFLdDao,
			final String fldValueId) {
		long id = -1;
		if (fldValueId != null) {
			try {
				final QueryBuilder<AssetFieldValue> qb = assetFLdDao.queryBuilder();
				qb.where(AssetFieldValueDao.Properties.FieldValueId.eq(fldValueId));
				final List<AssetFieldValue> valueList = qb.list();
				if (valueList != null && !valueList.isEmpty()) {
					id = valueList.get(0).getId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}

	/**
	 * Merge update keyed by site id: only non-null org id, begin date and end date replace the
	 * stored values, and nothing is written if the site is not stored.
	 */
	public void updateSite(final SiteDao siteDao, final Site site) {
		final String id = site.getSiteId();		
		final Site tempSite = siteDao.load(id);
		if (tempSite != null) {
			if (id != null) {
				tempSite.setSiteId(id);	
			}
			final String orgId = site.getOrganizationId();
			if (orgId != null) {
				tempSite.setOrganizationId(orgId);	
			}
			final String beginDate = site.getBeginDate();
			if (beginDate != null) {
				tempSite.setBeginDate(beginDate);	
			}
			final String endDate = site.getEndDate();
			if (endDate != null) {
				tempSite.setEndDate(endDate);	
			}
			final String siteId = site.getSiteId();
			if (siteId != null) {
				tempSite.setSiteId(siteId);	
			}
			siteDao.update(tempSite);
		}
	}

	/**
	 * Merge update keyed by asset id that copies each non-null field. Condition and LastUpdated
	 * have their own rules below.
	 */
	public void updateAsset(final AssetDao assetDao, final Asset asset) {
		final String id = asset.getAssetId();		
		final Asset tempAsset = assetDao.load(id);
		if (tempAsset != null) {
			if (id != null) {
				tempAsset.setAssetId(id);	
			}
			final String assetId = asset.getAssetId();
			if (assetId != null) {
				tempAsset.setAssetId(assetId);	
			}
			final String imgPath = asset.getAssetImgPath();
			if (imgPath != null) {
				tempAsset.setAssetImgPath(imgPath);	
			}
			final String makeId = asset.getAssetMakeId();
			if (makeId != null) {
				tempAsset.setAssetMakeId(makeId);	
			}
			final String modelId = asset.getAssetModelId();
			if (modelId != null) {
				tempAsset.setAssetModelId(modelId);	
			}
			final String assetName = asset.getAssetName();
			if (assetName != null) {
				tempAsset.setAssetName(assetName);	
			}
			final String typeId = asset.getAssetTypeId();
			if (typeId != null) {
				tempAsset.setAssetTypeId(typeId);	
			}
			final String orgId = asset.getOrganizationId();
			if (orgId != null) {
				tempAsset.setOrganizationId(orgId);	
			}
			final String lastSiteId = asset.getLastUsedSiteId();
			if (lastSiteId != null) {
				tempAsset.setLastUsedSiteId(lastSiteId);	
			}
			final String desc = asset.getDescription();
			if (desc != null) {
				tempAsset.setDescription(desc);	
			}
			// AssetCondition is a boxed Integer, checked for null before unboxing to avoid a
			// NullPointerException. A value of -1 counts as not supplied, so -1 can never be
			// written through this method.
			if (asset.getAssetCondition() != null) {
				final int cond = asset.getAssetCondition();
				if (cond != -1) {
					tempAsset.setAssetCondition(cond);
				}
			}
			if (asset.getDateCreated() != null) {
				final String dateCreated = asset.getDateCreated();
				if (dateCreated != null) {
					tempAsset.setDateCreated(dateCreated);
				}
			}			
			// LastUpdated only moves forward. The incoming time replaces the stored one only when
			// both parse and the incoming one is strictly later; for example one millisecond later
			// replaces it, and an equal time does not. A null stored value or a parse failure
			// leaves the field unchanged.
			if (asset.getLastUpdated() != null) {
				String newUpdatedDate = asset.getLastUpdated();
				String oldUpdatedDate = tempAsset.getLastUpdated();
				
		        if (newUpdatedDate != null && oldUpdatedDate != null) { 	     
		        	// SimpleDateFormat's Z letter reads numeric offsets such as -0000 but not a
		        	// literal Z, so a trailing Z is rewritten first. It is this rewritten text,
		        	// not the original, that gets stored when the time is newer.
		        	if(newUpdatedDate.contains("Z")) {
		        		newUpdatedDate = newUpdatedDate.replace("Z", "-0000");
		        	}		        	
		        	if(oldUpdatedDate.contains("Z")) {
		        		oldUpdatedDate = oldUpdatedDate.replace("Z", "-0000");
		        	}
		        	// The pattern needs milliseconds, so a timestamp without the .SSS part fails
		        	// to parse and leaves LastUpdated unchanged.
		        	final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		        	// The empty catch blocks leave these dates null on a parse failure, and the
		        	// null check below then skips the update.
		        	Date assetNewLastUpdatedDate = null;
		 	        try {		 	        			 	        	
		 	        	assetNewLastUpdatedDate = sdf.parse(newUpdatedDate);					
		 	        } catch (ParseException e) {					
		 	        }		 	       
		 	        Date assetOldLastUpdatedDate = null;
		 	        try {		 	        			 	        	
		 	        	assetOldLastUpdatedDate = sdf.parse(oldUpdatedDate);
		 	        } catch (ParseException e) {					
		 	        }
		 	       if(assetNewLastUpdatedDate != null && assetOldLastUpdatedDate != null && 
		 	    		   assetNewLastUpdatedDate.after(assetOldLastUpdatedDate)) {
		 	    	   tempAsset.setLastUpdated(newUpdatedDate);
		 	       }
		        }
			}
		    // The update runs even when no field was changed.
		    assetDao.update(tempAsset);
		}
	}
	
	/**
	 * Generic is compared as text, so callers pass "true" or "false". Results are limited to the
	 * current org and the given template type.
	 */
	public QueryBuilder<AssetFieldTemplate> getGenericFldTemplate(AssetFieldTemplateDao assetFieldTemplateDao, String isGeneric, String stTemplateType) {
		final String orgId = MICContentProvider.getOrgIdFromPrefs();		
		QueryBuilder<AssetFieldTemplate> qb = null;
		if (assetFieldTemplateDao != null) {
			qb = assetFieldTemplateDao.queryBuilder();
			qb.where(AssetFieldTemplateDao.Properties.Generic.eq(isGeneric),
					AssetFieldTemplateDao.Properties.TemplateType.eq(stTemplateType),
					AssetFieldTemplateDao.Properties.OrganizationId.eq(orgId));
		}
		return qb;
	}
	
	/**
	 * Looks for the most specific template for templateType. It tries a model match, then a make
	 * match with no model, then a type match with neither make nor model, then group-column
	 * matches with neither make nor model, then generic "true" templates of the org, then generic
	 * "false" ones. Each step runs only when the previous builder is null or finds nothing. For
	 * example, with a null modelId and makeId "M1" having a template, the make builder is
	 * returned.
	 */
	public QueryBuilder<AssetFieldTemplate> getFldTemplate(final AssetFieldTemplateDao assetFieldTemplateDao, 
			final String groupId, final String typeId,  final String makeId, final String modelId, final String templateType) {		
		QueryBuilder<AssetFieldTemplate> qb = null;
		if (assetFieldTemplateDao != null) {				
			// Without a model id no builder is created here, qb stays null and the next step that
			// applies starts the chain.
			if (modelId != null) {
				qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.AssetModelId.eq(modelId), 
						AssetFieldTemplateDao.Properties.TemplateType.eq(templateType));
			}
			// qb.list() runs the previous step's query only to test whether it is empty; if it is,
			// qb is replaced, so the builder returned is always the last step tried.
			if ((qb == null || qb.list().size()<=0) && makeId != null) {
				qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.AssetMakeId.eq(makeId), 
						AssetFieldTemplateDao.Properties.AssetModelId.isNull(),
						AssetFieldTemplateDao.Properties.TemplateType.eq(templateType));
			}
			// Requires null make and model columns, so a template tied to a type and a make is not
			// chosen at this step.
			if ((qb == null || qb.list().size()<=0) && typeId != null) {
				qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.AssetTypeId.eq(typeId),
						AssetFieldTemplateDao.Properties.AssetModelId.isNull(),
						AssetFieldTemplateDao.Properties.AssetMakeId.isNull(),
						AssetFieldTemplateDao.Properties.TemplateType.eq(templateType));
			}
			if ((qb == null || qb.list().size()<=0) && (typeId != null || groupId != null)) {
				qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.AssetGroupId.eq(typeId),
						AssetFieldTemplateDao.Properties.AssetMakeId.isNull(),
						AssetFieldTemplateDao.Properties.AssetModelId.isNull(),
						AssetFieldTemplateDao.Properties.TemplateType.eq(templateType));
			}
			if ((qb == null || qb.list().size()<=0) && groupId != null) {
				qb = assetFieldTemplateDao.queryBuilder();
				qb.where(AssetFieldTemplateDao.Properties.AssetGroupId.eq(groupId),
						AssetFieldTemplateDao.Properties.AssetMakeId.isNull(),
						AssetFieldTemplateDao.Properties.AssetModelId.isNull(),
						AssetFieldTemplateDao.Properties.TemplateType.eq(templateType));
			}
			// Reached when every specific step found nothing or was skipped because its ids were
			// null.
			if (qb == null || qb.list().size()<=0) {
				qb = getGenericFldTemplate(assetFieldTemplateDao, "true", templateType);
			}
			
			if (qb == null || qb.list().size()<=0) {
				qb = getGenericFldTemplate(assetFieldTemplateDao, "false", templateType);
			}
		}
		// This may still be a builder with no results, or null when the DAO is null.
		return qb;
	}		
	
	/**
	 * Exact name match rather than the LIKE prefix used by the name lookups above.
	 */
	public QueryBuilder<AssetField> getAssetFldWithName(final AssetFieldDao assetFieldDao, final String fldName) {		
		QueryBuilder<AssetField> qb = null;
		if (assetFieldDao != null) {
			qb = assetFieldDao.queryBuilder();
			qb.where(AssetFieldDao.Properties.FieldName.eq(fldName));
		}
		return qb;
	}
	
	public QueryBuilder<AssetField> getAssetField(final AssetFieldDao assetFieldDao, final String fieldId) {		
		QueryBuilder<AssetField> qb = null;
		if (assetFieldDao != null) {
			qb = assetFieldDao.queryBuilder();
			qb.where(AssetFieldDao.Properties.AssetFieldId.eq(fieldId));
		}
		return qb;
	}
	
	public QueryBuilder<AssetFieldOption> getAssetFieldOption(final AssetFieldOptionDao assetFieldOptionDao, final String optionId) {		
		QueryBuilder<AssetFieldOption> qb = null;
		if (assetFieldOptionDao != null) {
			qb = assetFieldOptionDao.queryBuilder();
			qb.where(AssetFieldOptionDao.Properties.FieldOptionId.eq(optionId));
		}
		return qb;
	}
	
	/**
	 * Runs the query at once and returns the options whose AssetFieldId equals fieldId, instead of
	 * returning a builder.
	 */
	public List<AssetFieldOption> getAssetFieldOptions(final AssetFieldOptionDao assetFieldOptionDao, final String fieldId) {		
		QueryBuilder<AssetFieldOption> qb = null;
		if (assetFieldOptionDao != null) {
			qb = assetFieldOptionDao.queryBuilder();
			qb.where(AssetFieldOptionDao.Properties.AssetFieldId.eq(fieldId));
		}
		return qb.list();
	}
	
	/**
	 * Matches attachments by the numeric local id of a report field value.
	 */
	public QueryBuilder<Attachment> getAttachmentsWithFieldValueId(final AttachmentDao attachmentDao, final long fldValueId) {		
		QueryBuilder<Attachment> qb = null;
		if (attachmentDao != null) {
			qb = attachmentDao.queryBuilder();
			qb.where(AttachmentDao.Properties.ReportFieldValueId.eq(fldValueId));
		}
		return qb;
	}
	
	/**
	 * Picks attachments for the field that are not yet linked to any report field value, because
	 * ReportFieldValueId is NULL.
	 */
	public QueryBuilder<Attachment> getAttachmentsWithFielId(final AttachmentDao attachmentDao, final String fieldId) {		
		QueryBuilder<Attachment> qb = null;
		if (attachmentDao != null) {
			qb = attachmentDao.queryBuilder();
			qb.where(AttachmentDao.Properties.FieldId.eq(fieldId), AttachmentDao.Properties.ReportFieldValueId.isNull());
		}
		return qb;
	}
	
	/**
	 * Returns the local row id of the first value for the field within the given report, or -1. It
	 * has no disk-error catch, so a SQLiteDiskIOException reaches the caller.
	 */
	public long getReportFieldValue(final ReportFieldValueDao fldValueDao, final String fieldId, final String reportId) {
		long id = -1;
		if(fldValueDao != null) {
			final QueryBuilder<ReportFieldValue> qb = fldValueDao.queryBuilder();
			qb.where(ReportFieldValueDao.Properties.FieldId.eq(fieldId), ReportFieldValueDao.Properties.ReportId.eq(reportId));
			final List<ReportFieldValue> valueList = qb.list();
			if (valueList != null && !valueList.isEmpty()) {
				id = valueList.get(0).getId();
			}
		}
		return id;
	}
	
	/**
	 * Merge update keyed by report id. For template id, latitude, longitude, report status and
	 * sync status, a value of exactly -1 counts as not supplied and is ignored. For example,
	 * latitude -1.0 leaves the stored latitude, while -1.5 is written.
	 */
	public void updateReport(final ReportDao reportDao, final Report report) {
		final String id = report.getReportId();		
		final Report tempReport = reportDao.load(id);
		if (tempReport != null) {
			if (id != null) {
				tempReport.setReportId(id);	
			}
			final String reportName = report.getReportName();
			if (reportName != null) {
				tempReport.setReportName(reportName);	
			}
			final String summary = report.getSummary();
			if (summary != null) {
				tempReport.setSummary(summary);	
			}
			if (report.getTemplateId() != null) {
				final long templateId = report.getTemplateId();
				if (templateId != -1) {
					tempReport.setTemplateId(templateId);
				}
			}
			final Date endDate = report.getEndDate();
			if (endDate != null) {
				tempReport.setEndDate(endDate);	
			}
			final Date beginDate = report.getStartDate();
			if (beginDate != null) {
				tempReport.setStartDate(beginDate);	
			}
			final Date timeStamp = report.getTimeStamp();
			if (timeStamp != null) {
				tempReport.setTimeStamp(timeStamp);	
			}
			if (report.getLatitude() != null) {
				final double lat = report.getLatitude();
				if (lat != -1) {
					tempReport.setLatitude(lat);
				}
			}
			if (report.getLongitude() != null) {
				final double lon = report.getLongitude();
				if (lon != -1) {
					tempReport.setLongitude(lon);
				}
			}
			if (report.getReportStatus() != null) {
				final int reportStatus = report.getReportStatus();
				if (reportStatus != -1) {
					tempReport.setReportStatus(reportStatus);
				}
			}
			if (report.getSyncStatus() != null) {
				final int syncStatus = report.getSyncStatus();
				if (syncStatus != -1) {
					tempReport.setSyncStatus(syncStatus);
				}
			}
			
			reportDao.update(tempReport);
		}
	}
	
	/**
	 * Not scoped by org or user; lists the asset's reports with the latest EndDate first.
	 */
	public QueryBuilder<Report> getReportsWithAssetId(ReportDao reportDao, String assetId) {		
		QueryBuilder<Report> qb = null;
		if (reportDao != null) {
			qb = reportDao.queryBuilder();
			qb.where(ReportDao.Properties.AssetId.eq(assetId));
			qb.orderDesc(ReportDao.Properties.EndDate);
		}
		return qb;
	}
		
	/**
	 * Exact user-name match across all organizations.
	 */
	public QueryBuilder<User> getUser(final UserDao userDao,
			final String userName) {
		QueryBuilder<User> qb = null;
		if (userDao != null) {
			qb = userDao.queryBuilder();
			qb.where(UserDao.Properties.UserName.eq(userName));
		}
		return qb;
	}
	
	/**
	 * Matches the organization name against the value passed in.
	 */
	public QueryBuilder<Organization> getOrg(final OrganizationDao orgDao, final String orgName) {
		QueryBuilder<Organization> qb = null;
		if (orgDao != null) {
			qb = orgDao.queryBuilder();
			qb.where(OrganizationDao.Properties.OrganizationName.eq(orgName));
		}
		return qb;
	}
	
	/**
	 * Returns the local row id of the reference-data entry for this type and org, or -1 when
	 * absent or on a caught disk error. Only a null DAO is guarded; the ids are used as given.
	 */
	public long isRefTypeExists(final RefDataTimeDao refDataTimeDao, final int refDataType, final String orgId) {				
		long id = -1;
		if (refDataTimeDao != null) {
			try {
				final QueryBuilder<RefDataTime> qb = refDataTimeDao.queryBuilder();
				qb.where(RefDataTimeDao.Properties.RefDataType.eq(refDataType),
						RefDataTimeDao.Properties.OrganizationId.eq(orgId));
				final List<RefDataTime> list = qb.list();
				if (list != null && !list.isEmpty()) {
					id = list.get(0).getId();
				}
			} catch (SQLiteDiskIOException e) {
				Log.i("Disk Error", e.getMessage());
			}
		}
		return id;
	}

	/**
	 * Not scoped by organization and includes deleted assets; the make, model and site variants
	 * below behave the same way.
	 */
	public QueryBuilder<Asset> getAssetsWithTypeId(AssetDao assetDao, String assetTypeId) {
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.AssetTypeId.eq(assetTypeId));
		}
		return qb;
	}
	
	public QueryBuilder<Asset> getAssetsWithMakeId(AssetDao assetDao, String assetMakeId) {
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.AssetMakeId.eq(assetMakeId));
		}
		return qb;
	}
	
	public QueryBuilder<Asset> getAssetsWithModelId(AssetDao assetDao, String assetModelId) {
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.AssetModelId.eq(assetModelId));
		}
		return qb;
	}
	
	/**
	 * Inserts the organization or, when its id is already stored, updates it. Unlike
	 * updateOrganization, update writes the passed entity as it is, so its null fields replace
	 * stored values. A null organization or an empty id string does nothing.
	 */
	public void insertOrUpdateOrg(final Organization organization, 
			final OrganizationDao organizationDao) { 
		if (organization != null && organization.getOrganizationId().isEmpty() == false) { 			
			Organization org = organizationDao.load(organization.getOrganizationId());
			if (org != null) { 
				organizationDao.update(organization);				
			} else {
				organizationDao.insert(organization);
			}			
		} 
	}

	/**
	 * Matches assets by the site they were last used at, not by a fixed site assignment.
	 */
	public QueryBuilder<Asset> getAssetsWithSiteId(AssetDao assetDao,String assetSiteId) {
		QueryBuilder<Asset> qb = null;
		if (assetDao != null) {
			qb = assetDao.queryBuilder();
			qb.where(AssetDao.Properties.LastUsedSiteId.eq(assetSiteId));
		}
		return qb;
	}
}
