/*
 * Stores and reads SDK results in the session table. addSessionObject serializes an output object
 * to JSON with Gson and inserts it as a blob tagged with its SDK name. Each get...Cursor method
 * selects the rows with one tag, and the matching get...Result method turns the first row back
 * into that SDK's output type and closes the cursor. The delete methods remove the rows for one
 * tag or every row. Every call goes through the static database handle inherited from
 * DatabaseManager, which must be set before any of these methods is used.
 */
package it.soltaria.orchestrator.database;

import static it.soltaria.orchestrator.database.DbConstants.SESSION_TABLE;
import static it.soltaria.orchestrator.database.DbConstants.SESSION_TABLE_ID;
import static it.soltaria.orchestrator.database.DbConstants.SESSION_TABLE_INSERTION_DATE;
import static it.soltaria.orchestrator.database.DbConstants.SESSION_TABLE_OUTPUT_OBJECT;
import static it.soltaria.orchestrator.database.DbConstants.SESSION_TABLE_SDK_NAME;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject;
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject;

import java.lang.reflect.Type;

public class OrchestratorDBManager extends DatabaseManager {

    private static OrchestratorDBManager instance;

    /**
     * The first call's context builds the single instance; later calls return that instance and
     * ignore their argument.
     */
    public static OrchestratorDBManager getInstance(Context context) {
        synchronized (OrchestratorDBManager.class) {
            if (null == instance) {
                synchronized (OrchestratorDBManager.class) {
                    if (null == instance) {
                        instance = new OrchestratorDBManager(context);
                    }
                }
            }

            return instance;
        }
    }

    public OrchestratorDBManager(Context context) {
        super(context);
    }

    /**
     * True while the shared handle has an open transaction, such as the one addSessionObject holds
     * during its insert.
     */
    public boolean isInTransaction() {
        return OrchestratorDBManager.database.inTransaction();

    }

    public void addSessionObject(OrchestratorSessionObject orchestratorSessionObject) {
        // The insert is committed only if setTransactionSuccessful is reached; endTransaction in
        // finally rolls back otherwise, and the exception is only printed, so the caller cannot
        // tell that the row was lost.
        OrchestratorDBManager.database.beginTransaction();
        try {
            ContentValues historyValues = new ContentValues();
            // The table has no key or unique constraint, so adding the same UUID twice stores two
            // rows.
            historyValues.put(SESSION_TABLE_ID, orchestratorSessionObject.getUUID());
            historyValues.put(SESSION_TABLE_SDK_NAME, orchestratorSessionObject.getSdkName());
            Object out = orchestratorSessionObject.getOutputObject();
            // Gson serializes the runtime class of the object; the bytes use the platform default
            // charset, and the get...Result methods decode them with the same default.
            historyValues.put(SESSION_TABLE_OUTPUT_OBJECT, GsonInstrumentation.toJson(new Gson(), out).getBytes());
            // Stored as epoch milliseconds.
            historyValues.put(SESSION_TABLE_INSERTION_DATE, System.currentTimeMillis());
            SQLiteInstrumentation.insert(OrchestratorDBManager.database, SESSION_TABLE, null, historyValues);
            Log.i("Output added ", "Added output for sdk: " + orchestratorSessionObject.getSdkName());
            OrchestratorDBManager.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            OrchestratorDBManager.database.endTransaction();
        }
    }

    /**
     * The cursor is returned open and the caller must close it; with no ORDER BY, row order is not
     * defined.
     */
    public Cursor getWebIdCursor() {
        return SQLiteInstrumentation.query(OrchestratorDBManager.database, SESSION_TABLE, null, SESSION_TABLE_SDK_NAME + "=?",
                new String[]{DbConstants.WEBID_SDK}, null, null, null);
    }

    public Cursor getEDocCursor() {
        return SQLiteInstrumentation.query(OrchestratorDBManager.database, SESSION_TABLE, null, SESSION_TABLE_SDK_NAME + "=?",
                new String[]{DbConstants.EDOC_SDK}, null, null, null);
    }

    /**
     * Reads only the first row: moveToNext moves from before-first to row 0, so with two EDOC_SDK
     * rows only one is parsed, and which one is not defined. A null or empty cursor yields null.
     * Any non-null cursor passed in is closed here, so it cannot be reused.
     */
    public EDocIDOutputObject getEDocResult(Cursor historyCursor) {
        EDocIDOutputObject eDocIDOutputObject = null;
        if(historyCursor!=null &&historyCursor.getCount()!=0) {
            if (historyCursor.moveToNext()) {
                int outputObjectIndex = historyCursor.getColumnIndex(SESSION_TABLE_OUTPUT_OBJECT);
                byte[] outputObjectArray = historyCursor.getBlob(outputObjectIndex);
                String jsonOutputObject = new String(outputObjectArray);
                // The anonymous TypeToken subclass carries the target type for Gson to build.
                Type outputObjectType = new TypeToken<EDocIDOutputObject>() {
                }.getType();
                eDocIDOutputObject = (EDocIDOutputObject) GsonInstrumentation.fromJson(new Gson(), jsonOutputObject, outputObjectType);
            }
            historyCursor.close();
        }else if(historyCursor!=null) {
            historyCursor.close();
        }

        return eDocIDOutputObject;
    }

