/*
 * Holds the CREATE statement for the session table, built from the DbConstants names; IF NOT
 * EXISTS makes rerunning it harmless, and the columns carry no key or constraint.
 */
package it.soltaria.orchestrator.database;

public class OrchestratorDbHelper {

    private static final String SQL_CREATE_SESSION = " CREATE TABLE IF NOT EXISTS " + DbConstants.SESSION_TABLE + " (" +
            DbConstants.SESSION_TABLE_ID + " TEXT," +
            DbConstants.SESSION_TABLE_SDK_NAME + " TEXT," +
            DbConstants.SESSION_TABLE_OUTPUT_OBJECT + " BLOB," +
            DbConstants.SESSION_TABLE_INSERTION_DATE + " NUMBER );";

    public static String getSqlCreateSessione() {
        return SQL_CREATE_SESSION;
    }
}
