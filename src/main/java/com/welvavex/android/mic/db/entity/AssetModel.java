package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetModelDao;
import com.welvavex.android.mic.db.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one asset model. It refers to its make and type by id strings, and lazily loads its
 * field templates and assets by AssetModelId.
 */
public class AssetModel {

	private String AssetModelId;
	private String AssetModelName;
	private String AssetMakeId;
	private String AssetTypeId;
	private String OrganizationId;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AssetModelDao myDao;

	/**
	 * Each list is null until its first access, and is cleared by its reset method to force a new
	 * query.
	 */
	private List<AssetFieldTemplate> assetFieldTemplateList;
	private List<Asset> assetList;

	public AssetModel() {
	}

	public AssetModel(String AssetModelId) {
		this.AssetModelId = AssetModelId;
	}

	public AssetModel(String AssetModelId, String AssetModelName,
			String AssetMakeId, String AssetTypeId, String OrganizationId) {
		this.AssetModelId = AssetModelId;
		this.AssetModelName = AssetModelName;
		this.AssetMakeId = AssetMakeId;
		this.AssetTypeId = AssetTypeId;
		this.OrganizationId = OrganizationId;
	}
	/**
	 * Copies name, make, type and organization but not AssetModelId or the session, so the copy is
	 * detached and has no id. None of the copied fields may be null, or the String constructor
	 * throws.
	 */
	public AssetModel(AssetModel tempModel) {
		AssetModelName = new String(tempModel.getAssetModelName());
		AssetMakeId = new String(tempModel.getAssetMakeId());
		AssetTypeId = new String(tempModel.getAssetTypeId());
		OrganizationId = new String(tempModel.getOrganizationId());
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session clears myDao, so later delete, update and refresh calls throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getAssetModelDao() : null;
	}

	public String getAssetModelId() {
		return AssetModelId;
	}

	public void setAssetModelId(String AssetModelId) {
		this.AssetModelId = AssetModelId;
	}

	public String getAssetModelName() {
		return AssetModelName;
	}

	public void setAssetModelName(String AssetModelName) {
		this.AssetModelName = AssetModelName;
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
			// Filtered by AssetModelId at load time. The cache is not updated when the id changes
			// afterwards.
			assetFieldTemplateList = targetDao
					._queryAssetModel_AssetFieldTemplateList(AssetModelId);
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
			// Assets for this model. The list is cached until resetAssetList is called.
			assetList = targetDao._queryAssetModel_AssetList(AssetModelId);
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
		// Not synchronized with the relation getters. It only needs myDao to be set.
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
