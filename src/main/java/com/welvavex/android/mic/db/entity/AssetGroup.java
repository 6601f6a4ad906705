package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetGroupDao;
import com.welvavex.android.mic.db.dao.AssetTypeDao;
import com.welvavex.android.mic.db.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one asset group row, keyed by AssetGroupId. The two lists are filled lazily from the
 * DAO session, so the entity must be attached before they are read.
 */
public class AssetGroup {

	private String AssetGroupId;
	private String DateCreated;
	private String LastUpdated;
	private String AssetGroupName;
	private String AssetGroupImageName;
	private String OrganizationId;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AssetGroupDao myDao;

	/**
	 * Null means not loaded yet; the getter queries on the next access. Setting it back to null
	 * through the reset method forces a reload.
	 */
	private List<AssetType> assetTypeList;
	private List<AssetFieldTemplate> assetFieldTemplateList;

	public AssetGroup() {
	}

	public AssetGroup(String AssetGroupId) {
		this.AssetGroupId = AssetGroupId;
	}

	public AssetGroup(String AssetGroupId, String DateCreated,
			String LastUpdated, String AssetGroupName,
			String AssetGroupImageName, String OrganizationId) {
		this.AssetGroupId = AssetGroupId;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.AssetGroupName = AssetGroupName;
		this.AssetGroupImageName = AssetGroupImageName;
		this.OrganizationId = OrganizationId;
	}
	/**
	 * Leaves AssetGroupId null, so the object can't be used to load the related lists until an id
	 * is set.
	 */
	public AssetGroup(String DateCreated, String LastUpdated) {
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
	}
	/**
	 * Copies every field except AssetGroupId and the DAO session, so the copy is detached and has
	 * no id. The group name is always copied and must not be null, or the String constructor
	 * throws; the other fields are copied only when present.
	 */
	public AssetGroup(AssetGroup tempGroup) {
		AssetGroupName = new String(tempGroup.getAssetGroupName());
		if (tempGroup.getDateCreated() != null) {
			DateCreated = new String(tempGroup.getDateCreated());
		}
		if (tempGroup.getLastUpdated() != null) {
			LastUpdated = new String(tempGroup.getLastUpdated());
		}
		if (tempGroup.getOrganizationId() != null) {
			OrganizationId = new String(tempGroup.getOrganizationId());
		}
		if (tempGroup.getAssetGroupImageName() != null) {
			AssetGroupImageName = new String(tempGroup.getAssetGroupImageName());
		}
	}
	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session detaches the entity. After that, delete, update and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getAssetGroupDao() : null;
	}

	public String getAssetGroupId() {
		return AssetGroupId;
	}

	public void setAssetGroupId(String AssetGroupId) {
		this.AssetGroupId = AssetGroupId;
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

	public String getAssetGroupName() {
		return AssetGroupName;
	}

	public void setAssetGroupName(String AssetGroupName) {
		this.AssetGroupName = AssetGroupName;
	}

	public String getAssetGroupImageName() {
		return AssetGroupImageName;
	}

	public void setAssetGroupImageName(String AssetGroupImageName) {
		this.AssetGroupImageName = AssetGroupImageName;
	}

	public String getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(String OrganizationId) {
		this.OrganizationId = OrganizationId;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<AssetType> getAssetTypeList() {
		// The result is cached after the first query, so later changes in the database are not
		// seen until resetAssetTypeList is called.
		if (assetTypeList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AssetTypeDao targetDao = daoSession.getAssetTypeDao();
			// Runs the query with the current AssetGroupId. If the id is null, the result depends
			// on how the DAO handles a null key.
			assetTypeList = targetDao._queryAssetGroup_AssetTypeList(AssetGroupId);
		}
		return assetTypeList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAssetTypeList() {
		assetTypeList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<AssetFieldTemplate> getAssetFieldTemplateList() {
		if (assetFieldTemplateList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AssetFieldTemplateDao targetDao = daoSession.getAssetFieldTemplateDao();
			// Filtered by AssetGroupId and cached in the same way as the asset type list.
			assetFieldTemplateList = targetDao._queryAssetGroup_AssetFieldTemplateList(AssetGroupId);
		}
		return assetFieldTemplateList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAssetFieldTemplateList() {
		assetFieldTemplateList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Runs without synchronization and does not clear the cached lists.
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

}
