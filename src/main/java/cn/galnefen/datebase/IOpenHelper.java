/*
 * Declares a database-helper contract with two styles of access: entity-class queries and saves
 * (two of them deprecated), and table-level insert, update, delete and raw SQL over ContentValues
 * and Cursor. DcmDatabaseManager uses the table-level calls against dcm_file.
 */
package cn.galnefen.datebase;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Collection;
import java.util.List;

public interface IOpenHelper {

    <T> T queryById(Class<T> clazz, Object id);

    <T> List<T> queryAll(Class<T> clazz, String where);

    <T> List<T> queryAll(Class<T> clazz, String where, int limit);

    <T> List<T> queryAll(Class<T> clazz);

    @Deprecated
    void save(Object entity);

    @Deprecated
    void saveAll(Collection entities);

    void delete(Object entity);

    void deleteAll(Collection entities);

    void clear(Class clazz);

    int del(String table, int id);

    long insert(String table, ContentValues values);

    int delete(String table, String whereClause, String[] whereArgs);

    int update(String table, ContentValues values);

    int update(String tableName, ContentValues values, String whereClause, String[] whereArgs);

    Cursor rawQuery(String sql);

    /**
     * DcmDatabaseManager passes one string per "?" placeholder, and an empty array when the SQL
     * already holds its values.
     */
    Cursor rawQueryArgs(String sql, String[] selectionArgs);

    Cursor query(String table, String[] columns);

    /**
     * The parameters follow the order of the selection and grouping arguments of Android's
     * SQLiteDatabase.query.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor query(String table, String columns, String[] selectionArgs, int orderBy);
}
