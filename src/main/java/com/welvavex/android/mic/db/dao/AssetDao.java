/*
 * Stores Asset entities in the ASSET table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes the sixteen fields into a statement, and the two
 * readEntity methods rebuild or refill an entity from a cursor row. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal plus one) and the cursor offsets must all
 * line up, so a new column has to go in at the same position in all four places. The primary key
 * is the caller-supplied text ASSET_ID, not a row id. Loaded or inserted entities receive the DAO
 * session, and four lazily built queries list the assets that share one organization, make, model
 * or type id.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.Asset;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Asset rows to ASSET, keyed by the string AssetId supplied by the caller.
 */
public class AssetDao extends AbstractDao<Asset, String> {

	/**
	 * Name of the table; createTable and dropTable write 'ASSET' into their SQL directly, so
	 * renaming the table means changing those strings too.
	 */
	public static final String TABLENAME = "ASSET";

	/**
	 * Properties of entity Asset.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Each Property takes ordinal, Java type, property name, primary-key flag and column name;
		 * the ordinal is the column's position in the table and in a cursor row, so ASSET_NAME is
		 * column 0.
		 */
		public final static Property AssetName = new Property(0, String.class, "AssetName", false, "ASSET_NAME");
		public final static Property AssetImgPath = new Property(1, String.class, "AssetImgPath", false, "ASSET_IMG_PATH");
		public final static Property LastUsedSiteId = new Property(2, String.class, "LastUsedSiteId", false, "LAST_USED_SITE_ID");
		public final static Property Description = new Property(3, String.class, "Description", false, "DESCRIPTION");
		public final static Property SerialNumber = new Property(4, String.class, "SerialNumber", false, "SERIAL_NUMBER");
		/**
		 * Boxed Integer so a NULL column can come back as null; bindValues unboxes it for bindLong
		 * and readers get it with getInt.
		 */
		public final static Property AssetCondition = new Property(5, Integer.class, "AssetCondition", false, "ASSET_CONDITION");
		public final static Property DateCreated = new Property(6, String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(7, String.class, "LastUpdated", false, "LAST_UPDATED");
		public final static Property IsInspectable = new Property(8, String.class, "IsInspectable", false, "IS_INSPECTABLE");
		/**
		 * The only property flagged as primary key; it sits at ordinal 9, not 0, which is why
		 * readKey reads offset + 9.
		 */
		public final static Property AssetId = new Property(9, String.class, "AssetId", true, "ASSET_ID");
		public final static Property IsDeleted = new Property(10, Integer.class, "isDeleted", false, "IS_DELETED");
		/**
		 * Long and stored as INTEGER, the same type as the _id key of ASSET_FIELD_TEMPLATE.
		 */
		public final static Property AssetFieldTemplateId = new Property(11, Long.class, "AssetFieldTemplateId", false, "ASSET_FIELD_TEMPLATE_ID");
		public final static Property AssetModelId = new Property(12, String.class, "AssetModelId", false, "ASSET_MODEL_ID");
		public final static Property AssetMakeId = new Property(13, String.class, "AssetMakeId", false, "ASSET_MAKE_ID");
		public final static Property AssetTypeId = new Property(14, String.class, "AssetTypeId", false, "ASSET_TYPE_ID");
		public final static Property OrganizationId = new Property(15, String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	/**
	 * Handed to every entity in attachEntity; it stays null when the config-only constructor is
	 * used.
	 */
	private DaoSession daoSession;

	/**
	 * Each cached query is built on the first call of its _query method and reused with a new
	 * parameter afterwards; null until then.
	 */
	private Query<Asset> organization_AssetListQuery;
	private Query<Asset> assetMake_AssetListQuery;
	private Query<Asset> assetModel_AssetListQuery;
	private Query<Asset> assetType_AssetListQuery;

	/**
	 * Leaves daoSession null, so attachEntity passes null to every entity this DAO attaches.
	 */
	public AssetDao(DaoConfig config) {
		super(config);
	}

	public AssetDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		// Kept because the base constructor call alone does not give attachEntity access to the
		// session.
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
		// against a database that already has ASSET does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must match the Properties ordinals; ASSET_ID is the only NOT NULL
		// column and every other column accepts NULL.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET' (" + //
				"'ASSET_NAME' TEXT," + // 0: AssetName
				"'ASSET_IMG_PATH' TEXT," + // 1: AssetImgPath
				"'LAST_USED_SITE_ID' TEXT," + // 2: LastUsedSiteId
				"'DESCRIPTION' TEXT," + // 3: Description
				"'SERIAL_NUMBER' TEXT," + // 4: SerialNumber
				"'ASSET_CONDITION' INTEGER," + // 5: AssetCondition
				"'DATE_CREATED' TEXT," + // 6: DateCreated
				"'LAST_UPDATED' TEXT," + // 7: LastUpdated
				"'IS_INSPECTABLE' TEXT," + // 8: IsInspectable
				"'ASSET_ID' TEXT PRIMARY KEY NOT NULL ," + // 9: AssetId
				"'IS_DELETED' INTEGER," + // 10: isDeleted
				"'ASSET_FIELD_TEMPLATE_ID' INTEGER," + // 11: AssetFieldTemplateId
				"'ASSET_MODEL_ID' TEXT," + // 12: AssetModelId
				"'ASSET_MAKE_ID' TEXT," + // 13: AssetMakeId
				"'ASSET_TYPE_ID' TEXT," + // 14: AssetTypeId
				"'ORGANIZATION_ID' TEXT);"); // 15: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, dropping a table that is not there makes execSQL throw an
		// SQLException.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Asset entity) {
		// greenDAO reuses the compiled statement across entities, so clearing first makes every
		// null field below end up as SQL NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		String AssetName = entity.getAssetName();
		if (AssetName != null) {
			// SQLite bind indexes are 1-based, so each field goes to its ordinal plus one:
			// AssetName, ordinal 0, binds at index 1.
			stmt.bindString(1, AssetName);
		}

		String AssetImgPath = entity.getAssetImgPath();
		if (AssetImgPath != null) {
			stmt.bindString(2, AssetImgPath);
		}

		String LastUsedSiteId = entity.getLastUsedSiteId();
		if (LastUsedSiteId != null) {
			stmt.bindString(3, LastUsedSiteId);
		}

		String Description = entity.getDescription();
		if (Description != null) {
			stmt.bindString(4, Description);
		}

		String SerialNumber = entity.getSerialNumber();
		if (SerialNumber != null) {
			stmt.bindString(5, SerialNumber);
		}

		Integer AssetCondition = entity.getAssetCondition();
		if (AssetCondition != null) {
			// The Integer is unboxed to a long; a condition of 3 is stored as INTEGER 3.
			stmt.bindLong(6, AssetCondition);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(7, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(8, LastUpdated);
		}

		String IsInspectable = entity.getIsInspectable();
		if (IsInspectable != null) {
			stmt.bindString(9, IsInspectable);
		}

		String AssetId = entity.getAssetId();
		if (AssetId != null) {
			// A null AssetId leaves index 10 NULL, which the NOT NULL primary key rejects on
			// insert; a plain insert with an AssetId already in the table breaks the primary key
			// as well.
			stmt.bindString(10, AssetId);
		}

		Integer isDeleted = entity.getIsDeleted();
		if (isDeleted != null) {
			stmt.bindLong(11, isDeleted);
		}

		Long AssetFieldTemplateId = entity.getAssetFieldTemplateId();
		if (AssetFieldTemplateId != null) {
			// The Long binds as INTEGER without conversion.
			stmt.bindLong(12, AssetFieldTemplateId);
		}

		String AssetModelId = entity.getAssetModelId();
		if (AssetModelId != null) {
			stmt.bindString(13, AssetModelId);
		}

		String AssetMakeId = entity.getAssetMakeId();
		if (AssetMakeId != null) {
			stmt.bindString(14, AssetMakeId);
		}

		String AssetTypeId = entity.getAssetTypeId();
		if (AssetTypeId != null) {
			stmt.bindString(15, AssetTypeId);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			// Index 16 is the last placeholder, matching ORGANIZATION_ID at ordinal 15.
			stmt.bindString(16, OrganizationId);
		}
	}

	/**
	 * Called by the base DAO when it attaches an entity; after the base class's own attachment,
	 * the entity gets the session stored at construction, or null if the config-only constructor
	 * was used.
	 */
	@Override
	protected void attachEntity(Asset entity) {
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// ASSET_ID is column 9 of the entity's block: with offset 0 it is read from column 9, and
		// if the Asset columns start at column 16 of a joined cursor it is read from column 25; a
		// NULL column gives a null key.
		return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
	}

	/** @inheritdoc */
	@Override
	public Asset readEntity(Cursor cursor, int offset) {
		// Builds a new Asset from sixteen consecutive columns starting at offset, in ordinal
		// order; each NULL column becomes a null field, which is why the numeric fields are boxed
		// types.
		Asset entity = new Asset( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // AssetName
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AssetImgPath
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LastUsedSiteId
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Description
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SerialNumber
			cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // AssetCondition
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DateCreated
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LastUpdated
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // IsInspectable
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // AssetId
			cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isDeleted
			cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // AssetFieldTemplateId
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // AssetModelId
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // AssetMakeId
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AssetTypeId
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Asset entity, int offset) {
		// Refills an existing Asset in place from the same sixteen columns, AssetId included; a
		// NULL column resets the field to null rather than keeping its old value.
		entity.setAssetName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setAssetImgPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setLastUsedSiteId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSerialNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAssetCondition(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setDateCreated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setLastUpdated(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setIsInspectable(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setAssetId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setIsDeleted(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
		entity.setAssetFieldTemplateId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
		entity.setAssetModelId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setAssetMakeId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setAssetTypeId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setOrganizationId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Asset entity, long rowId) {
		// ASSET_ID is text and not the SQLite row id, so the rowId from the insert is ignored and
		// the key stays the AssetId the entity already holds.
		return entity.getAssetId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Asset entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getAssetId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// True tells the base DAO that Asset objects may be written to after creation, as the
		// in-place readEntity does.
		return true;
	}

	/** Internal query to resolve the "assetList" to-many relationship of Organization. */
	public synchronized List<Asset> _queryOrganization_AssetList(String OrganizationId) {
		// Built only on the first call; the id passed then is just a placeholder, since
		// setParameter below replaces it every time, and synchronized keeps two threads from
		// building the query at once. For example, a first call with "A" builds and runs it for
		// "A", and a later call with "B" reuses it with parameter 0 set to "B".
		if (organization_AssetListQuery == null) {
			QueryBuilder<Asset> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.OrganizationId.eq(OrganizationId));
			organization_AssetListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Asset> query = organization_AssetListQuery.forCurrentThread();
		// Parameter 0 is the value of the single eq condition, replacing whatever OrganizationId
		// the query was built with.
		query.setParameter(0, OrganizationId);
		// Loads every matching Asset row; an id with no rows gives an empty list.
		return query.list();
	}

	/** Internal query to resolve the "assetList" to-many relationship of AssetMake. */
	public synchronized List<Asset> _queryAssetMake_AssetList(String AssetMakeId) {
		// Same lazy build as the organization query, filtering on ASSET_MAKE_ID.
		if (assetMake_AssetListQuery == null) {
			QueryBuilder<Asset> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetMakeId.eq(AssetMakeId));
			assetMake_AssetListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Asset> query = assetMake_AssetListQuery.forCurrentThread();
		// Swaps in this call's make id before running.
		query.setParameter(0, AssetMakeId);
		return query.list();
	}

	/** Internal query to resolve the "assetList" to-many relationship of AssetModel. */
	public synchronized List<Asset> _queryAssetModel_AssetList(String AssetModelId) {
		// Built once on first use, filtering on ASSET_MODEL_ID; later calls only change the
		// parameter.
		if (assetModel_AssetListQuery == null) {
			QueryBuilder<Asset> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetModelId.eq(AssetModelId));
			assetModel_AssetListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Asset> query = assetModel_AssetListQuery.forCurrentThread();
		// Parameter 0 receives the model id for this call.
		query.setParameter(0, AssetModelId);
		return query.list();
	}

	/** Internal query to resolve the "assetList" to-many relationship of AssetType. */
	public synchronized List<Asset> _queryAssetType_AssetList(String AssetTypeId) {
		// Built once on first use, filtering on ASSET_TYPE_ID.
		if (assetType_AssetListQuery == null) {
			QueryBuilder<Asset> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetTypeId.eq(AssetTypeId));
			assetType_AssetListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Asset> query = assetType_AssetListQuery.forCurrentThread();
		// Parameter 0 receives the type id for this call, so the first caller's id never leaks
		// into later results.
		query.setParameter(0, AssetTypeId);
		return query.list();
	}

}
