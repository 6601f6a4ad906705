/*
 * Maps Site entities to SITE. The table is keyed by the SiteId string, a NOT NULL primary key in
 * the second column, rather than by a generated row id. bindValues fills all eight columns,
 * readKey and the readEntity methods read them back from a cursor, and updateKeyAfterInsert
 * returns the caller's SiteId because SQLite's row id is not the key here. A lazily built, cached
 * query lists the sites whose ORGANIZATION_ID equals a given string.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.Site;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Maps Site rows to SITE, keyed by the string SiteId supplied by the caller.
 */
public class SiteDao extends AbstractDao<Site, String> {

	public static final String TABLENAME = "SITE";

	/**
	 * Properties of entity Site.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The key is not first: SiteName has ordinal 0 and SiteId ordinal 1, so every key read
		 * uses offset + 1.
		 */
		public final static Property SiteName = new Property(0, String.class, "SiteName", false, "SITE_NAME");
		public final static Property SiteId = new Property(1, String.class, "SiteId", true, "SITE_ID");
		public final static Property BeginDate = new Property(2, String.class, "BeginDate", false, "BEGIN_DATE");
		public final static Property EndDate = new Property(3, String.class, "EndDate", false, "END_DATE");
		/**
		 * Stored as an INTEGER column and held as a nullable Integer; the entity property name
		 * starts in lowercase as isDeleted.
		 */
		public final static Property IsDeleted = new Property(4, Integer.class, "isDeleted", false, "IS_DELETED");
		public final static Property DateCreated = new Property(5, String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(6, String.class, "LastUpdated", false, "LAST_UPDATED");
		public final static Property OrganizationId = new Property(7, String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	/**
	 * Built by the first organization query and reused for every later OrganizationId.
	 */
	private Query<Site> organization_SiteListQuery;

	public SiteDao(DaoConfig config) {
		super(config);
	}

	public SiteDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// BEGIN_DATE, END_DATE, DATE_CREATED and LAST_UPDATED are TEXT, so any SQL ordering or
		// comparison on them is by string. There is no _id column; SITE_ID is the key.
		db.execSQL("CREATE TABLE " + constraint + "'SITE' (" + //
				"'SITE_NAME' TEXT," + // 0: SiteName
				"'SITE_ID' TEXT PRIMARY KEY NOT NULL ," + // 1: SiteId
				"'BEGIN_DATE' TEXT," + // 2: BeginDate
				"'END_DATE' TEXT," + // 3: EndDate
				"'IS_DELETED' INTEGER," + // 4: isDeleted
				"'DATE_CREATED' TEXT," + // 5: DateCreated
				"'LAST_UPDATED' TEXT," + // 6: LastUpdated
				"'ORGANIZATION_ID' TEXT);"); // 7: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SITE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Site entity) {
		// The statement is reused between entities; clearing keeps a previous entity's values out
		// of slots whose fields are null now.
		stmt.clearBindings();

		String SiteName = entity.getSiteName();
		if (SiteName != null) {
			stmt.bindString(1, SiteName);
		}

		String SiteId = entity.getSiteId();
		if (SiteId != null) {
			// A null SiteId leaves index 2 as NULL, which the NOT NULL primary key rejects, so
			// every stored Site needs a SiteId.
			stmt.bindString(2, SiteId);
		}

		String BeginDate = entity.getBeginDate();
		if (BeginDate != null) {
			stmt.bindString(3, BeginDate);
		}

		String EndDate = entity.getEndDate();
		if (EndDate != null) {
			stmt.bindString(4, EndDate);
		}

		Integer isDeleted = entity.getIsDeleted();
		if (isDeleted != null) {
			// The Integer is widened to long for bindLong and read back with getInt.
			stmt.bindLong(5, isDeleted);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(6, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(7, LastUpdated);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			stmt.bindString(8, OrganizationId);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is column 1 from offset: with offset 0, SiteId is cursor column 1, not column 0
		// as in the row-id DAOs.
		return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
	}

	/** @inheritdoc */
	@Override
	public Site readEntity(Cursor cursor, int offset) {
		// Arguments follow the ordinals, with SiteName first and SiteId second; a SQL NULL becomes
		// a Java null.
		Site entity = new Site( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // SiteName
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // SiteId
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // BeginDate
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EndDate
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isDeleted
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DateCreated
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // LastUpdated
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Site entity, int offset) {
		entity.setSiteName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setSiteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setBeginDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setEndDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setIsDeleted(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setDateCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setLastUpdated(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setOrganizationId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Site entity, long rowId) {
		// The rowId argument is not used; the key is the SiteId already set on the entity, and it
		// is returned unchanged.
		return entity.getSiteId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Site entity) {
		if (entity != null) {
			return entity.getSiteId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/** Internal query to resolve the "siteList" to-many relationship of Organization. */
	public synchronized List<Site> _queryOrganization_SiteList(String OrganizationId) {
		// The first caller's OrganizationId only shapes the built query; setParameter below
		// replaces it, so each call lists the sites for its own argument.
		if (organization_SiteListQuery == null) {
			QueryBuilder<Site> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.OrganizationId.eq(OrganizationId));
			organization_SiteListQuery = queryBuilder.build();
		}
		// A built query belongs to the thread that built it; each thread gets its own copy.
		Query<Site> query = organization_SiteListQuery.forCurrentThread();
		query.setParameter(0, OrganizationId);
		return query.list();
	}

}
