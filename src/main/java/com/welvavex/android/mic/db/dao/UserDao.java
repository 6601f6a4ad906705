/*
 * Maps User entities to USER, one row per user with an auto-incremented _id and seventeen text
 * columns of account, contact and address fields. bindValues writes an entity into a statement at
 * indexes 1 to 18, readEntity builds or refills an entity from cursor columns offset to offset +
 * 17, and updateKeyAfterInsert copies SQLite's new row id back. The Properties ordinals, the
 * CREATE TABLE column order and the bind indexes minus one must stay aligned, or values land in
 * the wrong columns. No relation query is kept, so lookups go through the base class or a
 * QueryBuilder using these Properties.
 */
package com.welvavex.android.mic.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welvavex.android.mic.db.entity.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps User rows to USER, keyed by an auto-incremented Long row id.
 */
public class UserDao extends AbstractDao<User, Long> {

	public static final String TABLENAME = "USER";

	/**
	 * Properties of entity User.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 is the only key; ordinals 1 to 17 are all String and match the TEXT columns in
		 * createTable.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property UserName = new Property(1, String.class, "UserName", false, "USER_NAME");
		public final static Property OrgName = new Property(2, String.class, "OrgName", false, "ORG_NAME");
		public final static Property Password = new Property(3, String.class, "Password", false, "PASSWORD");
		public final static Property FirstName = new Property(4, String.class, "FirstName", false, "FIRST_NAME");
		public final static Property LastName = new Property(5, String.class, "LastName", false, "LAST_NAME");
		public final static Property EmailId = new Property(6, String.class, "EmailId", false, "EMAIL_ID");
		public final static Property MobileNumber = new Property(7, String.class, "MobileNumber", false, "MOBILE_NUMBER");
		public final static Property CompanyName = new Property(8, String.class, "CompanyName", false, "COMPANY_NAME");
		/**
		 * CompanyUUID is plain TEXT, and no format is checked anywhere in this DAO.
		 */
		public final static Property CompanyUUID = new Property(9, String.class, "CompanyUUID", false, "COMPANY_UUID");
		public final static Property StreetName = new Property(10, String.class, "StreetName", false, "STREET_NAME");
		public final static Property City = new Property(11, String.class, "City", false, "CITY");
		public final static Property State = new Property(12, String.class, "State", false, "STATE");
		public final static Property Country = new Property(13, String.class, "Country", false, "COUNTRY");
		public final static Property ZipCode = new Property(14, String.class, "ZipCode", false, "ZIP_CODE");
		/**
		 * PassedEmailAddressList and FailedEmailAddressList each fit in one TEXT column, so a list
		 * is stored as whatever single string the entity holds.
		 */
		public final static Property PassedEmailAddressList = new Property(15, String.class, "PassedEmailAddressList", false, "PASSED_EMAIL_ADDRESS_LIST");
		public final static Property FailedEmailAddressList = new Property(16, String.class, "FailedEmailAddressList", false, "FAILED_EMAIL_ADDRESS_LIST");
		/**
		 * ReportDaysValidity is a String here and TEXT in the table, so SQL compares any number in
		 * it as text, where "10" sorts before "9".
		 */
		public final static Property ReportDaysValidity = new Property(17, String.class, "ReportDaysValidity", false, "REPORT_DAYS_VALIDITY");
	};

	public UserDao(DaoConfig config) {
		super(config);
	}

	public UserDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Each trailing comment gives the ordinal of its column. Adding a column means putting it
		// at the same position here, in Properties, in bindValues and in both readEntity methods.
		db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'USER_NAME' TEXT," + // 1: UserName
				"'ORG_NAME' TEXT," + // 2: OrgName
				"'PASSWORD' TEXT," + // 3: Password
				"'FIRST_NAME' TEXT," + // 4: FirstName
				"'LAST_NAME' TEXT," + // 5: LastName
				"'EMAIL_ID' TEXT," + // 6: EmailId
				"'MOBILE_NUMBER' TEXT," + // 7: MobileNumber
				"'COMPANY_NAME' TEXT," + // 8: CompanyName
				"'COMPANY_UUID' TEXT," + // 9: CompanyUUID
				"'STREET_NAME' TEXT," + // 10: StreetName
				"'CITY' TEXT," + // 11: City
				"'STATE' TEXT," + // 12: State
				"'COUNTRY' TEXT," + // 13: Country
				"'ZIP_CODE' TEXT," + // 14: ZipCode
				"'PASSED_EMAIL_ADDRESS_LIST' TEXT," + // 15: PassedEmailAddressList
				"'FAILED_EMAIL_ADDRESS_LIST' TEXT," + // 16: FailedEmailAddressList
				"'REPORT_DAYS_VALIDITY' TEXT);"); // 17: ReportDaysValidity
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, User entity) {
		// The statement is reused between entities; clearing keeps a previous user's values out of
		// slots whose fields are null now, which matters with eighteen nullable slots.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String UserName = entity.getUserName();
		if (UserName != null) {
			stmt.bindString(2, UserName);
		}

		String OrgName = entity.getOrgName();
		if (OrgName != null) {
			stmt.bindString(3, OrgName);
		}

		String Password = entity.getPassword();
		if (Password != null) {
			stmt.bindString(4, Password);
		}

		String FirstName = entity.getFirstName();
		if (FirstName != null) {
			stmt.bindString(5, FirstName);
		}

		String LastName = entity.getLastName();
		if (LastName != null) {
			stmt.bindString(6, LastName);
		}

		String EmailId = entity.getEmailId();
		if (EmailId != null) {
			stmt.bindString(7, EmailId);
		}

		String MobileNumber = entity.getMobileNumber();
		if (MobileNumber != null) {
			stmt.bindString(8, MobileNumber);
		}

		// From here on each bind index is the ordinal plus one, so CompanyName, ordinal 8, goes to
		// index 9.
		String CompanyName = entity.getCompanyName();
		if (CompanyName != null) {
			stmt.bindString(9, CompanyName);
		}

		String CompanyUUID = entity.getCompanyUUID();
		if (CompanyUUID != null) {
			stmt.bindString(10, CompanyUUID);
		}

		String StreetName = entity.getStreetName();
		if (StreetName != null) {
			stmt.bindString(11, StreetName);
		}

		String City = entity.getCity();
		if (City != null) {
			stmt.bindString(12, City);
		}

		String State = entity.getState();
		if (State != null) {
			stmt.bindString(13, State);
		}

		String Country = entity.getCountry();
		if (Country != null) {
			stmt.bindString(14, Country);
		}

		// ZipCode, ordinal 14, is bound at index 15 and read back from offset + 14.
		String ZipCode = entity.getZipCode();
		if (ZipCode != null) {
			stmt.bindString(15, ZipCode);
		}

		String PassedEmailAddressList = entity.getPassedEmailAddressList();
		if (PassedEmailAddressList != null) {
			stmt.bindString(16, PassedEmailAddressList);
		}

		String FailedEmailAddressList = entity.getFailedEmailAddressList();
		if (FailedEmailAddressList != null) {
			stmt.bindString(17, FailedEmailAddressList);
		}

		// ReportDaysValidity, ordinal 17, is bound at index 18, the last of the eighteen
		// placeholders.
		String ReportDaysValidity = entity.getReportDaysValidity();
		if (ReportDaysValidity != null) {
			stmt.bindString(18, ReportDaysValidity);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the column at offset + 0; a NULL there gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public User readEntity(Cursor cursor, int offset) {
		// Constructor arguments follow the ordinals; with offset 0, ZipCode comes from column 14,
		// and any SQL NULL becomes a Java null.
		User entity = new User( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserName
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // OrgName
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Password
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FirstName
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LastName
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // EmailId
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // MobileNumber
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // CompanyName
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CompanyUUID
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // StreetName
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // City
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // State
			cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Country
			cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ZipCode
			cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // PassedEmailAddressList
			cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // FailedEmailAddressList
			cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // ReportDaysValidity
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, User entity, int offset) {
		// Refills an existing entity with the same column mapping as the constructor call and
		// overwrites every field, including id, so a NULL now in the row clears any earlier value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setOrgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setEmailId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setMobileNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setCompanyName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setCompanyUUID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setStreetName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setState(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setZipCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setPassedEmailAddressList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setFailedEmailAddressList(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setReportDaysValidity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(User entity, long rowId) {
		// Writes SQLite's new row id into the entity and returns it as the key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(User entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returns true; entities of this class are changed in place through setters, as readEntity
		// and updateKeyAfterInsert do.
		return true;
	}

}
