/*
 * One SQLiteOpenHelper singleton, built on the application context, owns the database file and its
 * table. Every write method is synchronized on the instance, so writes through this helper run one
 * at a time; the reads are not synchronized and hand back cursors that the caller has to close.
 * The two batch writes wrap all their statements or rows in a single transaction. A version change
 * drops and recreates the table.
 */
package cn.galnefen.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The database behind DcmDatabaseManager: one table, dcm_file, a row per downloaded image.
 * The manager writes and reads it through the table/SQL members here; the entity-mapping members
 * of IOpenHelper have no table of their own in this database and are not supported.
 */
public class DcmDatabaseHelper extends SQLiteOpenHelper implements IOpenHelper {

    private static final String DATABASE_NAME = "judian_dcm.db";
    /**
     * Raising this runs onUpgrade on an existing database, which removes every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Public so callers can pass it as the table argument of the write and query methods.
     */
    public static final String TABLE_DCM_FILE = "dcm_file";

    /**
     * One row per image of a series; the unique triple lets INSERT OR REPLACE replace a queued
     * image instead of adding it again.
     */
    private static final String CREATE_DCM_FILE = "CREATE TABLE IF NOT EXISTS " + TABLE_DCM_FILE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "time TEXT, "
            + "studyUid TEXT, "
            + "seriesUid TEXT, "
            + "imageUid TEXT, "
            + "fileSavePath TEXT, "
            + "downloadPath TEXT, "
            + "downloadState INTEGER, "
            + "progress INTEGER, "
            + "fileLength INTEGER, "
            + "downloadType INTEGER, "
            + "seriesNumber INTEGER, "
            + "UNIQUE (studyUid, seriesUid, imageUid))";

    private static DcmDatabaseHelper instance;

    private DcmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DcmDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so a short-lived context passed in is not held
            // by the singleton.
            instance = new DcmDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes running the statement again harmless.
        db.execSQL(CREATE_DCM_FILE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are not migrated: every queued or finished download record is lost when the version
        // changes.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DCM_FILE);
        onCreate(db);
    }

    /**
     * Runs the statements in one transaction: all of them are written, or none.
     */
    public synchronized void execSQLList(ArrayList<String> sqlList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // If any statement throws, setTransactionSuccessful is skipped, endTransaction rolls
            // back and the exception propagates; for example, with three statements and the second
            // failing, the table stays as it was.
            for (String sql : sqlList) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the rows in one transaction.
     */
    public synchronized void insertList(String table, ArrayList<ContentValues> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : list) {
                // SQLiteDatabase.insert returns -1 rather than throwing on a conflict, so a row
                // that repeats an existing (studyUid, seriesUid, imageUid) triple is dropped while
                // the others still commit.
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 on failure; a repeated triple gives -1 because this is a
        // plain insert, not INSERT OR REPLACE.
        return getWritableDatabase().insert(table, null, values);
    }

    @Override
    public synchronized int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public synchronized int del(String table, int id) {
        // Deletes by the AUTOINCREMENT primary key, so the result is 0 or 1 rows.
        return getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Without a where clause every row of the table gets the values.
     */
    @Override
    public synchronized int update(String table, ContentValues values) {
        return getWritableDatabase().update(table, values, null, null);
    }

    @Override
    public synchronized int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // whereArgs fill the ? placeholders of whereClause in order; the result is the number of
        // rows changed.
        return getWritableDatabase().update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public Cursor rawQuery(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    @Override
    public Cursor rawQueryArgs(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor query(String table, String[] columns) {
        // No selection and no order, so every row comes back in whatever order SQLite chooses.
        return getReadableDatabase().query(table, columns, null, null, null, null, null);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String columns, String[] selectionArgs, int orderBy) {
        // Callers must use the seven-argument query instead.
        throw new UnsupportedOperationException("query(table, columns, args, orderBy)");
    }

    @Override
    public <T> T queryById(Class<T> clazz, Object id) {
        throw new UnsupportedOperationException("queryById");
    }

    @Override
    public <T> List<T> queryAll(Class<T> clazz, String where) {
        throw new UnsupportedOperationException("queryAll");
    }

    @Override
    public <T> List<T> queryAll(Class<T> clazz, String where, int limit) {
        throw new UnsupportedOperationException("queryAll");
    }

    @Override
    public <T> List<T> queryAll(Class<T> clazz) {
        throw new UnsupportedOperationException("queryAll");
    }

    @Override
    public void save(Object entity) {
        throw new UnsupportedOperationException("save");
    }

    @Override
    public void saveAll(Collection entities) {
        throw new UnsupportedOperationException("saveAll");
    }

    @Override
    public void delete(Object entity) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public void deleteAll(Collection entities) {
        throw new UnsupportedOperationException("deleteAll");
    }

    @Override
    public void clear(Class clazz) {
        throw new UnsupportedOperationException("clear");
    }
}
