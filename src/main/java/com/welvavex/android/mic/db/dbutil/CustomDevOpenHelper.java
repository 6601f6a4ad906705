package com.welvavex.android.mic.db.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.welvavex.android.mic.data.MICApplication;
import com.welvavex.android.mic.db.dao.DaoMaster;
import com.welvavex.android.mic.lib.R;

import java.io.File;

/**
 * Extends Dao's DevOpenHelper. This allow us to intercept onCreate or other as needed.
 *
 */
public class CustomDevOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * The helper opens and deletes the database by this bare name, so it lives in the app's
     * private database folder.
     */
    private static final String DB_NAME = "WelvavexInspector.db"; // Database file name

    public static final boolean IS_STORE_ON_SD = false; // whether store on sdcard (true) or not (false).

    private static final String DB_FOLDERNAME = MICApplication.getMICString(R.string.app_name);

    private static final File DATABASE_FILE_PATH = Environment
            .getExternalStorageDirectory(); // set the persist path.

    /**
     * Built once at class load from external storage and the app name string; the helper never
     * opens this path, it only reports it.
     */
    public static final String DB_FULL_PATH = DATABASE_FILE_PATH.getAbsolutePath() + File.separator
            + DB_FOLDERNAME + File.separator + DB_NAME;

    public CustomDevOpenHelper(Context context) {

        super(context, DB_NAME, null);

    }

    /**
     * Returns the external-storage path, not the file SQLiteOpenHelper actually opens under
     * DB_NAME.
     */
    public String getDatabasePath()
    {

        return DB_FULL_PATH;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        super.onCreate(db);
    }

    /**
     * Deletes by DB_NAME through the given context, so it removes the private database file and
     * not the file at DB_FULL_PATH.
     */
    public void deleteDatabase(Context context) {

        context.deleteDatabase(DB_NAME);
    }
}
