package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetMakeDao;
import com.welvavex.android.mic.db.dao.AssetModelDao;
import com.welvavex.android.mic.db.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one asset make, keyed by AssetMakeId. It holds three lazily loaded lists of models,
 * field templates and assets, each filtered by this id.
 */
public class AssetMake {

	private String AssetMakeId;
	private String DateCreated;
	private String LastUpdated;
	private String AssetMakeName;
	private String OrganizationId;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AssetMakeDao myDao;

	/**
	 * Each list stays null until its getter loads it, and is set back to null by its reset method.
	 */
	private List<AssetModel> assetModelList;
	private List<AssetFieldTemplate> assetFieldTemplateList;
	private List<Asset> assetList;

	public AssetMake() {
	}

	public AssetMake(String AssetMakeId) {
		this.AssetMakeId = AssetMakeId;
	}

	/**
	 * Leaves AssetMakeId null, so relation queries made before an id is set use a null key.
	 */
	public AssetMake(String DateCreated, String LastUpdated) {
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
	}

	public AssetMake(String AssetMakeId, String DateCreated,
			String LastUpdated, String AssetMakeName, String OrganizationId) {
		this.AssetMakeId = AssetMakeId;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.AssetMakeName = AssetMakeName;
		this.OrganizationId = OrganizationId;
	}

	/**
	 * Copies the name and metadata but not AssetMakeId or the session, so the copy is detached.
	 * Unlike the AssetGroup copy, there are no null checks: a null name, date or organization id
	 * makes the String constructor throw NullPointerException.
	 */
	public AssetMake(AssetMake tempMake) {
		AssetMakeName = new String(tempMake.getAssetMakeName());
		DateCreated = new String(tempMake.getDateCreated());
		LastUpdated = new String(tempMake.getLastUpdated());
		OrganizationId = new String(tempMake.getOrganizationId());
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// The DAO is taken from the session. Passing null detaches the entity, and later active
		// operations then throw.
		myDao = daoSession != null ? daoSession.getAssetMakeDao() : null;
	}

	public String getAssetMakeId() {
		return AssetMakeId;
	}

	public void setAssetMakeId(String AssetMakeId) {
		this.AssetMakeId = AssetMakeId;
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

	public String getAssetMakeName() {
		return AssetMakeName;
	}

	public void setAssetMakeName(String AssetMakeName) {
		this.AssetMakeName = AssetMakeName;
	}

	public String getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(String OrganizationId) {
		this.OrganizationId = OrganizationId;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target
	 * entity.
	 */
	public synchronized List<AssetModel> getAssetModelList() {
		if (assetModelList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AssetModelDao targetDao = daoSession.getAssetModelDao();
			// The first call fixes the cached list. Changing AssetMakeId afterwards does not
			// reload it until resetAssetModelList is called.
			assetModelList = targetDao._queryAssetMake_AssetModelList(AssetMakeId);
		}
		return assetModelList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetAssetModelList() {
		assetModelList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target
	 * entity.
	 */
	public synchronized List<AssetFieldTemplate> getAssetFieldTemplateList() {
		if (assetFieldTemplateList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AssetFieldTemplateDao targetDao = daoSession
					.getAssetFieldTemplateDao();
			// Loaded once and cached. Adding to or removing from the returned list is not
			// persisted.
			assetFieldTemplateList = targetDao
					._queryAssetMake_AssetFieldTemplateList(AssetMakeId);
		}
		return assetFieldTemplateList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetAssetFieldTemplateList() {
		assetFieldTemplateList = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target
	 * entity.
	 */
	public synchronized List<Asset> getAssetList() {
		if (assetList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AssetDao targetDao = daoSession.getAssetDao();
			// Assets linked by AssetMakeId. This is a cached snapshot from first access or from
			// the last reset.
			assetList = targetDao._queryAssetMake_AssetList(AssetMakeId);
		}
		return assetList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetAssetList() {
		assetList = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Requires an attached session. The cached relation lists are left as they are after the
		// delete.
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

}
