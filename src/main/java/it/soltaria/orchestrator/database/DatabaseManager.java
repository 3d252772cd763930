package it.soltaria.orchestrator.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * Opens orchestrator.db (creating its session table the first time) and keeps the open database
 * for the managers built on it.
 */
public class DatabaseManager {

    protected static SQLiteDatabase database;

    private final DatabaseHelper databaseHelper;

    public DatabaseManager(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    public void open() throws IOException {
        databaseHelper.createDataBase();
        database = databaseHelper.getWritableDatabase();
    }
}
