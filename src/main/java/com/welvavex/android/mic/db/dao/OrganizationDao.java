/*
 * Maps Organization entities to rows of a three-column ORGANIZATION table whose text primary key
 * is the organization id. Writing goes through bindValues, which puts the entity's fields into a
 * prepared statement in column order. Reading goes through readEntity and readKey, which take the
 * fields from a cursor starting at a given column offset. The same column order (name, address,
 * id) is fixed in Properties, createTable and these methods, so all of them must change together.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.Organization;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "ORGANIZATION".
*/
public class OrganizationDao extends AbstractDao<Organization, String> {

    public static final String TABLENAME = "ORGANIZATION";

    /**
     * Properties of entity Organization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table, so OrganizationName is read at
         * offset + 0 and bound at index 1; the boolean marks the primary key, set only for
         * OrganizationId.
         */
        public final static Property OrganizationName = new Property(0, String.class, "OrganizationName", false, "ORGANIZATION_NAME");
        public final static Property OrganizationAddress = new Property(1, String.class, "OrganizationAddress", false, "ORGANIZATION_ADDRESS");
        public final static Property OrganizationId = new Property(2, String.class, "OrganizationId", true, "ORGANIZATION_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;


    public OrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public OrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS 'ORGANIZATION' (...),
        // which does nothing if the table already exists, while false makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ORGANIZATION' (" +
                "'ORGANIZATION_NAME' TEXT," + // 0: OrganizationName
                "'ORGANIZATION_ADDRESS' TEXT," + // 1: OrganizationAddress
                "'ORGANIZATION_ID' TEXT PRIMARY KEY NOT NULL );"); // 2: OrganizationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORGANIZATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Organization entity) {
        // The statement is reused between entities, so clearing first makes any null field go in
        // as SQL NULL; without it, an entity with no address would be written with the previous
        // entity's address.
        stmt.clearBindings();
 
        String OrganizationName = entity.getOrganizationName();
        if (OrganizationName != null) {
            stmt.bindString(1, OrganizationName);
        }
 
        String OrganizationAddress = entity.getOrganizationAddress();
        if (OrganizationAddress != null) {
            stmt.bindString(2, OrganizationAddress);
        }
 
        String OrganizationId = entity.getOrganizationId();
        if (OrganizationId != null) {
            stmt.bindString(3, OrganizationId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Organization entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the third column, so it sits at offset + 2; offset is where this entity's
        // columns begin in the cursor row.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Organization readEntity(Cursor cursor, int offset) {
        Organization entity = new Organization(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // OrganizationName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // OrganizationAddress
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // OrganizationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Organization entity, int offset) {
        // Fills an existing object instead of making a new one, using the same offsets as the form
        // above.
        entity.setOrganizationName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrganizationAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrganizationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Organization entity, long rowId) {
        // The key is the text id held on the entity, so the SQLite row id passed in is not used.
        return entity.getOrganizationId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Organization entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getOrganizationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
