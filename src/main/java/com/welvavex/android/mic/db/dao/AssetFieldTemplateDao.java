/*
 * Stores AssetFieldTemplate entities in ASSET_FIELD_TEMPLATE, keyed by an INTEGER _id that SQLite
 * assigns and updateKeyAfterInsert copies back into the entity. bindValues, both readEntity
 * methods and readKey address columns by Properties ordinal, bind indexes being ordinal plus one,
 * so the CREATE TABLE order must match them. Entities loaded or inserted receive the DAO session
 * through attachEntity. Five synchronized methods each build a query on first use and rerun it
 * with a new id to list the templates sharing one organization, group, make, model or type id.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetFieldTemplate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps AssetFieldTemplate rows to ASSET_FIELD_TEMPLATE, keyed by an auto-incremented Long row id.
 */
public class AssetFieldTemplateDao extends AbstractDao<AssetFieldTemplate, Long> {

	/**
	 * Name of the table; createTable and dropTable write 'ASSET_FIELD_TEMPLATE' into their SQL
	 * directly.
	 */
	public static final String TABLENAME = "ASSET_FIELD_TEMPLATE";

	/**
	 * Properties of entity AssetFieldTemplate.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Primary key at ordinal 0, column _id; a Long so a template not yet inserted can hold
		 * null.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property TemplateName = new Property(1, String.class, "TemplateName", false, "TEMPLATE_NAME");
		public final static Property TemplateType = new Property(2, String.class, "TemplateType", false, "TEMPLATE_TYPE");
		public final static Property Generic = new Property(3, String.class, "Generic", false, "GENERIC");
		public final static Property FieldsPresent = new Property(4, String.class, "FieldsPresent", false, "FIELDS_PRESENT");
		public final static Property FieldsDownloaded = new Property(5, String.class, "FieldsDownloaded", false, "FIELDS_DOWNLOADED");
		public final static Property TemplateId = new Property(6, String.class, "TemplateId", false, "TEMPLATE_ID");
		public final static Property DateCreated = new Property(7, String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(8, String.class, "LastUpdated", false, "LAST_UPDATED");
		/**
		 * FieldIdsList is a single TEXT column, so whatever list it carries is kept as one string
		 * in this table.
		 */
		public final static Property FieldIdsList = new Property(9, String.class, "FieldIdsList", false, "FIELD_IDS_LIST");
		/**
		 * TemplateVersion is TEXT, so SQL orders versions as strings: '10' sorts before '9'.
		 */
		public final static Property TemplateVersion = new Property(10, String.class, "TemplateVersion", false, "TEMPLATE_VERSION");
		public final static Property AssetGroupId = new Property(11, String.class, "AssetGroupId", false, "ASSET_GROUP_ID");
		public final static Property AssetTypeId = new Property(12, String.class, "AssetTypeId", false, "ASSET_TYPE_ID");
		public final static Property AssetMakeId = new Property(13, String.class, "AssetMakeId", false, "ASSET_MAKE_ID");
		public final static Property AssetModelId = new Property(14, String.class, "AssetModelId", false, "ASSET_MODEL_ID");
		public final static Property OrganizationId = new Property(15, String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	/**
	 * Handed to entities in attachEntity; null when the config-only constructor is used.
	 */
	private DaoSession daoSession;

	/**
	 * One cached query per relationship, built by the matching _query method on its first call and
	 * null until then.
	 */
	private Query<AssetFieldTemplate> organization_AssetFieldTemplateListQuery;
	private Query<AssetFieldTemplate> assetGroup_AssetFieldTemplateListQuery;
	private Query<AssetFieldTemplate> assetMake_AssetFieldTemplateListQuery;
	private Query<AssetFieldTemplate> assetModel_AssetFieldTemplateListQuery;
	private Query<AssetFieldTemplate> assetType_AssetFieldTemplateListQuery;

	/**
	 * Leaves daoSession null, so attached entities receive a null session.
	 */
	public AssetFieldTemplateDao(DaoConfig config) {
		super(config);
	}

	public AssetFieldTemplateDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		// Stored for attachEntity, which the base constructor call alone would not provide.
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, creating the table again does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is the row id alias, with AUTOINCREMENT so ids of deleted rows are not reused; the
		// fifteen other columns are nullable TEXT.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_FIELD_TEMPLATE' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'TEMPLATE_NAME' TEXT," + // 1: TemplateName
				"'TEMPLATE_TYPE' TEXT," + // 2: TemplateType
				"'GENERIC' TEXT," + // 3: Generic
				"'FIELDS_PRESENT' TEXT," + // 4: FieldsPresent
				"'FIELDS_DOWNLOADED' TEXT," + // 5: FieldsDownloaded
				"'TEMPLATE_ID' TEXT," + // 6: TemplateId
				"'DATE_CREATED' TEXT," + // 7: DateCreated
				"'LAST_UPDATED' TEXT," + // 8: LastUpdated
				"'FIELD_IDS_LIST' TEXT," + // 9: FieldIdsList
				"'TEMPLATE_VERSION' TEXT," + // 10: TemplateVersion
				"'ASSET_GROUP_ID' TEXT," + // 11: AssetGroupId
				"'ASSET_TYPE_ID' TEXT," + // 12: AssetTypeId
				"'ASSET_MAKE_ID' TEXT," + // 13: AssetMakeId
				"'ASSET_MODEL_ID' TEXT," + // 14: AssetModelId
				"'ORGANIZATION_ID' TEXT);"); // 15: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, a missing table makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET_FIELD_TEMPLATE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, AssetFieldTemplate entity) {
		// greenDAO reuses the compiled statement, so clearing first keeps a previous template's
		// values from filling this one's null fields.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves index 1 NULL and SQLite assigns the next id; a set id is inserted
			// as given.
			stmt.bindLong(1, id);
		}

		String TemplateName = entity.getTemplateName();
		if (TemplateName != null) {
			stmt.bindString(2, TemplateName);
		}

		String TemplateType = entity.getTemplateType();
		if (TemplateType != null) {
			stmt.bindString(3, TemplateType);
		}

		String Generic = entity.getGeneric();
		if (Generic != null) {
			stmt.bindString(4, Generic);
		}

		String FieldsPresent = entity.getFieldsPresent();
		if (FieldsPresent != null) {
			stmt.bindString(5, FieldsPresent);
		}

		String FieldsDownloaded = entity.getFieldsDownloaded();
		if (FieldsDownloaded != null) {
			stmt.bindString(6, FieldsDownloaded);
		}

		String TemplateId = entity.getTemplateId();
		if (TemplateId != null) {
			stmt.bindString(7, TemplateId);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(8, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(9, LastUpdated);
		}

		String FieldIdsList = entity.getFieldIdsList();
		if (FieldIdsList != null) {
			// FieldIdsList binds at index 10, its ordinal 9 plus one.
			stmt.bindString(10, FieldIdsList);
		}

		String TemplateVersion = entity.getTemplateVersion();
		if (TemplateVersion != null) {
			stmt.bindString(11, TemplateVersion);
		}

		String AssetGroupId = entity.getAssetGroupId();
		if (AssetGroupId != null) {
			stmt.bindString(12, AssetGroupId);
		}

		String AssetTypeId = entity.getAssetTypeId();
		if (AssetTypeId != null) {
			stmt.bindString(13, AssetTypeId);
		}

		String AssetMakeId = entity.getAssetMakeId();
		if (AssetMakeId != null) {
			stmt.bindString(14, AssetMakeId);
		}

		String AssetModelId = entity.getAssetModelId();
		if (AssetModelId != null) {
			stmt.bindString(15, AssetModelId);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			// Index 16 is the last placeholder, for ORGANIZATION_ID at ordinal 15.
			stmt.bindString(16, OrganizationId);
		}
	}

	/**
	 * After the base class attaches the entity, the entity is given the stored session, which is
	 * null if the config-only constructor was used.
	 */
	@Override
	protected void attachEntity(AssetFieldTemplate entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column 0 of the entity's block; with the template columns starting at column
		// 16 of a joined cursor it is read from column 16.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetFieldTemplate readEntity(Cursor cursor, int offset) {
		// Builds a new template from sixteen consecutive columns starting at offset; NULL columns
		// become null fields.
		AssetFieldTemplate entity = new AssetFieldTemplate( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TemplateName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TemplateType
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Generic
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FieldsPresent
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FieldsDownloaded
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // TemplateId
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DateCreated
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // LastUpdated
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FieldIdsList
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // TemplateVersion
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // AssetGroupId
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // AssetTypeId
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // AssetMakeId
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AssetModelId
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetFieldTemplate entity, int offset) {
		// Refills an existing template in place, id included; a NULL column resets the field to
		// null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setTemplateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTemplateType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setGeneric(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setFieldsPresent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setFieldsDownloaded(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setTemplateId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setDateCreated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setLastUpdated(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setFieldIdsList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setTemplateVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setAssetGroupId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setAssetTypeId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setAssetMakeId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setAssetModelId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setOrganizationId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AssetFieldTemplate entity, long rowId) {
		// The insert's rowId equals _id because _id is the row id; writing it back gives the
		// entity its key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AssetFieldTemplate entity) {
		// A null entity, or one not yet inserted, yields a null key.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// True because entities are modified after creation, by updateKeyAfterInsert and the
		// in-place readEntity.
		return true;
	}

	/** Internal query to resolve the "assetFieldTemplateList" to-many relationship of Organization. */
	public synchronized List<AssetFieldTemplate> _queryOrganization_AssetFieldTemplateList(String OrganizationId) {
		// Built only on the first call; the id passed then is a placeholder, since setParameter
		// below replaces it on every call, and synchronized keeps two threads from building it
		// twice. A first call with "A" builds and runs for "A", and a later call with "B" reuses
		// the query with parameter 0 set to "B".
		if (organization_AssetFieldTemplateListQuery == null) {
			QueryBuilder<AssetFieldTemplate> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.OrganizationId.eq(OrganizationId));
			organization_AssetFieldTemplateListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<AssetFieldTemplate> query = organization_AssetFieldTemplateListQuery.forCurrentThread();
		// Parameter 0 is the value of the single eq condition.
		query.setParameter(0, OrganizationId);
		// Loads every matching template; an id with no rows yields an empty list.
		return query.list();
	}

	/** Internal query to resolve the "assetFieldTemplateList" to-many relationship of AssetGroup. */
	public synchronized List<AssetFieldTemplate> _queryAssetGroup_AssetFieldTemplateList(String AssetGroupId) {
		// Same lazy build, filtering on ASSET_GROUP_ID.
		if (assetGroup_AssetFieldTemplateListQuery == null) {
			QueryBuilder<AssetFieldTemplate> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetGroupId.eq(AssetGroupId));
			assetGroup_AssetFieldTemplateListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<AssetFieldTemplate> query = assetGroup_AssetFieldTemplateListQuery.forCurrentThread();
		// Swaps in this call's group id before running.
		query.setParameter(0, AssetGroupId);
		return query.list();
	}

	/** Internal query to resolve the "assetFieldTemplateList" to-many relationship of AssetMake. */
	public synchronized List<AssetFieldTemplate> _queryAssetMake_AssetFieldTemplateList(String AssetMakeId) {
		// Built once on first use, filtering on ASSET_MAKE_ID.
		if (assetMake_AssetFieldTemplateListQuery == null) {
			QueryBuilder<AssetFieldTemplate> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetMakeId.eq(AssetMakeId));
			assetMake_AssetFieldTemplateListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<AssetFieldTemplate> query = assetMake_AssetFieldTemplateListQuery.forCurrentThread();
		// Parameter 0 receives this call's make id.
		query.setParameter(0, AssetMakeId);
		return query.list();
	}

	/** Internal query to resolve the "assetFieldTemplateList" to-many relationship of AssetModel. */
	public synchronized List<AssetFieldTemplate> _queryAssetModel_AssetFieldTemplateList(String AssetModelId) {
		// Built once on first use, filtering on ASSET_MODEL_ID.
		if (assetModel_AssetFieldTemplateListQuery == null) {
			QueryBuilder<AssetFieldTemplate> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetModelId.eq(AssetModelId));
			assetModel_AssetFieldTemplateListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<AssetFieldTemplate> query = assetModel_AssetFieldTemplateListQuery.forCurrentThread();
		// Parameter 0 receives this call's model id.
		query.setParameter(0, AssetModelId);
		return query.list();
	}

	/** Internal query to resolve the "assetFieldTemplateList" to-many relationship of AssetType. */
	public synchronized List<AssetFieldTemplate> _queryAssetType_AssetFieldTemplateList(String AssetTypeId) {
		// Built once on first use, filtering on ASSET_TYPE_ID.
		if (assetType_AssetFieldTemplateListQuery == null) {
			QueryBuilder<AssetFieldTemplate> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetTypeId.eq(AssetTypeId));
			assetType_AssetFieldTemplateListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<AssetFieldTemplate> query = assetType_AssetFieldTemplateListQuery.forCurrentThread();
		// Parameter 0 receives this call's type id, so the id used at build time never decides
		// later results.
		query.setParameter(0, AssetTypeId);
		return query.list();
	}

}
