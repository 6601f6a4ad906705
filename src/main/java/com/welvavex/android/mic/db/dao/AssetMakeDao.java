/*
 * Maps AssetMake entities to the ASSET_MAKE SQLite table using the same pattern as the asset-group
 * mapping. It uses a text primary key supplied by the caller, column positions fixed by Properties
 * and shared by the table definition, bindValues and both readEntity methods, and a DaoSession
 * attached to each entity. Its cached lookup returns one organization's makes ordered by name.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.AssetMake;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AssetMakeDao extends AbstractDao<AssetMake, String> {

	public static final String TABLENAME = "ASSET_MAKE";

	/**
	 * Properties of entity AssetMake.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * This is the primary key; as ordinal 0 it binds at index 1 and reads from cursor offset +
		 * 0.
		 */
		public final static Property AssetMakeId = new Property(0,
				String.class, "AssetMakeId", true, "ASSET_MAKE_ID");
		public final static Property DateCreated = new Property(1,
				String.class, "DateCreated", false, "DATE_CREATED");
		public final static Property LastUpdated = new Property(2,
				String.class, "LastUpdated", false, "LAST_UPDATED");
		public final static Property AssetMakeName = new Property(3,
				String.class, "AssetMakeName", false, "ASSET_MAKE_NAME");
		public final static Property OrganizationId = new Property(4,
				String.class, "OrganizationId", false, "ORGANIZATION_ID");
	};

	private Query<AssetMake> organization_AssetMakeListQuery;

	/**
	 * Set only by the two-argument constructor; with the one-argument constructor, attachEntity
	 * hands entities a null session.
	 */
	private DaoSession daoSession;

	public AssetMakeDao(DaoConfig config) {
		super(config);
	}

	public AssetMakeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ASSET_MAKE_ID is TEXT PRIMARY KEY NOT NULL, so the caller must set AssetMakeId before
		// insert; a null value stays unbound and SQLite rejects the row.
		db.execSQL("CREATE TABLE " + constraint + "'ASSET_MAKE' ("
				+ "'ASSET_MAKE_ID' TEXT PRIMARY KEY NOT NULL ,"
				+ // 0: AssetMakeId
				"'DATE_CREATED' TEXT," + // 1: DateCreated
				"'LAST_UPDATED' TEXT," + // 2: LastUpdated
				"'ASSET_MAKE_NAME' TEXT," + // 3: AssetMakeName
				"'ORGANIZATION_ID' TEXT);"); // 4: OrganizationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'ASSET_MAKE'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AssetMake entity) {
		// Without clearing, a null field would leave the previous entity's value bound for that
		// parameter.
		stmt.clearBindings();

		String AssetMakeId = entity.getAssetMakeId();
		if (AssetMakeId != null) {
			stmt.bindString(1, AssetMakeId);
		}

		String DateCreated = entity.getDateCreated();
		if (DateCreated != null) {
			stmt.bindString(2, DateCreated);
		}

		String LastUpdated = entity.getLastUpdated();
		if (LastUpdated != null) {
			stmt.bindString(3, LastUpdated);
		}

		String AssetMakeName = entity.getAssetMakeName();
		if (AssetMakeName != null) {
			stmt.bindString(4, AssetMakeName);
		}

		String OrganizationId = entity.getOrganizationId();
		// The bind index is the ordinal plus one, so OrganizationId at ordinal 4 goes to parameter
		// 5.
		if (OrganizationId != null) {
			stmt.bindString(5, OrganizationId);
		}
	}

	@Override
	protected void attachEntity(AssetMake entity) {
		// Runs the base attach first, then sets the session, so each attached entity can reach
		// other DAOs through it.
		super.attachEntity(entity);
		entity.__setDaoSession(daoSession);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public AssetMake readEntity(Cursor cursor, int offset) {
		// Reads five consecutive columns starting at offset; for example, offset 5 gives
		// AssetMakeId from column 5 and OrganizationId from column 9.
		AssetMake entity = new AssetMake( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // AssetMakeId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DateCreated
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // LastUpdated
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AssetMakeName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // OrganizationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, AssetMake entity, int offset) {
		entity.setAssetMakeId(cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0));
		entity.setDateCreated(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setLastUpdated(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setAssetMakeName(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setOrganizationId(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(AssetMake entity, long rowId) {
		// Ignores rowId, because the entity's own text key identifies the row and is returned as
		// its key.
		return entity.getAssetMakeId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(AssetMake entity) {
		if (entity != null) {
			return entity.getAssetMakeId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/** Internal query to resolve the "assetMakeList" to-many relationship of Organization. */
	public synchronized List<AssetMake> _queryOrganization_AssetMakeList(
			String organizationId) {
		if (organization_AssetMakeListQuery == null) {
			QueryBuilder<AssetMake> queryBuilder = queryBuilder();
			// The argument here only fills the query's first build; setParameter below supplies
			// the current organizationId on each call.
			queryBuilder.where(Properties.OrganizationId.eq(organizationId));
			// Orders the makes by AssetMakeName ascending.
			queryBuilder.orderAsc(Properties.AssetMakeName);
			organization_AssetMakeListQuery = queryBuilder.build();
		}
		// forCurrentThread gives each thread its own instance, so the parameter set next is not
		// shared across threads.
		Query<AssetMake> query = organization_AssetMakeListQuery.forCurrentThread();
		query.setParameter(0, organizationId);
		return query.list();
	}

}
