package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetModelDao;
import com.welvavex.android.mic.db.dao.AssetTypeDao;
import com.welvavex.android.mic.db.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one asset type, keyed by AssetTypeId and linked to a group through AssetGroupId. It
 * lazily loads models, field templates and assets by its own id.
 */
public class AssetType {

	private String AssetTypeName;
	private String AssetTypeId;
	private String DateCreated;
	private String LastUpdated;
	private String TypeImageName;
	private String AssetGroupId;
	private String OrganizationId;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient AssetTypeDao myDao;

	/**
	 * All three lists use null to mean not loaded. A reset sets them back to null so the next
	 * getter queries again.
	 */
	private List<AssetModel> assetModelList;
	private List<AssetFieldTemplate> assetFieldTemplateList;
	private List<Asset> assetList;

	public AssetType() {
	}

	public AssetType(String AssetTypeId) {
		this.AssetTypeId = AssetTypeId;
	}

	/**
	 * The first parameter is the name, not the id, unlike the other entities here. Swapping the
	 * two arguments compiles silently.
	 */
	public AssetType(String AssetTypeName, String AssetTypeId,
			String DateCreated, String LastUpdated, String TypeImageName,
			String AssetGroupId, String OrganizationId) {
		this.AssetTypeName = AssetTypeName;
		this.AssetTypeId = AssetTypeId;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.TypeImageName = TypeImageName;
		this.AssetGroupId = AssetGroupId;
		this.OrganizationId = OrganizationId;
	}

	/**
	 * Copies the name, group, dates, organization and image name but not AssetTypeId or the
	 * session. All six source fields must be non-null, or the String constructor throws
	 * NullPointerException.
	 */
	public AssetType(AssetType tempType) {
		AssetTypeName = new String(tempType.getAssetTypeName());
		AssetGroupId = new String(tempType.getAssetGroupId());
		DateCreated = new String(tempType.getDateCreated());
		LastUpdated = new String(tempType.getLastUpdated());
		OrganizationId = new String(tempType.getOrganizationId());
		TypeImageName = new String(tempType.getTypeImageName());
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Attaching sets both the session, used for relations, and myDao, used for delete, update
		// and refresh. Passing null detaches both.
		myDao = daoSession != null ? daoSession.getAssetTypeDao() : null;
	}

	public String getAssetTypeName() {
		return AssetTypeName;
	}

	public void setAssetTypeName(String AssetTypeName) {
		this.AssetTypeName = AssetTypeName;
	}

	public String getAssetTypeId() {
		return AssetTypeId;
	}

	public void setAssetTypeId(String AssetTypeId) {
		this.AssetTypeId = AssetTypeId;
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

	public String getTypeImageName() {
		return TypeImageName;
	}

	public void setTypeImageName(String TypeImageName) {
		this.TypeImageName = TypeImageName;
	}

	public String getAssetGroupId() {
		return AssetGroupId;
	}

	public void setAssetGroupId(String AssetGroupId) {
		this.AssetGroupId = AssetGroupId;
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
			// The query uses AssetTypeId at first access, and the result stays cached until
			// resetAssetModelList is called.
			assetModelList = targetDao
					._queryAssetType_AssetModelList(AssetTypeId);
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
			// Same pattern: a detached entity throws, and an attached one queries once and then
			// returns the cached list.
			assetFieldTemplateList = targetDao
					._queryAssetType_AssetFieldTemplateList(AssetTypeId);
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
			// Assets of this type. Changes made to the returned list are not written to the
			// database.
			assetList = targetDao._queryAssetType_AssetList(AssetTypeId);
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
		// Needs an attached session. The cached relation lists stay as they were after the delete.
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
