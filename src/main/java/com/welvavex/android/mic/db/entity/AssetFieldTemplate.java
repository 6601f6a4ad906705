/*
 * Describes an asset field template, keyed by a Long id and holding string columns for its name,
 * type, version, field id list and the group, type, make, model and organization it applies to.
 * Attaching a DaoSession through __setDaoSession stores only the AssetFieldTemplateDao, which
 * delete, update and refresh need; until then those three throw DaoException. The assetFieldList
 * cache is cleared by resetAssetFieldList, which sets it to null.
 */
package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AssetFieldTemplateDao;
import com.welvavex.android.mic.db.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class AssetFieldTemplate {

	private Long id;
	private String TemplateName;
	private String TemplateType;
	/**
	 * Generic, FieldsPresent and FieldsDownloaded are strings, so any flag or count they carry is
	 * stored as text and interpreted by callers.
	 */
	private String Generic;
	private String FieldsPresent;
	private String FieldsDownloaded;
	private String TemplateId;
	private String DateCreated;
	private String LastUpdated;
	/**
	 * FieldIdsList keeps the template's field ids in one string; nothing here splits or checks it,
	 * so its layout is set by whoever writes it.
	 */
	private String FieldIdsList;
	/**
	 * TemplateVersion is text, so comparing versions as strings puts "10" before "9".
	 */
	private String TemplateVersion;
	private String AssetGroupId;
	private String AssetTypeId;
	private String AssetMakeId;
	private String AssetModelId;
	private String OrganizationId;

	/** Used for active entity operations. */
	private transient AssetFieldTemplateDao myDao;

	/**
	 * Null means nothing is cached; resetAssetFieldList returns it to that state.
	 */
	private List<AssetField> assetFieldList;

	public AssetFieldTemplate() {
	}

	public AssetFieldTemplate(Long id) {
		this.id = id;
	}

	public AssetFieldTemplate(Long id, String TemplateName,
			String TemplateType, String Generic, String FieldsPresent,
			String FieldsDownloaded, String TemplateId, String DateCreated,
			String LastUpdated, String FieldIdsList, String TemplateVersion,
			String AssetGroupId, String AssetTypeId, String AssetMakeId,
			String AssetModelId, String OrganizationId) {
		this.id = id;
		this.TemplateName = TemplateName;
		this.TemplateType = TemplateType;
		this.Generic = Generic;
		this.FieldsPresent = FieldsPresent;
		this.FieldsDownloaded = FieldsDownloaded;
		this.TemplateId = TemplateId;
		this.DateCreated = DateCreated;
		this.LastUpdated = LastUpdated;
		this.FieldIdsList = FieldIdsList;
		this.TemplateVersion = TemplateVersion;
		this.AssetGroupId = AssetGroupId;
		this.AssetTypeId = AssetTypeId;
		this.AssetMakeId = AssetMakeId;
		this.AssetModelId = AssetModelId;
		this.OrganizationId = OrganizationId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Only the DAO is kept, not the session, which is all delete, update and refresh use;
		// passing null detaches the entity again.
		myDao = daoSession != null ? daoSession.getAssetFieldTemplateDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTemplateName() {
		return TemplateName;
	}

	public void setTemplateName(String TemplateName) {
		this.TemplateName = TemplateName;
	}

	public String getTemplateType() {
		return TemplateType;
	}

	public void setTemplateType(String TemplateType) {
		this.TemplateType = TemplateType;
	}

	public String getGeneric() {
		return Generic;
	}

	public void setGeneric(String Generic) {
		this.Generic = Generic;
	}

	public String getFieldsPresent() {
		return FieldsPresent;
	}

	public void setFieldsPresent(String FieldsPresent) {
		this.FieldsPresent = FieldsPresent;
	}

	public String getFieldsDownloaded() {
		return FieldsDownloaded;
	}

	public void setFieldsDownloaded(String FieldsDownloaded) {
		this.FieldsDownloaded = FieldsDownloaded;
	}

	public String getTemplateId() {
		return TemplateId;
	}

	public void setTemplateId(String TemplateId) {
		this.TemplateId = TemplateId;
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

	public String getFieldIdsList() {
		return FieldIdsList;
	}

	public void setFieldIdsList(String FieldIdsList) {
		this.FieldIdsList = FieldIdsList;
	}

	public String getTemplateVersion() {
		return TemplateVersion;
	}

	public void setTemplateVersion(String TemplateVersion) {
		this.TemplateVersion = TemplateVersion;
	}

	public String getAssetGroupId() {
		return AssetGroupId;
	}

	public void setAssetGroupId(String AssetGroupId) {
		this.AssetGroupId = AssetGroupId;
	}

	public String getAssetTypeId() {
		return AssetTypeId;
	}

	public void setAssetTypeId(String AssetTypeId) {
		this.AssetTypeId = AssetTypeId;
	}

	public String getAssetMakeId() {
		return AssetMakeId;
	}

	public void setAssetMakeId(String AssetMakeId) {
		this.AssetMakeId = AssetMakeId;
	}

	public String getAssetModelId() {
		return AssetModelId;
	}

	public void setAssetModelId(String AssetModelId) {
		this.AssetModelId = AssetModelId;
	}

	public String getOrganizationId() {
		return OrganizationId;
	}

	public void setOrganizationId(String OrganizationId) {
		this.OrganizationId = OrganizationId;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetAssetFieldList() {
		assetFieldList = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		// myDao is non-null only after __setDaoSession got a non-null session, so a template made
		// by any constructor fails here until it is attached.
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
		// Writes the current column values back through AssetFieldTemplateDao; the same attach
		// check guards delete and refresh.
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
		// Reloads this object's columns from the database through the DAO, overwriting any values
		// changed locally.
		myDao.refresh(this);
	}

}
