/*
 * Stores AssetField entities in ASSET_FIELD through greenDAO's AbstractDao: an INTEGER _id key
 * that SQLite fills in on insert, followed by eighteen text columns. bindValues writes the fields
 * into a statement at ordinal plus one, the readEntity methods read them back from a cursor
 * starting at an offset, and updateKeyAfterInsert copies the new row id into the entity. The
 * Properties ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets must stay
 * aligned when a column is added or moved. Unlike AssetDao it keeps no session of its own and has
 * no cached queries.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetField;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps AssetField rows to ASSET_FIELD, keyed by an auto-incremented Long row id. The column ORDER
 * is an SQL keyword, so it is always written quoted.
 */
public class AssetFieldDao extends AbstractDao<AssetField, Long> {

	/**
	 * Name of the table; the SQL in createTable and dropTable spells out 'ASSET_FIELD' itself.
	 */
	public static final String TABLENAME = "ASSET_FIELD";

	/**
	 * Properties of entity AssetField.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Primary key at ordinal 0 in column _id; a Long so an entity not yet inserted can hold
		 * null.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property FieldName = new Property(1, String.class, "FieldName", false, "FIELD_NAME");
		public final static Property OptionHeader = new Property(2, String.class, "OptionHeader", false, "OPTION_HEADER");
		public final static Property Listable = new Property(3, String.class, "Listable", false, "LISTABLE");
		public final static Property Reportable = new Property(4, String.class, "Reportable", false, "REPORTABLE");
		public final static Property Required = new Property(5, String.class, "Required", false, "REQUIRED");
		public final static Property Searchable = new Property(6, String.class, "Searchable", false, "SEARCHABLE");
		public final static Property Validations = new Property(7, String.class, "Validations", false, "VALIDATIONS");
		/**
		 * Column ORDER; any hand-written SQL against this table has to quote it as well, since
		 * unquoted it is read as the keyword.
		 */
		public final static Property Order = new Property(8, String.class, "Order", false, "ORDER");
		public final static Property FieldType = new Property(9, String.class, "FieldType", false, "FIELD_TYPE");
		public final static Property Format = new Property(10, String.class, "Format", false, "FORMAT");
		/**
		 * Min and Max are TEXT, so SQL comparisons on them are textual: '10' sorts before '9'.
		 */
		public final static Property Min = new Property(11, String.class, "Min", false, "MIN");
		public final static Property Max = new Property(12, String.class, "Max", false, "MAX");
		public final static Property DateCreated = new Property(13, String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(14, String.class, "LastUpdated", false, "LAST_UPDATED");
		/**
		 * A text identifier separate from the _id key; ASSET_FIELD_OPTION has a text column with
		 * the same name.
		 */
		public final static Property AssetFieldId = new Property(15, String.class, "AssetFieldId", false, "ASSET_FIELD_ID");
		public final static Property SectionId = new Property(16, String.class, "SectionId", false, "SECTION_ID");
		public final static Property SectionName = new Property(17, String.class, "SectionName", false, "SECTION_NAME");
		public final static Property SectionOrder = new Property(18, String.class, "SectionOrder", false, "SECTION_ORDER");
	};

	/**
	 * Only passes the config on; nothing in this class depends on a session.
	 */
	public AssetFieldDao(DaoConfig config) {
		super(config);
	}

