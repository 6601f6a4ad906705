/*
 * Maps ReportTemplate entities to REPORT_TEMPLATE, a table whose only column is the
 * auto-incremented _id, so a row carries nothing but its key. Inserting an entity with a null id
 * lets SQLite choose the id, which updateKeyAfterInsert writes back. Reading rebuilds or refills
 * an entity from that single column.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.ReportTemplate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ReportTemplate rows to REPORT_TEMPLATE, keyed by an auto-incremented Long row id.
 */
public class ReportTemplateDao extends AbstractDao<ReportTemplate, Long> {

	public static final String TABLENAME = "REPORT_TEMPLATE";

	/**
	 * Properties of entity ReportTemplate.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The only property: ordinal 0, flagged as the key, stored in _id.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	};

	public ReportTemplateDao(DaoConfig config) {
		super(config);
	}

	public ReportTemplateDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The table has just the key column, so an insert with no id bound still creates a row
		// with a fresh id.
		db.execSQL("CREATE TABLE " + constraint + "'REPORT_TEMPLATE' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_TEMPLATE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ReportTemplate entity) {
		// Clearing matters here: with a null id nothing else gets bound, so an id left from a
		// previous entity would otherwise be written again.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key sits at offset + 0, and a NULL column gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ReportTemplate readEntity(Cursor cursor, int offset) {
		ReportTemplate entity = new ReportTemplate( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ReportTemplate entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ReportTemplate entity, long rowId) {
		// Writes the row id SQLite assigned into the entity and returns it as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ReportTemplate entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returns true; entities of this class are changed in place through setters, as readEntity
		// and updateKeyAfterInsert do.
		return true;
	}

}
