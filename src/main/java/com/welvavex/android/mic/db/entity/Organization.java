package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetDao;
import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.AssetGroupDao;
import com.welvavex.android.mic.db.dao.AssetMakeDao;
import com.welvavex.android.mic.db.dao.AssetModelDao;
import com.welvavex.android.mic.db.dao.AssetTypeDao;
import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.OrganizationDao;
import com.welvavex.android.mic.db.dao.SiteDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 
 * <b>Organization</b>
 * <p>
 * The Organization DB Entity class contains all the Setter and Getter methods
 * for the class Properties.
 * </p>
 * 
 */

public class Organization {

    /**
     * OrganizationId is the key every to-many query below filters on, so changing it after a list
     * has loaded leaves that cached list pointing at the old organization until it is reset.
     */
    private String OrganizationName;
    private String OrganizationAddress;
    private String OrganizationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrganizationDao myDao;

    /**
     * Each list starts null and stays null until its getter first runs; null means not yet loaded,
     * while an empty list means loaded with no rows.
     */
    private List<Site> siteList;
    private List<AssetMake> assetMakeList;
    private List<AssetGroup> assetGroupList;
    private List<AssetType> assetTypeList;
    private List<AssetModel> assetModelList;
    private List<AssetFieldTemplate> assetFieldTemplateList;
    private List<Asset> assetList;

    public Organization() {
    }

    /**
     * Only the id is set here, which is enough for the relation getters to query by it once a
     * session is attached.
     */
    public Organization(String OrganizationId) {
        this.OrganizationId = OrganizationId;
    }

    public Organization(String OrganizationName, String OrganizationAddress, String OrganizationId) {
        this.OrganizationName = OrganizationName;
        this.OrganizationAddress = OrganizationAddress;
        this.OrganizationId = OrganizationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: the relation getters and delete, update and refresh
        // then throw instead of querying.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrganizationDao() : null;
    }

    /**
     * @return the OrganizationName
     */
    public String getOrganizationName() {
        return OrganizationName;
    }

    /**
     * @param OrganizationName the OrganizationName to set
     */
    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    /**
     * @return the OrganizationAddress
     */
    public String getOrganizationAddress() {
        return OrganizationAddress;
    }

    /**
     * @param OrganizationAddress the OrganizationAddress to set
     */
    public void setOrganizationAddress(String OrganizationAddress) {
        this.OrganizationAddress = OrganizationAddress;
    }

    /**
     * @return the OrganizationId
     */
    public String getOrganizationId() {
        return OrganizationId;
    }

    /**
     * @param OrganizationId the OrganizationId to set
     */
    public void setOrganizationId(String OrganizationId) {
        this.OrganizationId = OrganizationId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Site> getSiteList() {
        // The cached list is returned as is on later calls, so rows added or removed elsewhere
        // stay invisible until resetSiteList is called.
        if (siteList == null) {
            // The check comes before any query so a detached entity fails with a DaoException
            // rather than a NullPointerException.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SiteDao targetDao = daoSession.getSiteDao();
            // The query runs with whatever OrganizationId holds now; a null id is passed straight
            // through.
            siteList = targetDao._queryOrganization_SiteList(OrganizationId);
        }
        return siteList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetSiteList() {
        // Only the cached reference is dropped; no rows are touched, and the next get call queries
        // again.
        siteList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<AssetMake> getAssetMakeList() {
        if (assetMakeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetMakeDao targetDao = daoSession.getAssetMakeDao();
            // The same lazy, cached rule applies as for the site list, keyed on OrganizationId.
            assetMakeList = targetDao._queryOrganization_AssetMakeList(OrganizationId);
        }
        return assetMakeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetMakeList() {
        assetMakeList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<AssetGroup> getAssetGroupList() {
        if (assetGroupList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetGroupDao targetDao = daoSession.getAssetGroupDao();
            // The result is cached until resetAssetGroupList is called.
            assetGroupList = targetDao._queryOrganization_AssetGroupList(OrganizationId);
        }
        return assetGroupList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetGroupList() {
        assetGroupList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<AssetType> getAssetTypeList() {
        if (assetTypeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetTypeDao targetDao = daoSession.getAssetTypeDao();
            // The result is cached until resetAssetTypeList is called.
            assetTypeList = targetDao._queryOrganization_AssetTypeList(OrganizationId);
        }
        return assetTypeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetTypeList() {
        assetTypeList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<AssetModel> getAssetModelList() {
        if (assetModelList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetModelDao targetDao = daoSession.getAssetModelDao();
            // The result is cached until resetAssetModelList is called.
            assetModelList = targetDao._queryOrganization_AssetModelList(OrganizationId);
        }
        return assetModelList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetModelList() {
        assetModelList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<AssetFieldTemplate> getAssetFieldTemplateList() {
        if (assetFieldTemplateList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetFieldTemplateDao targetDao = daoSession.getAssetFieldTemplateDao();
            // The result is cached until resetAssetFieldTemplateList is called.
            assetFieldTemplateList = targetDao._queryOrganization_AssetFieldTemplateList(OrganizationId);
        }
        return assetFieldTemplateList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetFieldTemplateList() {
        assetFieldTemplateList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Asset> getAssetList() {
        if (assetList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssetDao targetDao = daoSession.getAssetDao();
            // The result is cached until resetAssetList is called.
            assetList = targetDao._queryOrganization_AssetList(OrganizationId);
        }
        return assetList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAssetList() {
        assetList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        // These active operations need myDao, which is set only by __setDaoSession with a non-null
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deleting this row does not clear the lists cached above.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