	/**
	 * The session goes to the base class only and is not stored here.
	 */
	public AssetFieldDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, creating the table again is a no-op rather than an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id as INTEGER PRIMARY KEY is the SQLite row id itself, and AUTOINCREMENT keeps ids of
		// deleted rows from being handed out again.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_FIELD' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'FIELD_NAME' TEXT," + // 1: FieldName
				"'OPTION_HEADER' TEXT," + // 2: OptionHeader
				"'LISTABLE' TEXT," + // 3: Listable
				"'REPORTABLE' TEXT," + // 4: Reportable
				"'REQUIRED' TEXT," + // 5: Required
				"'SEARCHABLE' TEXT," + // 6: Searchable
				"'VALIDATIONS' TEXT," + // 7: Validations
				"'ORDER' TEXT," + // 8: Order
				"'FIELD_TYPE' TEXT," + // 9: FieldType
				"'FORMAT' TEXT," + // 10: Format
				"'MIN' TEXT," + // 11: Min
				"'MAX' TEXT," + // 12: Max
				"'DATE_CREATED' TEXT," + // 13: DateCreated
				"'LAST_UPDATED' TEXT," + // 14: LastUpdated
				"'ASSET_FIELD_ID' TEXT," + // 15: AssetFieldId
				"'SECTION_ID' TEXT," + // 16: SectionId
				"'SECTION_NAME' TEXT," + // 17: SectionName
				"'SECTION_ORDER' TEXT);"); // 18: SectionOrder
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// Without IF EXISTS, a missing table makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET_FIELD'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, AssetField entity) {
		// Clears the previous entity's bindings so each null field below ends up as SQL NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves index 1 NULL and SQLite assigns the next id on insert; a non-null
			// id is inserted as given.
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

		String Listable = entity.getListable();
		if (Listable != null) {
			stmt.bindString(4, Listable);
		}

		String Reportable = entity.getReportable();
		if (Reportable != null) {
			stmt.bindString(5, Reportable);
		}

		String Required = entity.getRequired();
		if (Required != null) {
			stmt.bindString(6, Required);
		}

		String Searchable = entity.getSearchable();
		if (Searchable != null) {
			stmt.bindString(7, Searchable);
		}

		String Validations = entity.getValidations();
		if (Validations != null) {
			stmt.bindString(8, Validations);
		}

		String Order = entity.getOrder();
		if (Order != null) {
			// Order binds at index 9, its ordinal 8 plus one.
			stmt.bindString(9, Order);
		}

		String FieldType = entity.getFieldType();
		if (FieldType != null) {
			stmt.bindString(10, FieldType);
		}

		String Format = entity.getFormat();
		if (Format != null) {
			stmt.bindString(11, Format);
		}

		String Min = entity.getMin();
		if (Min != null) {
			stmt.bindString(12, Min);
		}

		String Max = entity.getMax();
		if (Max != null) {
			stmt.bindString(13, Max);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(14, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(15, LastUpdated);
		}

		String AssetFieldId = entity.getAssetFieldId();
		if (AssetFieldId != null) {
			stmt.bindString(16, AssetFieldId);
		}

		String SectionId = entity.getSectionId();
		if (SectionId != null) {
			stmt.bindString(17, SectionId);
		}

		String SectionName = entity.getSectionName();
		if (SectionName != null) {
			stmt.bindString(18, SectionName);
		}

		String SectionOrder = entity.getSectionOrder();
		if (SectionOrder != null) {
			// SectionOrder is the last field, ordinal 18 at index 19.
			stmt.bindString(19, SectionOrder);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the entity's block; with offset 0 that is column 0, and a
		// NULL column gives null.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetField readEntity(Cursor cursor, int offset) {
		// Builds a new AssetField from nineteen consecutive columns starting at offset; NULL
		// columns become null fields.
		AssetField entity = new AssetField( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FieldName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // OptionHeader
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Listable
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Reportable
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Required
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Searchable
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Validations
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Order
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // FieldType
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Format
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Min
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Max
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // DateCreated
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // LastUpdated
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // AssetFieldId
			cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // SectionId
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // SectionName
			cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // SectionOrder
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetField entity, int offset) {
		// Refills an existing AssetField in place, id included; a NULL column sets the field to
		// null instead of keeping its old value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setFieldName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setOptionHeader(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setListable(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setReportable(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setRequired(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setSearchable(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setValidations(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setOrder(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setFieldType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setFormat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setMin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setMax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setDateCreated(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setLastUpdated(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setAssetFieldId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setSectionId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setSectionName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
		entity.setSectionOrder(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(AssetField entity, long rowId) {
		// Because _id is the row id, the insert's rowId is the key; writing it back gives the
		// entity its id, so the first insert into a table that has never held rows sets id to 1.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(AssetField entity) {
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
		// True because entities are written to after creation, by updateKeyAfterInsert and by the
		// in-place readEntity.
		return true;
	}

}
