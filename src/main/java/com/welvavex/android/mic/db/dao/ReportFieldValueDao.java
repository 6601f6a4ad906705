/*
 * Maps ReportFieldValue entities to REPORT_FIELD_VALUE rows, which have a Long auto-increment key
 * in _id and four nullable text columns, including the FIELD_ID and REPORT_ID references, both
 * kept as strings. bindValues writes an entity into a statement, the readEntity methods rebuild it
 * from a cursor, and updateKeyAfterInsert stores the new row id back. It also keeps the DaoSession
 * it was built with and hands it to each entity the base class attaches, so those entities hold a
 * session. A lazily built, cached query lists the values whose REPORT_ID equals a given string.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.ReportFieldValue;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps ReportFieldValue rows to REPORT_FIELD_VALUE, keyed by an auto-incremented Long row id.
 */
public class ReportFieldValueDao extends AbstractDao<ReportFieldValue, Long> {

	public static final String TABLENAME = "REPORT_FIELD_VALUE";

	/**
	 * Properties of entity ReportFieldValue.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 4 match the column order in createTable, the bind indexes 1 to 5 and the
		 * cursor offsets offset + 0 to offset + 4.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property FieldValueId = new Property(1, String.class, "FieldValueId", false, "FIELD_VALUE_ID");
		public final static Property FieldValue = new Property(2, String.class, "FieldValue", false, "FIELD_VALUE");
		public final static Property FieldId = new Property(3, String.class, "FieldId", false, "FIELD_ID");
		public final static Property ReportId = new Property(4, String.class, "ReportId", false, "REPORT_ID");
	};

	/**
	 * Set only by the two-argument constructor; with the config-only constructor it stays null,
	 * and attachEntity passes that null on.
	 */
	private DaoSession daoSession;

	/**
	 * Built once by the first list query and reused for every later ReportId.
	 */
	private Query<ReportFieldValue> report_ReportFieldValueListQuery;

	public ReportFieldValueDao(DaoConfig config) {
		super(config);
	}

	public ReportFieldValueDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Every non-key column is TEXT, so FIELD_ID and REPORT_ID are matched as strings in
		// queries.
		db.execSQL("CREATE TABLE " + constraint + "'REPORT_FIELD_VALUE' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'FIELD_VALUE_ID' TEXT," + // 1: FieldValueId
				"'FIELD_VALUE' TEXT," + // 2: FieldValue
				"'FIELD_ID' TEXT," + // 3: FieldId
				"'REPORT_ID' TEXT);"); // 4: ReportId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_FIELD_VALUE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ReportFieldValue entity) {
		// The statement is reused between entities; clearing it keeps a previous entity's values
		// out of slots whose fields are null now.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String FieldValueId = entity.getFieldValueId();
		if (FieldValueId != null) {
			stmt.bindString(2, FieldValueId);
		}

		String FieldValue = entity.getFieldValue();
		if (FieldValue != null) {
			stmt.bindString(3, FieldValue);
		}

		String FieldId = entity.getFieldId();
		if (FieldId != null) {
			stmt.bindString(4, FieldId);
		}

		// ReportId, ordinal 4, is bound at index 5; if it is null the column stays NULL, and such
		// a row never matches the REPORT_ID list query because SQL equality with NULL is never
		// true.
		String ReportId = entity.getReportId();
		if (ReportId != null) {
			stmt.bindString(5, ReportId);
		}
	}

	@Override
	protected void attachEntity(ReportFieldValue entity) {
		// The base class registers the entity first, then the entity receives the session this DAO
		// holds.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the column at offset + 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ReportFieldValue readEntity(Cursor cursor, int offset) {
		// Constructor arguments follow the ordinals; with offset 2, FieldValue comes from cursor
		// column 4. A SQL NULL becomes a Java null.
		ReportFieldValue entity = new ReportFieldValue( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FieldValueId
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FieldValue
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FieldId
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ReportId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ReportFieldValue entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setFieldValueId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFieldValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFieldId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setReportId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ReportFieldValue entity, long rowId) {
		// Writes SQLite's new row id into the entity and returns it as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ReportFieldValue entity) {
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

	/** Internal query to resolve the "reportFieldValueList" to-many relationship of Report. */
	public synchronized List<ReportFieldValue> _queryReport_ReportFieldValueList(String ReportId) {
		// The first caller's ReportId only shapes the built query; setParameter below replaces it,
		// so each call lists the rows for its own argument.
		if (report_ReportFieldValueListQuery == null) {
			QueryBuilder<ReportFieldValue> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.ReportId.eq(ReportId));
			report_ReportFieldValueListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<ReportFieldValue> query = report_ReportFieldValueListQuery.forCurrentThread();
		query.setParameter(0, ReportId);
		return query.list();
	}

}
