/*
 * Persists Report entities in the REPORT table through greenDAO, using a caller-supplied text
 * ReportId as the primary key instead of a generated row id. bindValues writes the fourteen
 * columns in the order fixed by createTable and the Properties ordinals, turning the three Date
 * fields into epoch milliseconds, and the readEntity methods reverse that mapping. The key is the
 * last column, so readKey reads offset 13 and updateKeyAfterInsert ignores the SQLite row id. Each
 * entity the base class attaches receives, in attachEntity, the session given to the two-argument
 * constructor.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.Report;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Report rows to REPORT, keyed by the string ReportId; dates are stored as epoch milliseconds.
 */
public class ReportDao extends AbstractDao<Report, String> {

	/**
	 * createTable and dropTable write this name as literals, so all three must be kept in step.
	 */
	public static final String TABLENAME = "REPORT";

	/**
	 * Properties of entity Report.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Latitude and longitude are REAL columns bound with bindDouble; a null stays NULL and is
		 * not stored as 0.
		 */
		public final static Property Latitude = new Property(0, Double.class, "Latitude", false, "LATITUDE");
		public final static Property Longitude = new Property(1, Double.class, "Longitude", false, "LONGITUDE");
		/**
		 * All three Date properties sit in INTEGER columns that hold Date.getTime() milliseconds.
		 */
		public final static Property TimeStamp = new Property(2, java.util.Date.class, "TimeStamp", false, "TIME_STAMP");
		public final static Property StartDate = new Property(3, java.util.Date.class, "StartDate", false, "START_DATE");
		public final static Property EndDate = new Property(4, java.util.Date.class, "EndDate", false, "END_DATE");
		/**
		 * The status codes are bound with bindLong and read with getInt, so they round-trip only
		 * within int range.
		 */
		public final static Property SyncStatus = new Property(5, Integer.class, "SyncStatus", false, "SYNC_STATUS");
		public final static Property ReportStatus = new Property(6, Integer.class, "ReportStatus", false, "REPORT_STATUS");
		public final static Property TemplateId = new Property(7, Long.class, "TemplateId", false, "TEMPLATE_ID");
		public final static Property Summary = new Property(8, String.class, "Summary", false, "SUMMARY");
		public final static Property ReportName = new Property(9, String.class, "ReportName", false, "REPORT_NAME");
		public final static Property AssetId = new Property(10, String.class, "AssetId", false, "ASSET_ID");
		public final static Property UserName = new Property(11, String.class, "UserName", false, "USER_NAME");
		public final static Property OrganizationId = new Property(12, String.class, "OrganizationId", false, "ORGANIZATION_ID");
		/**
		 * The key has ordinal 13, last in the table, so key reads use offset + 13, not offset + 0.
		 */
		public final static Property ReportId = new Property(13, String.class, "ReportId", true, "REPORT_ID");
	};

	/**
	 * Set only by the two-argument constructor. With the one-argument constructor it stays null,
	 * and attachEntity passes null on.
	 */
	private DaoSession daoSession;

	public ReportDao(DaoConfig config) {
		super(config);
	}

	public ReportDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// REPORT_ID is TEXT PRIMARY KEY NOT NULL, so a Report needs a ReportId before insert;
		// there is no AUTOINCREMENT column in this table.
		db.execSQL("CREATE TABLE " + constraint + "'REPORT' (" + //
				"'LATITUDE' REAL," + // 0: Latitude
				"'LONGITUDE' REAL," + // 1: Longitude
				"'TIME_STAMP' INTEGER," + // 2: TimeStamp
				"'START_DATE' INTEGER," + // 3: StartDate
				"'END_DATE' INTEGER," + // 4: EndDate
				"'SYNC_STATUS' INTEGER," + // 5: SyncStatus
				"'REPORT_STATUS' INTEGER," + // 6: ReportStatus
				"'TEMPLATE_ID' INTEGER," + // 7: TemplateId
				"'SUMMARY' TEXT," + // 8: Summary
				"'REPORT_NAME' TEXT," + // 9: ReportName
				"'ASSET_ID' TEXT," + // 10: AssetId
				"'USER_NAME' TEXT," + // 11: UserName
				"'ORGANIZATION_ID' TEXT," + // 12: OrganizationId
				"'REPORT_ID' TEXT PRIMARY KEY NOT NULL );"); // 13: ReportId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Report entity) {
		// Resets all fourteen slots to NULL, because each field below is bound only when non-null
		// and a skipped slot must not keep an earlier value.
		stmt.clearBindings();

		Double Latitude = entity.getLatitude();
		if (Latitude != null) {
			stmt.bindDouble(1, Latitude);
		}

		Double Longitude = entity.getLongitude();
		if (Longitude != null) {
			stmt.bindDouble(2, Longitude);
		}

		// Dates are stored as milliseconds since the epoch; for example, a Date one second after
		// the epoch is bound as 1000 and read back as new Date(1000).
		java.util.Date TimeStamp = entity.getTimeStamp();
		if (TimeStamp != null) {
			stmt.bindLong(3, TimeStamp.getTime());
		}

		java.util.Date StartDate = entity.getStartDate();
		if (StartDate != null) {
			stmt.bindLong(4, StartDate.getTime());
		}

		java.util.Date EndDate = entity.getEndDate();
		if (EndDate != null) {
			stmt.bindLong(5, EndDate.getTime());
		}

		Integer SyncStatus = entity.getSyncStatus();
		if (SyncStatus != null) {
			stmt.bindLong(6, SyncStatus);
		}

		Integer ReportStatus = entity.getReportStatus();
		if (ReportStatus != null) {
			stmt.bindLong(7, ReportStatus);
		}

		Long TemplateId = entity.getTemplateId();
		if (TemplateId != null) {
			stmt.bindLong(8, TemplateId);
		}

		String Summary = entity.getSummary();
		if (Summary != null) {
			stmt.bindString(9, Summary);
		}

		String ReportName = entity.getReportName();
		if (ReportName != null) {
			stmt.bindString(10, ReportName);
		}

		String AssetId = entity.getAssetId();
		if (AssetId != null) {
			stmt.bindString(11, AssetId);
		}

		String UserName = entity.getUserName();
		if (UserName != null) {
			stmt.bindString(12, UserName);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			stmt.bindString(13, OrganizationId);
		}

		// Bound last, at slot 14. If it is null, the slot stays NULL and the NOT NULL constraint
		// rejects the insert.
		String ReportId = entity.getReportId();
		if (ReportId != null) {
			stmt.bindString(14, ReportId);
		}
	}

	@Override
	protected void attachEntity(Report entity) {
		// The base bookkeeping runs first, then the entity gets this DAO's session reference,
		// which may be null.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads the key from the last column of the block, offset + 13, matching ordinal 13 of
		// ReportId.
		return cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
	}

	/** @inheritdoc */
	@Override
	public Report readEntity(Cursor cursor, int offset) {
		// Builds a Report from the fourteen columns starting at offset. Each NULL column becomes
		// null, and the INTEGER date columns are wrapped in Date only when non-NULL.
		Report entity = new Report( //
			cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // Latitude
			cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // Longitude
			cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // TimeStamp
			cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // StartDate
			cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // EndDate
			cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // SyncStatus
			cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ReportStatus
			cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // TemplateId
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Summary
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ReportName
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // AssetId
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // UserName
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // OrganizationId
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ReportId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Report entity, int offset) {
		// Overwrites every field of the given instance from the row, in the same order and with
		// the same conversions as the constructor path above.
		entity.setLatitude(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
		entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
		entity.setTimeStamp(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
		entity.setStartDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
		entity.setEndDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
		entity.setSyncStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
		entity.setReportStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		entity.setTemplateId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
		entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setReportName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setAssetId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setUserName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setOrganizationId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setReportId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Report entity, long rowId) {
		// The SQLite row id is not this table's key, so it is discarded and the ReportId already
		// on the entity is returned; the entity is left unchanged.
		return entity.getReportId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Report entity) {
		// A null entity gives a null key; otherwise the text ReportId is the key.
		if (entity != null) {
			return entity.getReportId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Lets the base class write Report rows back by update.
		return true;
	}

}
