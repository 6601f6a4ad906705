/*
 * Maps ReportFieldOption entities to and from REPORT_FIELD_OPTION rows for greenDAO. createTable
 * and dropTable manage the table, bindValues writes an entity into a statement, and readKey and
 * the two readEntity methods rebuild keys and entities from a cursor. Each column has one position
 * that must agree in four places: the Properties ordinals, the CREATE TABLE column order, the bind
 * indexes minus one and the cursor offsets. A lazily built, cached query lists the options whose
 * REPORT_FIELD_ID equals a given value.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.ReportFieldOption;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps ReportFieldOption rows to REPORT_FIELD_OPTION, keyed by an auto-incremented Long row id.
 */
public class ReportFieldOptionDao extends AbstractDao<ReportFieldOption, Long> {

	public static final String TABLENAME = "REPORT_FIELD_OPTION";

	/**
	 * Properties of entity ReportFieldOption.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 with the key flag marks the primary key, stored in column _id; the ordinals
		 * are also the cursor positions readEntity adds to offset.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property OptionName = new Property(1, String.class, "OptionName", false, "OPTION_NAME");
		public final static Property ReportFieldId = new Property(2, Long.class, "ReportFieldId", false, "REPORT_FIELD_ID");
	};

	/**
	 * Built on the first call of the list query and reused afterwards; it is only touched inside
	 * the synchronized query method.
	 */
	private Query<ReportFieldOption> reportField_ReportFieldOptionListQuery;

	public ReportFieldOptionDao(DaoConfig config) {
		super(config);
	}

	public ReportFieldOptionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
		// an existing table does nothing instead of throwing.
		db.execSQL("CREATE TABLE " + constraint + "'REPORT_FIELD_OPTION' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'OPTION_NAME' TEXT," + // 1: OptionName
				"'REPORT_FIELD_ID' INTEGER);"); // 2: ReportFieldId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_FIELD_OPTION'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ReportFieldOption entity) {
		// The same statement is reused from entity to entity, so clearing first keeps a previous
		// entity's value from staying in a slot whose field is null now.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id unbound, so SQLite's AUTOINCREMENT chooses the row id; every bind
		// index is the Property ordinal plus one, so id goes to 1.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String OptionName = entity.getOptionName();
		if (OptionName != null) {
			stmt.bindString(2, OptionName);
		}

		Long ReportFieldId = entity.getReportFieldId();
		if (ReportFieldId != null) {
			stmt.bindLong(3, ReportFieldId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column counted from offset, so with offset 3 the id is read from
		// cursor column 3.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ReportFieldOption readEntity(Cursor cursor, int offset) {
		// Each field is read at offset plus its ordinal; with offset 3, OptionName comes from
		// column 4. A SQL NULL becomes a Java null rather than 0 or an empty string.
		ReportFieldOption entity = new ReportFieldOption( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // OptionName
			cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // ReportFieldId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ReportFieldOption entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOptionName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setReportFieldId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ReportFieldOption entity, long rowId) {
		// Copies the row id SQLite assigned into the entity, so later updates and deletes of this
		// instance target the same row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ReportFieldOption entity) {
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

	/** Internal query to resolve the "reportFieldOptionList" to-many relationship of ReportField. */
	public synchronized List<ReportFieldOption> _queryReportField_ReportFieldOptionList(Long ReportFieldId) {
		// The ReportFieldId of the first call only shapes the built query; setParameter below
		// replaces it on every call, so each call filters by its own argument.
		if (reportField_ReportFieldOptionListQuery == null) {
			QueryBuilder<ReportFieldOption> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.ReportFieldId.eq(ReportFieldId));
			reportField_ReportFieldOptionListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<ReportFieldOption> query = reportField_ReportFieldOptionListQuery.forCurrentThread();
		// Parameter 0 is the value of the single where condition.
		query.setParameter(0, ReportFieldId);
		return query.list();
	}

}