    public Cursor getDocCaptureCursor() {
        return SQLiteInstrumentation.query(OrchestratorDBManager.database, SESSION_TABLE, null, SESSION_TABLE_SDK_NAME + "=?",
                new String[]{DbConstants.CAPTURE_SDK}, null, null, null);
    }

    /**
     * Same steps as getEDocResult; a cursor with rows of another tag would have that SDK's JSON
     * parsed into DocCaptureOutputObject.
     */
    public DocCaptureOutputObject getDocCaptureResult(Cursor historyCursor) {
        DocCaptureOutputObject docCaptureOutputObject = null;
        if(historyCursor!=null &&historyCursor.getCount()!=0) {
            if (historyCursor.moveToNext()) {
                int outputObjectIndex = historyCursor.getColumnIndex(SESSION_TABLE_OUTPUT_OBJECT);
                byte[] outputObjectArray = historyCursor.getBlob(outputObjectIndex);
                String jsonOutputObject = new String(outputObjectArray);
                Type outputObjectType = new TypeToken<DocCaptureOutputObject>() {
                }.getType();
                docCaptureOutputObject = (DocCaptureOutputObject) GsonInstrumentation.fromJson(new Gson(), jsonOutputObject, outputObjectType);
            }
            historyCursor.close();
        }else if(historyCursor!=null) {
            historyCursor.close();
        }
        return docCaptureOutputObject;
    }

    public Cursor getAssistedSelfieCursor() {
        return SQLiteInstrumentation.query(OrchestratorDBManager.database, SESSION_TABLE, null, SESSION_TABLE_SDK_NAME + "=?",
                new String[]{DbConstants.LIVENESS_SDK}, null, null, null);
    }

    /**
     * Same steps as getEDocResult, for the rows selected by getAssistedSelfieCursor under the
     * LIVENESS_SDK tag.
     */
    public AssistedSelfieOutputObject getAssistedSelfieResult(Cursor historyCursor) {
        AssistedSelfieOutputObject assistedSelfieOutputObject = null;
        if(historyCursor!=null &&historyCursor.getCount()!=0) {
            if (historyCursor.moveToNext()) {
                int outputObjectIndex = historyCursor.getColumnIndex(SESSION_TABLE_OUTPUT_OBJECT);
                byte[] outputObjectArray = historyCursor.getBlob(outputObjectIndex);
                String jsonOutputObject = new String(outputObjectArray);
                Type outputObjectType = new TypeToken<AssistedSelfieOutputObject>() {
                }.getType();
                assistedSelfieOutputObject = (AssistedSelfieOutputObject) GsonInstrumentation.fromJson(new Gson(), jsonOutputObject, outputObjectType);
            }
            historyCursor.close();
        }else if(historyCursor!=null) {
            historyCursor.close();
        }
        return assistedSelfieOutputObject;
    }

    /**
     * Returns the number of rows removed, 0 when none carry the tag.
     */
    public int deleteWebIdResult() {
        return SQLiteInstrumentation.delete(OrchestratorDBManager.database, SESSION_TABLE, SESSION_TABLE_SDK_NAME + "=?", new String[]{DbConstants.WEBID_SDK});
    }

    public int deleteEDocResult() {
        return SQLiteInstrumentation.delete(OrchestratorDBManager.database, SESSION_TABLE, SESSION_TABLE_SDK_NAME + "=?", new String[]{DbConstants.EDOC_SDK});
    }

    public int deleteDocCaptureResult() {
        return SQLiteInstrumentation.delete(OrchestratorDBManager.database, SESSION_TABLE, SESSION_TABLE_SDK_NAME + "=?", new String[]{DbConstants.CAPTURE_SDK});
    }

    public int deleteAssistedSelfieResult() {
        return SQLiteInstrumentation.delete(OrchestratorDBManager.database, SESSION_TABLE, SESSION_TABLE_SDK_NAME + "=?",
                new String[]{DbConstants.LIVENESS_SDK});
    }

    /**
     * A null where clause removes every row of every tag; the table itself stays.
     */
    public int deleteSession(){
        return SQLiteInstrumentation.delete(OrchestratorDBManager.database, SESSION_TABLE, null,null);
    }
}
