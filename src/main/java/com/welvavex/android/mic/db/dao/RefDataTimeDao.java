/*
 * Persists RefDataTime entities in the REF_DATA_TIME table through greenDAO. Each row holds an
 * integer type code, a Long timestamp and an organization id string. bindValues turns an entity
 * into statement bindings, and the readEntity methods turn a cursor row back into an entity; both
 * follow the column order fixed in createTable and the Properties ordinals. updateKeyAfterInsert
 * copies the row id that SQLite assigns on insert into the entity.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.RefDataTime;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps RefDataTime rows to REF_DATA_TIME, keyed by an auto-incremented Long row id.
 */
public class RefDataTimeDao extends AbstractDao<RefDataTime, Long> {

	/**
	 * The CREATE and DROP statements repeat this name as literals, so a rename has to touch them
	 * too.
	 */
	public static final String TABLENAME = "REF_DATA_TIME";

	/**
	 * Properties of entity RefDataTime.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * Stored as INTEGER and bound with bindLong, then read back with getInt, so only values
		 * that fit in an int round-trip unchanged.
		 */
		public final static Property RefDataType = new Property(1, Integer.class, "RefDataType", false, "REF_DATA_TYPE");
		/**
		 * Kept as a plain Long with no date conversion here, so the unit is whatever callers
		 * store.
		 */
		public final static Property LastUpdatedTimeStamp = new Property(2, Long.class, "LastUpdatedTimeStamp", false, "LAST_UPDATED_TIME_STAMP");
		public final static Property OrganizationId = new Property(3, String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	public RefDataTimeDao(DaoConfig config) {
		super(config);
	}

	public RefDataTimeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'REF_DATA_TIME' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'REF_DATA_TYPE' INTEGER," + // 1: RefDataType
				"'LAST_UPDATED_TIME_STAMP' INTEGER," + // 2: LastUpdatedTimeStamp
				"'ORGANIZATION_ID' TEXT);"); // 3: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REF_DATA_TIME'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, RefDataTime entity) {
		// Resets all four slots to NULL, so a field skipped below for being null is written as
		// NULL and not as a value left from a previous bind.
		stmt.clearBindings();

		// If the id is null, slot 1 stays NULL and SQLite assigns a fresh row id on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer RefDataType = entity.getRefDataType();
		if (RefDataType != null) {
			stmt.bindLong(2, RefDataType);
		}

		Long LastUpdatedTimeStamp = entity.getLastUpdatedTimeStamp();
		if (LastUpdatedTimeStamp != null) {
			stmt.bindLong(3, LastUpdatedTimeStamp);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			stmt.bindString(4, OrganizationId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the entity's block, at offset + 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public RefDataTime readEntity(Cursor cursor, int offset) {
		// Allocates a new entity from the four columns starting at offset; each NULL column
		// becomes a null field.
		RefDataTime entity = new RefDataTime( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // RefDataType
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // LastUpdatedTimeStamp
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, RefDataTime entity, int offset) {
		// Refills an existing instance instead of allocating one; every field is overwritten, and
		// NULL columns set the field to null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setRefDataType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setLastUpdatedTimeStamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setOrganizationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(RefDataTime entity, long rowId) {
		// The generated row id becomes the entity's id and is also returned as its key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(RefDataTime entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Lets the base class write RefDataTime rows back by update.
		return true;
	}

}
