/*
 * Maps StaticAssetFieldValue entities to STATIC_ASSET_FIELD_VALUE rows: an auto-incremented _id
 * plus ASSET_ID, FIELD_ID, FIELD_NAME and VALUE, all stored as text. bindValues clears the
 * statement and binds only the non-null fields, and the readEntity methods turn SQL NULLs into
 * Java nulls when reading. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity. A lazily built, cached query returns the rows whose ASSET_ID equals a given string.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps StaticAssetFieldValue rows to STATIC_ASSET_FIELD_VALUE, keyed by an auto-incremented Long row id.
 */
public class StaticAssetFieldValueDao extends AbstractDao<StaticAssetFieldValue, Long> {

	public static final String TABLENAME = "STATIC_ASSET_FIELD_VALUE";

	/**
	 * Properties of entity StaticAssetFieldValue.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 4 match the createTable column order, the bind indexes 1 to 5 and the
		 * cursor offsets.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property AssetId = new Property(1, String.class, "AssetId", false, "ASSET_ID");
		public final static Property FieldId = new Property(2, String.class, "FieldId", false, "FIELD_ID");
		public final static Property FieldName = new Property(3, String.class, "FieldName", false, "FIELD_NAME");
		public final static Property Value = new Property(4, String.class, "Value", false, "VALUE");
	};

	/**
	 * Built by the first asset query and reused for every later AssetId.
	 */
	private Query<StaticAssetFieldValue> asset_StaticAssetFieldValueListQuery;

	public StaticAssetFieldValueDao(DaoConfig config) {
		super(config);
	}

	public StaticAssetFieldValueDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// VALUE is TEXT whatever the field holds, so numbers stored there compare as strings in
		// SQL.
		db.execSQL("CREATE TABLE " + constraint + "'STATIC_ASSET_FIELD_VALUE' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'ASSET_ID' TEXT," + // 1: AssetId
				"'FIELD_ID' TEXT," + // 2: FieldId
				"'FIELD_NAME' TEXT," + // 3: FieldName
				"'VALUE' TEXT);"); // 4: Value
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATIC_ASSET_FIELD_VALUE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, StaticAssetFieldValue entity) {
		// The statement is reused between entities; clearing keeps a previous entity's values out
		// of slots whose fields are null now.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String AssetId = entity.getAssetId();
		if (AssetId != null) {
			stmt.bindString(2, AssetId);
		}

		String FieldId = entity.getFieldId();
		if (FieldId != null) {
			stmt.bindString(3, FieldId);
		}

		String FieldName = entity.getFieldName();
		if (FieldName != null) {
			stmt.bindString(4, FieldName);
		}

		// Value, ordinal 4, is bound at index 5, the last placeholder.
		String Value = entity.getValue();
		if (Value != null) {
			stmt.bindString(5, Value);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the column at offset + 0; a NULL there gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public StaticAssetFieldValue readEntity(Cursor cursor, int offset) {
		// Each field is read at offset plus its ordinal; with offset 1, FieldName comes from
		// cursor column 4.
		StaticAssetFieldValue entity = new StaticAssetFieldValue( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AssetId
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FieldId
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FieldName
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Value
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, StaticAssetFieldValue entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFieldId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFieldName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(StaticAssetFieldValue entity, long rowId) {
		// Writes SQLite's new row id into the entity and returns it as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(StaticAssetFieldValue entity) {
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

	/** Internal query to resolve the "staticAssetFieldValueList" to-many relationship of Asset. */
	public synchronized List<StaticAssetFieldValue> _queryAsset_StaticAssetFieldValueList(String AssetId) {
		// The first caller's AssetId only shapes the built query; setParameter below replaces it,
		// so each call lists the rows for its own argument.
		if (asset_StaticAssetFieldValueListQuery == null) {
			QueryBuilder<StaticAssetFieldValue> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.AssetId.eq(AssetId));
			asset_StaticAssetFieldValueListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<StaticAssetFieldValue> query = asset_StaticAssetFieldValueListQuery.forCurrentThread();
		query.setParameter(0, AssetId);
		return query.list();
	}

}
