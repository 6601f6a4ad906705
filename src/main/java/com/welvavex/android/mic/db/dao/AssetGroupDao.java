/*
 * Maps AssetGroup entities to the ASSET_GROUP SQLite table for the greenDAO base class, keyed by a
 * caller-supplied text id rather than a generated row id. createTable and dropTable manage the
 * schema. bindValues and the readEntity methods translate between entity fields and columns in the
 * order fixed by Properties. attachEntity hands each attached entity the DaoSession so it can
 * reach other DAOs, and a cached, thread-bound query lists one organization's groups sorted by
 * name.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AssetGroupDao extends AbstractDao<AssetGroup, String> {

	public static final String TABLENAME = "ASSET_GROUP";

	/**
	 * Properties of entity AssetGroup.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * This is the primary key; its ordinal 0 is also bind index 1 and cursor offset + 0.
		 */
		public final static Property AssetGroupId = new Property(0,
				String.class, "AssetGroupId", true, "ASSET_GROUP_ID");
		public final static Property DateCreated = new Property(1,
				String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(2,
				String.class, "LastUpdated", false, "LAST_UPDATED");
		public final static Property AssetGroupName = new Property(3,
				String.class, "AssetGroupName", false, "ASSET_GROUP_NAME");
		public final static Property AssetGroupImageName = new Property(4,
				String.class, "AssetGroupImageName", false,
				"ASSET_GROUP_IMAGE_NAME");
		public final static Property OrganizationId = new Property(5,
				String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	private Query<AssetGroup> organization_AssetGroupListQuery;

	/**
	 * Stays null when the one-argument constructor is used, in which case attachEntity passes null
	 * to every entity.
	 */
	private DaoSession daoSession;

	public AssetGroupDao(DaoConfig config) {
		super(config);
	}

	public AssetGroupDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The key column is TEXT NOT NULL, so if an entity's AssetGroupId is null, bindValues
		// leaves it unbound and SQLite rejects the insert.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_GROUP' ("
				+ "'ASSET_GROUP_ID' TEXT PRIMARY KEY NOT NULL ,"
				+ // 0: AssetGroupId
				"'DATE_CREATED' TEXT," + // 1: DateCreated
				"'LAST_UPDATED' TEXT," + // 2: LastUpdated
				"'ASSET_GROUP_NAME' TEXT," + // 3: AssetGroupName
				"'ASSET_GROUP_IMAGE_NAME' TEXT," + // 4: AssetGroupImageName
				"'ORGANIZATION_ID' TEXT);"); // 5: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'ASSET_GROUP'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AssetGroup entity) {
		// Clearing first makes any field skipped below bind as SQL NULL rather than the value from
		// the statement's previous use.
		stmt.clearBindings();

		String AssetGroupId = entity.getAssetGroupId();
		if (AssetGroupId != null) {
			stmt.bindString(1, AssetGroupId);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(2, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(3, LastUpdated);
		}

		String AssetGroupName = entity.getAssetGroupName();
		if (AssetGroupName != null) {
			stmt.bindString(4, AssetGroupName);
		}

		String AssetGroupImageName = entity.getAssetGroupImageName();
		if (AssetGroupImageName != null) {
			stmt.bindString(5, AssetGroupImageName);
		}

		String OrganizationId = entity.getOrganizationId();
		if (OrganizationId != null) {
			stmt.bindString(6, OrganizationId);
		}
	}

	@Override
	protected void attachEntity(AssetGroup entity) {
		// Runs the base-class attach first, then gives the entity the session it uses to reach
		// other DAOs.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetGroup readEntity(Cursor cursor, int offset) {
		// With offset 0, columns 0 to 5 are read in Properties order, and a NULL column becomes a
		// null field.
		AssetGroup entity = new AssetGroup( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // AssetGroupId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DateCreated
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LastUpdated
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AssetGroupName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AssetGroupImageName
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetGroup entity, int offset) {
		entity.setAssetGroupId(cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0));
		entity.setDateCreated(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setAssetGroupName(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setAssetGroupImageName(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setOrganizationId(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(AssetGroup entity, long rowId) {
		// The SQLite row id is ignored because rows are identified by the entity's own text key,
		// which is returned unchanged.
		return entity.getAssetGroupId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(AssetGroup entity) {
		if (entity != null) {
			return entity.getAssetGroupId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets the base class update existing rows and refresh attached entities in
		// place through the second readEntity.
		return true;
	}

	/** Internal query to resolve the "assetGroupList" to-many relationship of Organization. */
	public synchronized List<AssetGroup> _queryOrganization_AssetGroupList(
			String organizationId) {
		if (organization_AssetGroupListQuery == null) {
			QueryBuilder<AssetGroup> queryBuilder = queryBuilder();
			// The organizationId passed on the first call only seeds the parameter; each call then
			// sets its own value at index 0 below.
			queryBuilder.where(Properties.OrganizationId.eq(organizationId));
			// Results come back sorted by AssetGroupName ascending, using SQLite's text ordering.
			queryBuilder.orderAsc(Properties.AssetGroupName);
			organization_AssetGroupListQuery = queryBuilder.build();
		}
		// Takes the calling thread's instance of the shared query, so setting the parameter does
		// not affect lookups on other threads.
		Query<AssetGroup> query = organization_AssetGroupListQuery.forCurrentThread();
		query.setParameter(0, organizationId);
		return query.list();
	}

}
