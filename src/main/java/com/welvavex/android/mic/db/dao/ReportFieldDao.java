/*
 * Persists ReportField entities in the REPORT_FIELD table through greenDAO, keyed by an
 * auto-incremented Long row id. Each row holds a field name, an option header, two integer codes
 * and a REPORT_TEMPLATE_ID value. bindValues and the two readEntity methods map an entity to and
 * from the six columns, in the order set by createTable and the Properties ordinals. After an
 * insert, the generated row id is copied into the entity. attachEntity hands each attached entity
 * the session given to the two-argument constructor.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.ReportField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ReportField rows to REPORT_FIELD, keyed by an auto-incremented Long row id.
 */
public class ReportFieldDao extends AbstractDao<ReportField, Long> {

	/**
	 * createTable and dropTable repeat this name as literals, so a rename must change them as
	 * well.
	 */
	public static final String TABLENAME = "REPORT_FIELD";

	/**
	 * Properties of entity ReportField.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property FieldName = new Property(1, String.class, "FieldName", false, "FIELD_NAME");
		public final static Property OptionHeader = new Property(2, String.class, "OptionHeader", false, "OPTION_HEADER");
		/**
		 * Required and ValueType are Integer codes in INTEGER columns; they are bound with
		 * bindLong and read with getInt.
		 */
		public final static Property Required = new Property(3, Integer.class, "Required", false, "REQUIRED");
		public final static Property ValueType = new Property(4, Integer.class, "ValueType", false, "VALUE_TYPE");
		public final static Property ReportTemplateId = new Property(5, Long.class, "ReportTemplateId", false, "REPORT_TEMPLATE_ID");
	};

	/**
	 * Set only by the two-argument constructor. After the one-argument constructor it is null, and
	 * attachEntity passes that null to each entity.
	 */
	private DaoSession daoSession;

	public ReportFieldDao(DaoConfig config) {
		super(config);
	}

	public ReportFieldDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// No foreign key is declared on REPORT_TEMPLATE_ID, so the database does not check that
		// the id it holds exists anywhere.
		db.execSQL("CREATE TABLE " + constraint + "'REPORT_FIELD' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'FIELD_NAME' TEXT," + // 1: FieldName
				"'OPTION_HEADER' TEXT," + // 2: OptionHeader
				"'REQUIRED' INTEGER," + // 3: Required
				"'VALUE_TYPE' INTEGER," + // 4: ValueType
				"'REPORT_TEMPLATE_ID' INTEGER);"); // 5: ReportTemplateId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_FIELD'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ReportField entity) {
		// Resets the six slots to NULL, so a field skipped below because it is null is stored as
		// NULL and not as a stale earlier binding.
		stmt.clearBindings();

		// With a null id, slot 1 stays NULL and SQLite assigns the next row id on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String FieldName = entity.getFieldName();
		if (FieldName != null) {
			stmt.bindString(2, FieldName);
		}

		String OptionHeader = entity.getOptionHeader();
		if (OptionHeader != null) {
			stmt.bindString(3, OptionHeader);
		}

		Integer Required = entity.getRequired();
		if (Required != null) {
			stmt.bindLong(4, Required);
		}

		Integer ValueType = entity.getValueType();
		if (ValueType != null) {
			stmt.bindLong(5, ValueType);
		}

		Long ReportTemplateId = entity.getReportTemplateId();
		if (ReportTemplateId != null) {
			stmt.bindLong(6, ReportTemplateId);
		}
	}

	@Override
	protected void attachEntity(ReportField entity) {
		// Runs the base bookkeeping first, then gives the entity the stored session reference.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column 0 of the entity's block, so it is read at offset + 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public ReportField readEntity(Cursor cursor, int offset) {
		// Creates a new ReportField from the six columns starting at offset; each NULL column
		// becomes a null field.
		ReportField entity = new ReportField( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FieldName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // OptionHeader
			cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Required
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ValueType
			cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // ReportTemplateId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ReportField entity, int offset) {
		// Refills an existing instance from the row and overwrites all six fields, with NULL
		// columns setting the field to null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setFieldName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setOptionHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setRequired(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setValueType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setReportTemplateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ReportField entity, long rowId) {
		// The row id from the insert is written into the entity and returned as its key; for
		// example, the first row of a fresh table gets 1.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ReportField entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Lets the base class write ReportField rows back by update.
		return true;
	}

}
