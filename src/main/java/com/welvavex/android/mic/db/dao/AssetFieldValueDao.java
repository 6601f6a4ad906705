/*
 * Maps AssetFieldValue entities to the ASSET_FIELD_VALUE SQLite table for the greenDAO base class.
 * The static methods create and drop the table, bindValues writes an entity into an insert or
 * update statement, and readKey and the two readEntity methods turn cursor rows back into
 * entities. Properties fixes each column's position, and that position matches the CREATE TABLE
 * order, the bind index minus one and the cursor offset, so all three must change together. A
 * cached, thread-bound query returns the values whose ASSET_ID matches one asset.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetFieldValue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AssetFieldValueDao extends AbstractDao<AssetFieldValue, Long> {

	public static final String TABLENAME = "ASSET_FIELD_VALUE";

	/**
	 * Properties of entity AssetFieldValue.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * This is the primary key, and its column is an autoincrementing integer, so the database
		 * normally assigns it rather than the caller.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property FieldValue = new Property(1, String.class,
				"FieldValue", false, "FIELD_VALUE");
		public final static Property FieldId = new Property(2, String.class,
				"FieldId", false, "FIELD_ID");
		public final static Property FieldValueId = new Property(3,
				String.class, "FieldValueId", false, "FIELD_VALUE_ID");
		public final static Property AssetId = new Property(4, String.class,
				"AssetId", false, "ASSET_ID");
	};

	/**
	 * Built lazily on the first relationship lookup and reused afterwards; only the synchronized
	 * lookup method touches it.
	 */
	private Query<AssetFieldValue> asset_AssetFieldValueListQuery;

	public AssetFieldValueDao(DaoConfig config) {
		super(config);
	}

	public AssetFieldValueDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_FIELD_VALUE' ("
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ // 0: id
				"'FIELD_VALUE' TEXT," + // 1: FieldValue
				"'FIELD_ID' TEXT," + // 2: FieldId
				"'FIELD_VALUE_ID' TEXT," + // 3: FieldValueId
				"'ASSET_ID' TEXT);"); // 4: AssetId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'ASSET_FIELD_VALUE'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AssetFieldValue entity) {
		// The statement is reused across entities, so clearing first makes every field skipped
		// below bind as SQL NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves parameter 1 NULL, so SQLite generates the next key on insert, and
		// updateKeyAfterInsert then copies it back.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String FieldValue = entity.getFieldValue();
		if (FieldValue != null) {
			stmt.bindString(2, FieldValue);
		}

		String FieldId = entity.getFieldId();
		if (FieldId != null) {
			stmt.bindString(3, FieldId);
		}

		String FieldValueId = entity.getFieldValueId();
		if (FieldValueId != null) {
			stmt.bindString(4, FieldValueId);
		}

		String AssetId = entity.getAssetId();
		if (AssetId != null) {
			stmt.bindString(5, AssetId);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetFieldValue readEntity(Cursor cursor, int offset) {
		// Columns are read relative to offset, so with offset 2 the id comes from cursor column 2
		// and AssetId from column 6; each NULL column becomes a null field.
		AssetFieldValue entity = new AssetFieldValue( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FieldValue
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FieldId
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FieldValueId
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // AssetId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetFieldValue entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setFieldValue(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setFieldValueId(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setAssetId(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AssetFieldValue entity, long rowId) {
		// Stores the row id SQLite generated into the entity, so the object carries its key after
		// insert.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AssetFieldValue entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/** Internal query to resolve the "assetFieldValueList" to-many relationship of Asset. */
	public synchronized List<AssetFieldValue> _queryAsset_AssetFieldValueList(
			String assetId) {
		// The eq value given here only seeds the first build; later calls replace it through
		// setParameter.
		if (asset_AssetFieldValueListQuery == null) {
			QueryBuilder<AssetFieldValue> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetId.eq(assetId));
			asset_AssetFieldValueListQuery = queryBuilder.build();
		}
		// Uses the calling thread's copy of the cached query, so setting its parameter does not
		// disturb lookups running on other threads.
		Query<AssetFieldValue> query = asset_AssetFieldValueListQuery.forCurrentThread();
		query.setParameter(0, assetId);
		return query.list();
	}

}
