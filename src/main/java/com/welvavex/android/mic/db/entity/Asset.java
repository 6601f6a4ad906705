/*
 * Holds one asset row as a greenDAO entity: getters and setters carry the columns, and a
 * DaoSession attached through __setDaoSession lets the object lazily load its AssetFieldValue and
 * StaticAssetFieldValue children by AssetId and write itself back through AssetDao. An Asset made
 * by any constructor starts detached, so delete, update, refresh and both list getters throw
 * DaoException until a non-null session is attached. Each child list is cached after its first
 * load and is queried again only after the matching reset method clears it.
 */
package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldValueDao;
import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.StaticAssetFieldValueDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Asset {

	private String AssetName;
	private String AssetImgPath;
	private String LastUsedSiteId;
	private String Description;
	private String SerialNumber;
	private Integer AssetCondition;
	private String DateCreated;
	private String LastUpdated;
	private String IsInspectable;
	/**
	 * AssetId is the value passed to both child-list queries, so it decides which children load;
	 * changing it later does not reload a list that is already cached.
	 */
	private String AssetId;
	private Integer isDeleted;
	private Long AssetFieldTemplateId;
	private String AssetModelId;
	private String AssetMakeId;
	private String AssetTypeId;
	private String OrganizationId;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AssetDao myDao;

	/**
	 * Child-list caches, where null means not yet loaded or reset; the getters fill them on the
	 * next call and the reset methods return them to null.
	 */
	private List<AssetFieldValue> assetFieldValueList;
	private List<StaticAssetFieldValue> staticAssetFieldValueList;

	public Asset() {
	}

	/**
	 * Key-only constructor: every other column stays null and no session is attached.
	 */
	public Asset(String AssetId) {
		this.AssetId = AssetId;
	}

	public Asset(String AssetName, String AssetImgPath, String LastUsedSiteId,
			String Description, String SerialNumber, Integer AssetCondition,
			String DateCreated, String LastUpdated, String IsInspectable,
			String AssetId, Integer isDeleted, Long AssetFieldTemplateId,
			String AssetModelId, String AssetMakeId, String AssetTypeId,
			String OrganizationId) {
		this.AssetName = AssetName;
		this.AssetImgPath = AssetImgPath;
		this.LastUsedSiteId = LastUsedSiteId;
		this.Description = Description;
		this.SerialNumber = SerialNumber;
		this.AssetCondition = AssetCondition;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.IsInspectable = IsInspectable;
		this.AssetId = AssetId;
		this.isDeleted = isDeleted;
		this.AssetFieldTemplateId = AssetFieldTemplateId;
		this.AssetModelId = AssetModelId;
		this.AssetMakeId = AssetMakeId;
		this.AssetTypeId = AssetTypeId;
		this.OrganizationId = OrganizationId;
	}

	// Sets only the asset's condition, date created, last updated and isdeleted
	public Asset(Integer AssetCondition, String DateCreated,
			String LastUpdated, Integer isDeleted) {
		// AssetId is left null here, so a child-list query made from this object runs with a null
		// key.
		this.AssetCondition = AssetCondition;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.isDeleted = isDeleted;
	}

	public Asset(Asset tempAsset) {
		// Copies every column except SerialNumber and AssetId, which stay null in the copy, and
		// copies no session or cached lists; each getter read here must return non-null, because
		// new String throws NullPointerException on null and new Integer and new Long throw it
		// while unboxing.
		this.AssetName = new String(tempAsset.getAssetName());
		this.AssetImgPath = new String(tempAsset.getAssetImgPath());
		this.LastUsedSiteId = new String(tempAsset.getLastUsedSiteId());
		this.Description = new String(tempAsset.getDescription());
		this.AssetCondition = new Integer(tempAsset.getAssetCondition());
		this.DateCreated = new String(tempAsset.getDateCreated());
		this.LastUpdated = new String(tempAsset.getLastUpdated());
		this.isDeleted = new Integer(tempAsset.getIsDeleted());
		this.AssetModelId = new String(tempAsset.getAssetModelId());
		this.AssetMakeId = new String(tempAsset.getAssetMakeId());
		this.AssetTypeId = new String(tempAsset.getAssetTypeId());
		this.AssetFieldTemplateId = new Long(tempAsset.getAssetFieldTemplateId());
		this.OrganizationId = new String(tempAsset.getOrganizationId());
		this.IsInspectable = new String(tempAsset.getIsInspectable());
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// The session is kept so the list getters can reach the other DAOs; a null session also
		// sets myDao to null, detaching the entity again.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getAssetDao() : null;
	}

	public String getAssetName() {
		return AssetName;
	}

	public void setAssetName(String AssetName) {
		this.AssetName = AssetName;
	}

	public String getAssetImgPath() {
		return AssetImgPath;
	}

	public void setAssetImgPath(String AssetImgPath) {
		this.AssetImgPath = AssetImgPath;
	}

	public String getLastUsedSiteId() {
		return LastUsedSiteId;
	}

	public void setLastUsedSiteId(String LastUsedSiteId) {
		this.LastUsedSiteId = LastUsedSiteId;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String SerialNumber) {
		this.SerialNumber = SerialNumber;
	}

	public Integer getAssetCondition() {
		return AssetCondition;
	}

	public void setAssetCondition(Integer AssetCondition) {
		this.AssetCondition = AssetCondition;
	}

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String DateCreated) {
		this.DateCreated = DateCreated;
	}

	public String getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(String LastUpdated) {
		this.LastUpdated = LastUpdated;
	}

	public String getIsInspectable() {
		return IsInspectable;
	}

	public void setIsInspectable(String IsInspectable) {
		this.IsInspectable = IsInspectable;
	}

	public String getAssetId() {
		return AssetId;
	}

	public void setAssetId(String AssetId) {
		this.AssetId = AssetId;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public Long getAssetFieldTemplateId() {
		return AssetFieldTemplateId;
	}

	public void setAssetFieldTemplateId(Long AssetFieldTemplateId) {
		this.AssetFieldTemplateId = AssetFieldTemplateId;
	}

	public String getAssetModelId() {
		return AssetModelId;
	}

	public void setAssetModelId(String AssetModelId) {
		this.AssetModelId = AssetModelId;
	}

	public String getAssetMakeId() {
		return AssetMakeId;
	}

	public void setAssetMakeId(String AssetMakeId) {
		this.AssetMakeId = AssetMakeId;
	}

	public String getAssetTypeId() {
		return AssetTypeId;
	}

	public void setAssetTypeId(String AssetTypeId) {
		this.AssetTypeId = AssetTypeId;
	}

	public String getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(String OrganizationId) {
		this.OrganizationId = OrganizationId;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public synchronized List<AssetFieldValue> getAssetFieldValueList() {
		// The query runs only while the cache is null, so repeated calls return the same list
		// object until resetAssetFieldValueList; a detached entity fails here instead of returning
		// an empty list.
		if (assetFieldValueList == null) {
			if (daoSession == null) {
				throw new DaoException(
						"Entity is detached from DAO context");
			}
			// Children are fetched by the generated query on AssetFieldValueDao, using this
			// entity's AssetId as it stands at the time of the call.
			AssetFieldValueDao targetDao = daoSession
					.getAssetFieldValueDao();
			List<AssetFieldValue> assetFieldValueListNew = targetDao
					._queryAsset_AssetFieldValueList(AssetId);
			// The method already holds this object's monitor, so this block re-enters the same
			// lock and checks the cache once more before storing the new list.
			synchronized (this) {
				if (assetFieldValueList == null) {
					assetFieldValueList = assetFieldValueListNew;
				}
			}
		}
		return assetFieldValueList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAssetFieldValueList() {
		// Only the in-memory reference is dropped; callers still holding the old list keep it, and
		// the database is not touched.
		assetFieldValueList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public synchronized List<StaticAssetFieldValue> getStaticAssetFieldValueList() {
		// Same lazy load as the field-value list but through StaticAssetFieldValueDao; the two
		// caches are separate, so resetting one leaves the other loaded.
		if (staticAssetFieldValueList == null) {
			if (daoSession == null) {
				throw new DaoException(
						"Entity is detached from DAO context");
			}
			StaticAssetFieldValueDao targetDao = daoSession
					.getStaticAssetFieldValueDao();
			List<StaticAssetFieldValue> assetFieldValueListNew = targetDao
					._queryAsset_StaticAssetFieldValueList(AssetId);
			synchronized (this) {
				if (staticAssetFieldValueList == null) {
					staticAssetFieldValueList = assetFieldValueListNew;
				}
			}
		}
		return staticAssetFieldValueList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetStaticAssetFieldValueList() {
		staticAssetFieldValueList = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		// myDao is set only when __setDaoSession gets a non-null session, so an Asset from any
		// constructor fails here until it is attached.
		if (myDao == null) {
			throw new DaoException(
					"Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException(
					"Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException(
					"Entity is detached from DAO context");
		}
		// Reloads this object's columns from the database through AssetDao, overwriting any values
		// changed locally.
		myDao.refresh(this);
	}

	public Asset(String AssetId, String AssetName, String TypeId,
			String MakeId, String ModelId) {
		// Lookup constructor: sets the key, the name and the type, make and model ids from
		// parameters named TypeId, MakeId and ModelId, leaving the rest null.
		this.AssetId = AssetId;
		this.AssetName = AssetName;
		this.AssetTypeId = TypeId;
		this.AssetMakeId = MakeId;
		this.AssetModelId = ModelId;
	}

}
