/*
 * Persists Attachment entities through greenDAO. createTable and dropTable manage the schema,
 * bindValues writes an entity's fields into an insert or update statement, and the two readEntity
 * methods rebuild the fields from a cursor row. Four things share one column order and must change
 * together: the CREATE TABLE text, the Properties ordinals, the bind indexes (ordinal plus one)
 * and the cursor offsets. After an insert, updateKeyAfterInsert copies the generated row id into
 * the entity. The relationship query returns the attachments whose REPORT_FIELD_VALUE_ID equals a
 * given value; it builds its query once and then reuses it.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.Attachment;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Attachment rows to ATTACHMENT (a name DaoMaster also uses), keyed by an auto-incremented Long row id.
 */
public class AttachmentDao extends AbstractDao<Attachment, Long> {

	/**
	 * createTable and dropTable spell this name as literals instead of using the constant, so
	 * renaming the table means changing all three.
	 */
	public static final String TABLENAME = "ATTACHMENT";

	/**
	 * Properties of entity Attachment.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument of each Property is its column position in the table and in the
		 * cursor block; Id is flagged as the primary key and lives in the _id column.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ImagePath = new Property(1, String.class, "ImagePath", false, "IMAGE_PATH");
		public final static Property Comments = new Property(2, String.class, "Comments", false, "COMMENTS");
		public final static Property FieldId = new Property(3, String.class, "FieldId", false, "FIELD_ID");
		public final static Property ReportFieldValueId = new Property(4, Long.class, "ReportFieldValueId", false, "REPORT_FIELD_VALUE_ID");
	};

	/**
	 * Built lazily by the relationship query method and reused on later calls; that method's
	 * synchronization guards the first build.
	 */
	private Query<Attachment> reportFieldValue_AttachmentListQuery;

	public AttachmentDao(DaoConfig config) {
		super(config);
	}

	public AttachmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Because of AUTOINCREMENT on _id, SQLite hands out row ids that are never reused, even
		// after rows are deleted.
		db.execSQL("CREATE TABLE " + constraint + "'ATTACHMENT' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'IMAGE_PATH' TEXT," + // 1: ImagePath
				"'COMMENTS' TEXT," + // 2: Comments
				"'FIELD_ID' TEXT," + // 3: FieldId
				"'REPORT_FIELD_VALUE_ID' INTEGER);"); // 4: ReportFieldValueId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTACHMENT'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Attachment entity) {
		// Every slot is reset to NULL first, because each field below is bound only when non-null;
		// on a reused statement, a skipped field would otherwise keep the previous entity's value.
		stmt.clearBindings();

		// A null id leaves slot 1 NULL, and SQLite then picks the next row id on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String ImagePath = entity.getImagePath();
		if (ImagePath != null) {
			stmt.bindString(2, ImagePath);
		}

		String Comments = entity.getComments();
		if (Comments != null) {
			stmt.bindString(3, Comments);
		}

		String FieldId = entity.getFieldId();
		if (FieldId != null) {
			stmt.bindString(4, FieldId);
		}

		Long ReportFieldValueId = entity.getReportFieldValueId();
		if (ReportFieldValueId != null) {
			stmt.bindLong(5, ReportFieldValueId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column 0 of this entity's block; offset moves the block when the row has
		// other columns before it.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Attachment readEntity(Cursor cursor, int offset) {
		Attachment entity = new Attachment( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ImagePath
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Comments
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FieldId
			cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // ReportFieldValueId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Attachment entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setComments(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFieldId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setReportFieldValueId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Attachment entity, long rowId) {
		// Stores the SQLite row id in the entity, so one inserted with a null id now carries its
		// key; for example, the first insert into a fresh table gets 1.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Attachment entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Tells the base class that Attachment rows may be written back by update.
		return true;
	}

	/** Internal query to resolve the "attachmentList" to-many relationship of ReportFieldValue. */
	public synchronized List<Attachment> _queryReportFieldValue_AttachmentList(Long ReportFieldValueId) {
		// On the first call, the query is built with the given value in its where clause. Later
		// calls skip this block and only rebind the parameter.
		if (reportFieldValue_AttachmentListQuery == null) {
			QueryBuilder<Attachment> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.ReportFieldValueId.eq(ReportFieldValueId));
			reportFieldValue_AttachmentListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Attachment> query = reportFieldValue_AttachmentListQuery.forCurrentThread();
		// Parameter 0 is the single placeholder from the where clause. For example, if the query
		// was built with 7, a later call with 9 replaces 7 with 9 before listing. An id with no
		// matching rows gives an empty list.
		query.setParameter(0, ReportFieldValueId);
		return query.list();
	}

}
