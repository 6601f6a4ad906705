/*
 * Stores AssetFieldOption entities in ASSET_FIELD_OPTION, an INTEGER _id key assigned by SQLite
 * plus three text columns. Fields bind at ordinal plus one and are read back from a cursor at
 * offset plus ordinal, and the row id of each insert is written into the entity.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetFieldOption;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps AssetFieldOption rows to ASSET_FIELD_OPTION, keyed by an auto-incremented Long row id.
 */
public class AssetFieldOptionDao extends AbstractDao<AssetFieldOption, Long> {

	public static final String TABLENAME = "ASSET_FIELD_OPTION";

	/**
	 * Properties of entity AssetFieldOption.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 3 must match the createTable column order, bind indexes 1 to 4 and the
		 * cursor offsets.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property OptionName = new Property(1, String.class, "OptionName", false, "OPTION_NAME");
		public final static Property FieldOptionId = new Property(2, String.class, "FieldOptionId", false, "FIELD_OPTION_ID");
		/**
		 * Text, the same type as ASSET_FIELD.ASSET_FIELD_ID rather than that table's Long _id.
		 */
		public final static Property AssetFieldId = new Property(3, String.class, "AssetFieldId", false, "ASSET_FIELD_ID");
	};

	public AssetFieldOptionDao(DaoConfig config) {
		super(config);
	}

	public AssetFieldOptionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id as INTEGER PRIMARY KEY is the SQLite row id, which lets updateKeyAfterInsert use the
		// insert's rowId as the key.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_FIELD_OPTION' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'OPTION_NAME' TEXT," + // 1: OptionName
				"'FIELD_OPTION_ID' TEXT," + // 2: FieldOptionId
				"'ASSET_FIELD_ID' TEXT);"); // 3: AssetFieldId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, a missing table makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET_FIELD_OPTION'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, AssetFieldOption entity) {
		// Clears old bindings so null fields bind as NULL, not as the previous option's values.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves the column NULL and SQLite picks the next id.
			stmt.bindLong(1, id);
		}

		String OptionName = entity.getOptionName();
		if (OptionName != null) {
			stmt.bindString(2, OptionName);
		}

		String FieldOptionId = entity.getFieldOptionId();
		if (FieldOptionId != null) {
			stmt.bindString(3, FieldOptionId);
		}

		String AssetFieldId = entity.getAssetFieldId();
		if (AssetFieldId != null) {
			stmt.bindString(4, AssetFieldId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetFieldOption readEntity(Cursor cursor, int offset) {
		// Reads four consecutive columns from offset; each NULL becomes a null field.
		AssetFieldOption entity = new AssetFieldOption( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // OptionName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FieldOptionId
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // AssetFieldId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetFieldOption entity, int offset) {
		// Refills an existing option in place; a NULL column clears the field.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOptionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFieldOptionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setAssetFieldId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AssetFieldOption entity, long rowId) {
		// Copies the rowId into the entity, so getKey returns it from then on.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AssetFieldOption entity) {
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

}
