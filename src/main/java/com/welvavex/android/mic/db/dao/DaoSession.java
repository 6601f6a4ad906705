/*
 * Builds one session over a SQLite database that owns a DAO for each of the twenty entity tables,
 * each with its own identity-scope cache. The constructor copies each entity's DaoConfig from the
 * shared map and attaches an identity scope of the requested type to the copy. It then creates the
 * DAO from that copy and this session, and registers the DAO under its entity class so the
 * greenDAO base session can route generic entity calls to it. The configs and their scopes last as
 * long as the session: clear() empties every scope, and the getters return the same DAO objects
 * each time.
 */
package com.welvavex.android.mic.db.dao;

import android.database.sqlite.SQLiteDatabase;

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
import com.welvavex.android.mic.db.entity.ReportField;
import com.welvavex.android.mic.db.entity.ReportFieldOption;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.ReportTemplate;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.db.entity.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/** 
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each a private copy taken in the constructor; its identity scope is the
     * per-session cache that clear() empties, and the DAO of the same entity below reads and
     * writes through it.
     */
    private final DaoConfig organizationDaoConfig;
    private final DaoConfig siteDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig assetMakeDaoConfig;
    private final DaoConfig assetGroupDaoConfig;
    private final DaoConfig assetTypeDaoConfig;
    private final DaoConfig assetModelDaoConfig;
    private final DaoConfig assetFieldTemplateDaoConfig;
    private final DaoConfig assetDaoConfig;
    private final DaoConfig assetFieldDaoConfig;
    private final DaoConfig assetFieldOptionDaoConfig;
    private final DaoConfig assetFieldValueDaoConfig;
    private final DaoConfig staticAssetFieldValueDaoConfig;
    private final DaoConfig reportTemplateDaoConfig;
    private final DaoConfig reportFieldDaoConfig;
    private final DaoConfig reportFieldOptionDaoConfig;
    private final DaoConfig reportDaoConfig;
    private final DaoConfig reportFieldValueDaoConfig;
    private final DaoConfig attachmentDaoConfig;
    private final DaoConfig refDataTimeDaoConfig;

    /**
     * Each DAO is created once in the constructor from the matching config field and never
     * replaced, so every getter call returns the same instance and every load through it shares
     * that config's cache.
     */
    private final OrganizationDao organizationDao;
    private final SiteDao siteDao;
    private final UserDao userDao;
    private final AssetMakeDao assetMakeDao;
    private final AssetGroupDao assetGroupDao;
    private final AssetTypeDao assetTypeDao;
    private final AssetModelDao assetModelDao;
    private final AssetFieldTemplateDao assetFieldTemplateDao;
    private final AssetDao assetDao;
    private final AssetFieldDao assetFieldDao;
    private final AssetFieldOptionDao assetFieldOptionDao;
    private final AssetFieldValueDao assetFieldValueDao;
    private final StaticAssetFieldValueDao staticAssetFieldValueDao;
    private final ReportTemplateDao reportTemplateDao;
    private final ReportFieldDao reportFieldDao;
    private final ReportFieldOptionDao reportFieldOptionDao;
    private final ReportDao reportDao;
    private final ReportFieldValueDao reportFieldValueDao;
    private final AttachmentDao attachmentDao;
    private final RefDataTimeDao refDataTimeDao;

    /**
     * The map must hold an entry for each of the twenty DAO classes; a missing one makes get
     * return null and the clone call throw, so the session can't be built. The same map can feed
     * many sessions, since a session only changes its own clones.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database for session-wide work such as running transactions.
        super(db);

        // Cloning before initIdentityScope puts the new cache on this session's copy and leaves
        // the map entry as it was. With type None no cache is made and each load builds a new
        // entity object; a session-wide type keeps one instance per key until clear().
        organizationDaoConfig = daoConfigMap.get(OrganizationDao.class).clone();
        organizationDaoConfig.initIdentityScope(type);

        siteDaoConfig = daoConfigMap.get(SiteDao.class).clone();
        siteDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        assetMakeDaoConfig = daoConfigMap.get(AssetMakeDao.class).clone();
        assetMakeDaoConfig.initIdentityScope(type);

        assetGroupDaoConfig = daoConfigMap.get(AssetGroupDao.class).clone();
        assetGroupDaoConfig.initIdentityScope(type);

        assetTypeDaoConfig = daoConfigMap.get(AssetTypeDao.class).clone();
        assetTypeDaoConfig.initIdentityScope(type);

        assetModelDaoConfig = daoConfigMap.get(AssetModelDao.class).clone();
        assetModelDaoConfig.initIdentityScope(type);

        assetFieldTemplateDaoConfig = daoConfigMap.get(AssetFieldTemplateDao.class).clone();
        assetFieldTemplateDaoConfig.initIdentityScope(type);

        assetDaoConfig = daoConfigMap.get(AssetDao.class).clone();
        assetDaoConfig.initIdentityScope(type);

        assetFieldDaoConfig = daoConfigMap.get(AssetFieldDao.class).clone();
        assetFieldDaoConfig.initIdentityScope(type);

        assetFieldOptionDaoConfig = daoConfigMap.get(AssetFieldOptionDao.class).clone();
        assetFieldOptionDaoConfig.initIdentityScope(type);

        assetFieldValueDaoConfig = daoConfigMap.get(AssetFieldValueDao.class).clone();
        assetFieldValueDaoConfig.initIdentityScope(type);

        staticAssetFieldValueDaoConfig = daoConfigMap.get(StaticAssetFieldValueDao.class).clone();
        staticAssetFieldValueDaoConfig.initIdentityScope(type);

        reportTemplateDaoConfig = daoConfigMap.get(ReportTemplateDao.class).clone();
        reportTemplateDaoConfig.initIdentityScope(type);

        reportFieldDaoConfig = daoConfigMap.get(ReportFieldDao.class).clone();
        reportFieldDaoConfig.initIdentityScope(type);

        reportFieldOptionDaoConfig = daoConfigMap.get(ReportFieldOptionDao.class).clone();
        reportFieldOptionDaoConfig.initIdentityScope(type);

        reportDaoConfig = daoConfigMap.get(ReportDao.class).clone();
        reportDaoConfig.initIdentityScope(type);

        reportFieldValueDaoConfig = daoConfigMap.get(ReportFieldValueDao.class).clone();
        reportFieldValueDaoConfig.initIdentityScope(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        refDataTimeDaoConfig = daoConfigMap.get(RefDataTimeDao.class).clone();
        refDataTimeDaoConfig.initIdentityScope(type);

        // All configs are prepared before any DAO is made because each DAO reads its config,
        // identity scope included, when it is constructed. Passing this lets a DAO attach the
        // session to the entities it loads, as OrganizationDao.attachEntity does.
        organizationDao = new OrganizationDao(organizationDaoConfig, this);
        siteDao = new SiteDao(siteDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        assetMakeDao = new AssetMakeDao(assetMakeDaoConfig, this);
        assetGroupDao = new AssetGroupDao(assetGroupDaoConfig, this);
        assetTypeDao = new AssetTypeDao(assetTypeDaoConfig, this);
        assetModelDao = new AssetModelDao(assetModelDaoConfig, this);
        assetFieldTemplateDao = new AssetFieldTemplateDao(assetFieldTemplateDaoConfig, this);
        assetDao = new AssetDao(assetDaoConfig, this);
        assetFieldDao = new AssetFieldDao(assetFieldDaoConfig, this);
        assetFieldOptionDao = new AssetFieldOptionDao(assetFieldOptionDaoConfig, this);
        assetFieldValueDao = new AssetFieldValueDao(assetFieldValueDaoConfig, this);
        staticAssetFieldValueDao = new StaticAssetFieldValueDao(staticAssetFieldValueDaoConfig, this);
        reportTemplateDao = new ReportTemplateDao(reportTemplateDaoConfig, this);
        reportFieldDao = new ReportFieldDao(reportFieldDaoConfig, this);
        reportFieldOptionDao = new ReportFieldOptionDao(reportFieldOptionDaoConfig, this);
        reportDao = new ReportDao(reportDaoConfig, this);
        reportFieldValueDao = new ReportFieldValueDao(reportFieldValueDaoConfig, this);
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        refDataTimeDao = new RefDataTimeDao(refDataTimeDaoConfig, this);

        // registerDao maps each entity class to its DAO so the base session's generic methods,
        // such as insert or load given an entity, find the right DAO; an entity class left
        // unregistered would make those calls fail for it.
        registerDao(Organization.class, organizationDao);
        registerDao(Site.class, siteDao);
        registerDao(User.class, userDao);
        registerDao(AssetMake.class, assetMakeDao);
        registerDao(AssetGroup.class, assetGroupDao);
        registerDao(AssetType.class, assetTypeDao);
        registerDao(AssetModel.class, assetModelDao);
        registerDao(AssetFieldTemplate.class, assetFieldTemplateDao);
        registerDao(Asset.class, assetDao);
        registerDao(AssetField.class, assetFieldDao);
        registerDao(AssetFieldOption.class, assetFieldOptionDao);
        registerDao(AssetFieldValue.class, assetFieldValueDao);
        registerDao(StaticAssetFieldValue.class, staticAssetFieldValueDao);
        registerDao(ReportTemplate.class, reportTemplateDao);
        registerDao(ReportField.class, reportFieldDao);
        registerDao(ReportFieldOption.class, reportFieldOptionDao);
        registerDao(Report.class, reportDao);
        registerDao(ReportFieldValue.class, reportFieldValueDao);
        registerDao(Attachment.class, attachmentDao);
        registerDao(RefDataTime.class, refDataTimeDao);
    }
    
    /**
     * Empties the cache of each entity type so later loads build fresh objects from the database
     * instead of returning instances already held. Database rows are not touched, and entity
     * objects already handed out keep their values but are no longer tied to the cache.
     */
    public void clear() {
        organizationDaoConfig.getIdentityScope().clear();
        siteDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        assetMakeDaoConfig.getIdentityScope().clear();
        assetGroupDaoConfig.getIdentityScope().clear();
        assetTypeDaoConfig.getIdentityScope().clear();
        assetModelDaoConfig.getIdentityScope().clear();
        assetFieldTemplateDaoConfig.getIdentityScope().clear();
        assetDaoConfig.getIdentityScope().clear();
        assetFieldDaoConfig.getIdentityScope().clear();
        assetFieldOptionDaoConfig.getIdentityScope().clear();
        assetFieldValueDaoConfig.getIdentityScope().clear();
        staticAssetFieldValueDaoConfig.getIdentityScope().clear();
        reportTemplateDaoConfig.getIdentityScope().clear();
        reportFieldDaoConfig.getIdentityScope().clear();
        reportFieldOptionDaoConfig.getIdentityScope().clear();
        reportDaoConfig.getIdentityScope().clear();
        reportFieldValueDaoConfig.getIdentityScope().clear();
        attachmentDaoConfig.getIdentityScope().clear();
        refDataTimeDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls give the same object
     * and all of them share this session's caches.
     */
    public OrganizationDao getOrganizationDao() {
        return organizationDao;
    }

    public SiteDao getSiteDao() {
        return siteDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public AssetMakeDao getAssetMakeDao() {
        return assetMakeDao;
    }

    public AssetGroupDao getAssetGroupDao() {
        return assetGroupDao;
    }

    public AssetTypeDao getAssetTypeDao() {
        return assetTypeDao;
    }

    public AssetModelDao getAssetModelDao() {
        return assetModelDao;
    }

    public AssetFieldTemplateDao getAssetFieldTemplateDao() {
        return assetFieldTemplateDao;
    }

    public AssetDao getAssetDao() {
        return assetDao;
    }

    public AssetFieldDao getAssetFieldDao() {
        return assetFieldDao;
    }

    public AssetFieldOptionDao getAssetFieldOptionDao() {
        return assetFieldOptionDao;
    }

    public AssetFieldValueDao getAssetFieldValueDao() {
        return assetFieldValueDao;
    }

    public StaticAssetFieldValueDao getStaticAssetFieldValueDao() {
        return staticAssetFieldValueDao;
    }

    public ReportTemplateDao getReportTemplateDao() {
        return reportTemplateDao;
    }

    public ReportFieldDao getReportFieldDao() {
        return reportFieldDao;
    }

    public ReportFieldOptionDao getReportFieldOptionDao() {
        return reportFieldOptionDao;
    }

    public ReportDao getReportDao() {
        return reportDao;
    }

    public ReportFieldValueDao getReportFieldValueDao() {
        return reportFieldValueDao;
    }

    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    /**
     * As with the other getters, the DAO returned belongs to this session, so clear() also drops
     * what it has cached.
     */
    public RefDataTimeDao getRefDataTimeDao() {
        return refDataTimeDao;
    }

}
