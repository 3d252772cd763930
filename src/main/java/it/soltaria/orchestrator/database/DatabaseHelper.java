/*
 * Opens the app's SQLite database through SQLiteOpenHelper and builds its single session table.
 * createDataBase checks for the database file, then opens the database so the helper creates it,
 * and builds the table only when the file was absent before that call. onCreate is empty, so the
 * table is built only by createDataBase or by onUpgrade, which drops it first and so discards
 * every stored row.
 */
package it.soltaria.orchestrator.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.io.IOException;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSIONE_SVILUPPO = 1;
    private static final int CURRENT_DB_VERSION = 1;

    public static String DB_NAME = "orchestrator.db";
    protected final Context myContext;

    public DatabaseHelper(Context context) {
        // The version passed here is compared with the stored one; raising it makes the helper
        // call onUpgrade, which wipes the session table.
        super(context, DB_NAME, null, VERSIONE_SVILUPPO);

        this.myContext = context;
    }

    public void createDataBase() throws IOException {
        // Existence must be checked before getReadableDatabase, because that call creates the
        // file; checked afterwards it would always be true and the table would never be built.
        boolean dbExist = checkDataBase();

        SQLiteDatabase db = getReadableDatabase();//just to initialize
        if (!dbExist) {
            createOrchestratorDB(db);
        }
    }

    private void createOrchestratorDB(SQLiteDatabase db) {
        Log.d("createDataBase", "create database mare_bt_database");

        //creo la tabella sessione
        String SQL_CREATE_IMPOSTAZIONI = OrchestratorDbHelper.getSqlCreateSessione();
        SQLiteInstrumentation.execSQL(db, SQL_CREATE_IMPOSTAZIONI);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // On API 28 and later write-ahead logging is switched off, so the database keeps a
        // rollback journal instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("createDataBase", "UPGRADE DB FROM " + oldVersion + " TO " + newVersion);

        dropAllTable(db);

        createOrchestratorDB(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    private void dropAllTable(SQLiteDatabase db) {
        Log.d("createDataBase", "DROP ALL TABLES ");
        dropTable(db, DbConstants.SESSION_TABLE);
    }

    public void dropTable(SQLiteDatabase db, String tableName) {
        // Failures are printed and swallowed, so onUpgrade still goes on to recreate the table.
        try {
            String DROP = "DROP TABLE IF EXISTS " + tableName + ";";
            if (!TextUtils.isEmpty(DROP))
                SQLiteInstrumentation.execSQL(db, DROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the database already exists.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    /**
     * Opens the file by path rather than through the helper, so onConfigure is not applied; with
     * no create flag, a missing file makes the open fail.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        return SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
