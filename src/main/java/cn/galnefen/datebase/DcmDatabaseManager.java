/*
 * Keeps one row per image download in the dcm_file table, keyed by study, series and image uid,
 * through a single static DcmDatabaseHelper shared by all instances. The constructor, getInstance
 * or isDataBaseOpen sets that helper, and every static method dereferences it, so one of them must
 * run first. Rows carry a numeric downloadState (START, PAUSE, FINISH). Several queries treat any
 * value below FINISH as unfinished, and others move whole series between states. Lookups bind
 * values through "?" arguments. The bulk upsert builds literal SQL, with text values escaped by
 * sqlValue.
 */
package cn.galnefen.datebase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.galnefen.download.utils.DownloadUtils;
import cn.galnefen.entity.Dcm;
import cn.galnefen.library.CacheManager;
import cn.galnefen.library.DateFormatUtils;
import cn.galnefen.library.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Most methods are static and act on the shared helper, so instances mainly add the open check,
 * delete and close calls.
 */
public class DcmDatabaseManager {

    private static final String TAG = DcmDatabaseManager.class.getSimpleName();

    /**
     * Shared by all instances; null until the constructor, getInstance or isDataBaseOpen assigns
     * it, and closing it does not clear it.
     */
    private static DcmDatabaseHelper dbOpenHelper;

    private Context context;
    /**
     * Counts isDataBaseOpen calls across all instances; nothing in this class resets it.
     */
    private static AtomicInteger openCheckCount = new AtomicInteger();

    public DcmDatabaseManager(Context context) {
        this.context = context;
        if (dbOpenHelper == null) {
            dbOpenHelper = DcmDatabaseHelper.getInstance(context);
        }
    }

    /**
     * Despite its name, this returns nothing and only makes sure the shared helper exists; it is
     * synchronized on the class.
     */
    public static synchronized void getInstance(Context context) {

        if (dbOpenHelper == null) {
            dbOpenHelper = DcmDatabaseHelper.getInstance(context);
        }
    }


    /**
     * Only the first call in the process returns true. The counter goes 0→1 on that call and 1→2
     * on the next, which returns false.
     */
    public synchronized Boolean isDataBaseOpen(Context context) {
        if (dbOpenHelper == null) {
            initOpenHelper(context);
        }
        if (openCheckCount.incrementAndGet() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Checks twice, the second time under the class lock, so that concurrent callers on different
     * instances create the helper only once.
     */
    private synchronized void initOpenHelper(Context context) {

        if (dbOpenHelper == null) {
            synchronized (DcmDatabaseManager.class) {
                if (dbOpenHelper == null) {
                    dbOpenHelper = DcmDatabaseHelper.getInstance(context);
                }
            }
        }
    }

    /**
     * Upserts by the uid triple: an existing row is rewritten through updateFinishDcm, which keeps
     * its seriesNumber, and a missing row is inserted from a fresh copy stamped with the current
     * time.
     */
    public static void addDownloadFile(@NonNull Dcm dcmEntity) {
        final String studyUid = dcmEntity.getStudyUid();
        final String seriesUid = dcmEntity.getSeriesUid();
        final String imageUid = dcmEntity.getImageUid();
        final int seriesNumber = dcmEntity.getSeriesNumber();
        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file " +
                "where studyUid = ? AND seriesUid = ? AND imageUid = ? ", new String[]{studyUid, seriesUid, imageUid});

        // Only the first matching row decides the branch; the cursor is closed after either
        // branch.
        if (cursor != null && cursor.moveToNext()) {
            LogUtils.d(TAG, "addFile " + dcmEntity.getDownloadType());

            updateFinishDcm(dcmEntity, studyUid, seriesUid, imageUid);
        } else {
            LogUtils.d(TAG, "addFile add" + dcmEntity.getDownloadType());

            Dcm dcm = new Dcm();
            dcm.setStudyUid(studyUid);
            dcm.setSeriesUid(seriesUid);
            dcm.setImageUid(imageUid);
            dcm.setFileSavePath(dcmEntity.getFileSavePath());
            dcm.setDownloadState(dcmEntity.getDownloadState());
            dcm.setDownloadType(dcmEntity.getDownloadType());
            dcm.setDownloadPath(dcmEntity.getDownloadPath());
            dcm.setFileLength(dcmEntity.getFileLength());
            dcm.setProgress(dcmEntity.getProgress());
            dcm.setTime(new Date());
            dcm.setSeriesNumber(seriesNumber);
            addDcmToDataBase(dcm);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * True only when a row for this exact image is already in the FINISH state; false when there
     * is no row or the download is unfinished.
     */
    public static Boolean isDcmDownload(@NonNull String studyUid, String seriesUid, String imageUid) {

        Boolean isDownload = false;
        Cursor cursor = dbOpenHelper.rawQueryArgs("select imageUid from dcm_file " +
                "where studyUid = ? AND seriesUid = ? AND imageUid =?"
                + " AND downloadState = " + DownloadUtils.DownloadState.FINISH, new String[]{studyUid, seriesUid, imageUid});

        if (cursor != null && cursor.moveToNext()) {
            isDownload = true;
        }

        if (cursor != null) {
            cursor.close();

        }

        return isDownload;
    }

    /**
     * Maps each imageUid in the series to whether its row is FINISH. If two rows share an
     * imageUid, the later row's put overwrites the earlier one.
     */
    public static HashMap<String, Boolean> getDownloadList(@NonNull String studyUid, String seriesUid) {

        HashMap<String, Boolean> imageMap = new HashMap<String, Boolean>();
        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file " +
                        "where studyUid = ? AND seriesUid = ? "
                , new String[]{studyUid, seriesUid});
        while (cursor != null && cursor.moveToNext()) {
            int success = cursor.getInt(cursor.getColumnIndex("downloadState"));
            if (success == DownloadUtils.DownloadState.FINISH) {
                imageMap.put(cursor.getString(cursor.getColumnIndex("imageUid")), true);
            } else {
                imageMap.put(cursor.getString(cursor.getColumnIndex("imageUid")), false);
            }
        }

        if (cursor != null) {

            cursor.close();
        }
        return imageMap;
    }

    /**
     * Probes for any START row, and if one exists, turns every START row in the whole table into
     * PAUSE, across all series.
     */
    public static void resetDownloadState() {

        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file" +
                " where downloadState = " + DownloadUtils.DownloadState.START, new String[]{});
        if (cursor != null && cursor.moveToNext()) {
            resetDownloadListState(Integer.toString(DownloadUtils.DownloadState.START), Integer.toString(DownloadUtils.DownloadState.PAUSE));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * If this image has an unfinished row, every PAUSE row in its series is switched to START.
     * Otherwise a new row is inserted with the entity's own state.
     */
    public static void addBeginDcm(@NonNull Dcm dcm) {
        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file" +
                " where studyUid = ? AND seriesUid = ? AND imageUid =?"
                + " AND downloadState < " + DownloadUtils.DownloadState.FINISH, new String[]{dcm.getStudyUid(), dcm.getSeriesUid(), dcm.getImageUid()});
        if (cursor != null && cursor.moveToNext()) {
            changeDownloadListState(dcm.getStudyUid(), dcm.getSeriesUid(),
                    Integer.toString(DownloadUtils.DownloadState.PAUSE),
                    Integer.toString(DownloadUtils.DownloadState.START));
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("studyUid", dcm.getStudyUid());
            contentValues.put("seriesUid", dcm.getSeriesUid());
            contentValues.put("imageUid", dcm.getImageUid());
            contentValues.put("downloadType", dcm.getDownloadType());
            contentValues.put("fileLength", dcm.getFileLength());
            contentValues.put("progress", dcm.getProgress());
            contentValues.put("downloadState", dcm.getDownloadState());
            contentValues.put("fileSavePath", dcm.getFileSavePath());
            contentValues.put("downloadPath", dcm.getDownloadPath());
            contentValues.put("seriesNumber", dcm.getSeriesNumber());
            contentValues.put("time", DateFormatUtils.getStringDate(dcm.getTime()));
            dbOpenHelper.insert("dcm_file", contentValues);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    // Doubles single quotes so values can be embedded in a quoted SQL literal
    private static String sqlValue(String value) {
        // String.valueOf turns null into the text "null"; an apostrophe is doubled, so O'Brien
        // becomes O''Brien.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Turns each Dcm into one INSERT OR REPLACE statement and hands the whole batch to
     * execSQLList. In SQLite a conflict on a unique constraint replaces the old row. Only the uid
     * and path values go through sqlValue; the other values are quoted as written.
     */
    public static void updateDownloadDcm(Context context, String studyUuid, String seriesUuid, ArrayList<Dcm> unDownlist) {

        ArrayList<String> sqlList = new ArrayList<String>();

        for (Dcm dcm : unDownlist) {
            String str = "INSERT or REPLACE into dcm_file" +
                    " ( "
                    + "imageUid" +
                    " , " + "studyUid" +
                    " , " + "seriesUid" +
                    " , " + "downloadType" +
                    " , " + "fileLength" +
                    " , " + "progress" +
                    " , " + "downloadState" +
                    " , " + "seriesNumber" +
                    " , " + "fileSavePath" +
                    " , " + "downloadPath" +
                    " , " + "time" +
                    " ) " +
                    "VALUES" +
                    " ( " +
                    "\'" + sqlValue(dcm.getImageUid()) +
                    "\'" + " , " +

                    "\'" + sqlValue(dcm.getStudyUid()) +
                    "\'" + " , " +

                    "\'" + sqlValue(dcm.getSeriesUid()) +
                    "\'" + " , " +

                    "\'" + dcm.getDownloadType() +
                    "\'" + " , " +

                    "\'" + dcm.getFileLength() +
                    "\'" + " , " +

                    "\'" + dcm.getProgress() +
                    "\'" + " , " +

                    "\'" + dcm.getDownloadState() +
                    "\'" + " , " +

                    "\'" + dcm.getSeriesNumber() +
                    "\'" + " , " +

                    "\'" + sqlValue(dcm.getFileSavePath()) +
                    "\'" + " , " +

                    "\'" + sqlValue(dcm.getDownloadPath()) +
                    "\'" + " , " +

                    "\'" + DateFormatUtils.getStringDate(dcm.getTime()) +

                    "\')";
            sqlList.add(str);
        }

        dbOpenHelper.execSQLList(sqlList);
    }

    /**
     * Returns the seriesNumber stored on the first matching row rather than counting rows, or 0
     * when the series has none.
     */
    public static int getAllDcmCount(String studyUid, String seriesUuid) {
        int count = 0;

        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file" +
                " where studyUid = ? AND seriesUid = ?", new String[]{checkValue(studyUid), checkValue(seriesUuid)});

        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("seriesNumber"));

        }

        if (cursor != null) {
            cursor.close();
        }


        return count;
    }

    /**
     * Turns null into "" so the bind array passed to rawQueryArgs never holds null.
     */
    private static String checkValue(String value) {

        return (value == null ? "" : value);
    }


    /**
     * Counts rows in the series whose state equals the given string, for example "2", and returns
     * 0 when none match.
     */
    public static int getDownloadStateDcmCount(String studyUid, String seriesUuid, String downloadState) {

        int count = 0;

        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file" +
                " where studyUid = ? AND seriesUid = ? AND downloadState =?", new String[]{checkValue(studyUid), checkValue(seriesUuid), downloadState});

        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getCount();
        }

        if (cursor != null) {
            cursor.close();
        }

        return count;
    }

    /**
     * Updates only rows of this series currently in oldState; rows in other states are left as
     * they are.
     */
    public static void changeDownloadListState(String studyUid, String seriesUuid, String oldState, String newState) {

        ContentValues contentValue = new ContentValues();
        contentValue.put("downloadState", newState);
        dbOpenHelper.update("dcm_file", contentValue, "studyUid=? AND seriesUid=? AND downloadState=?",
                new String[]{studyUid, seriesUuid, oldState});

    }

    /**
     * Like changeDownloadListState but applies to every series in the table.
     */
    public static void resetDownloadListState(String oldState, String newState) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("downloadState", newState);
        dbOpenHelper.update("dcm_file", contentValue, "downloadState=?",
                new String[]{oldState});
    }

    /**
     * Returns the imageUid of the first START row in the series, or "" when none is in progress.
     */
    public static String getNextDownloadImageUid(String studyUuid, String seriesUuid) {

        String imageUid = "";

        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file" +
                        " where studyUid = ? AND seriesUid = ? AND downloadState =?"
                , new String[]{studyUuid, seriesUuid, Integer.toString(DownloadUtils.DownloadState.START)});
        if (cursor != null && cursor.moveToNext()) {

            imageUid = cursor.getString(cursor.getColumnIndex("imageUid"));
        }


        if (cursor != null) {
            cursor.close();
        }
        return imageUid;
    }

    /**
     * Rewrites state, paths, progress, length and type, and restamps time with now; the uids and
     * seriesNumber are left unchanged.
     */
    public static void updateFinishDcm(@NonNull Dcm dcm, String studyUid, String seriesUid,String imageUid) {


        ContentValues values = new ContentValues();
        values.put("time", DateFormatUtils.getStringDate(new Date()));
        values.put("fileSavePath", dcm.getFileSavePath());
        values.put("downloadPath", dcm.getDownloadPath());
        values.put("downloadState", dcm.getDownloadState());
        values.put("progress", dcm.getProgress());

        values.put("fileLength", dcm.getFileLength());
        values.put("downloadType", dcm.getDownloadType());

        dbOpenHelper.update("dcm_file", values, "studyUid=? AND seriesUid=? AND imageUid=?", new String[]{studyUid, seriesUid,imageUid});
    }

    /**
     * Builds each row through getContentValues and passes them all to insertList in one call.
     */
    public static void saveDcmList(ArrayList<Dcm> list) {

        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (Dcm dcm : list) {
            contentValues.add(getContentValues(dcm));
        }
        dbOpenHelper.insertList("dcm_file", contentValues);
    }

    /**
     * Uses the same column set as addDcmToDataBase, including the entity's own time rather than
     * now.
     */
    private static ContentValues getContentValues(Dcm dcm) {
        ContentValues values = new ContentValues();
        values.put("time", DateFormatUtils.getStringDate(dcm.getTime()));

        values.put("studyUid", dcm.getStudyUid());
        values.put("seriesUid", dcm.getSeriesUid());
        values.put("imageUid", dcm.getImageUid());

        values.put("fileSavePath", dcm.getFileSavePath());
        values.put("downloadState", dcm.getDownloadState());
        values.put("downloadPath", dcm.getDownloadPath());
        values.put("progress", dcm.getProgress());

        values.put("fileLength", dcm.getFileLength());
        values.put("downloadType", dcm.getDownloadType());
        values.put("seriesNumber", dcm.getSeriesNumber());
        return values;
    }

    public static void addDcmToDataBase(@NonNull Dcm dcm) {


        ContentValues values = new ContentValues();
        values.put("time", DateFormatUtils.getStringDate(dcm.getTime()));

        values.put("studyUid", dcm.getStudyUid());
        values.put("seriesUid", dcm.getSeriesUid());
        values.put("imageUid", dcm.getImageUid());

        values.put("fileSavePath", dcm.getFileSavePath());
        values.put("downloadState", dcm.getDownloadState());
        values.put("downloadPath", dcm.getDownloadPath());
        values.put("progress", dcm.getProgress());

        values.put("fileLength", dcm.getFileLength());
        values.put("downloadType", dcm.getDownloadType());
        values.put("seriesNumber", dcm.getSeriesNumber());
        LogUtils.d(TAG, "addFile add addDcmToDataBase" + dcm.getDownloadType());
        dbOpenHelper.insert("dcm_file", values);
    }

    /**
     * Matches on imageUid alone, across all studies and series, and returns the progress of the
     * first unfinished row, or 0 when there is none.
     */
    public static long getProgressByImageUuid(String key) {
        long progress = 0;

        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file where imageUid = ? AND downloadState < ?", new String[]{key, Integer.toString(DownloadUtils.DownloadState.FINISH)});
        LogUtils.d(TAG, "getDcmByImageUuid dcm" + cursor.getCount() + key);
        if (cursor != null && cursor.moveToNext()) {
            progress = cursor.getInt(cursor.getColumnIndex("progress"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return progress;
    }

    /**
     * Rebuilds a Dcm from the first FINISH row for this imageUid, parsing the stored time back
     * into a Date; returns null when no finished row exists.
     */
    public static Dcm getDcmByImageUuid(String key) {
        Dcm dcm = null;
        Cursor cursor = dbOpenHelper.rawQueryArgs("select * from dcm_file where imageUid = ? AND downloadState = ?", new String[]{key, Integer.toString(DownloadUtils.DownloadState.FINISH)});
        if (cursor != null && cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String studyUid = cursor.getString(cursor.getColumnIndex("studyUid"));
            String seriesUid = cursor.getString(cursor.getColumnIndex("seriesUid"));
            String imageUid = cursor.getString(cursor.getColumnIndex("imageUid"));
            String fileSavePath = cursor.getString(cursor.getColumnIndex("fileSavePath"));
            int downloadState = cursor.getInt(cursor.getColumnIndex("downloadState"));
            String downLoadPath = cursor.getString(cursor.getColumnIndex("downloadPath"));
            int progress = cursor.getInt(cursor.getColumnIndex("progress"));
            int fileLength = cursor.getInt(cursor.getColumnIndex("fileLength"));
            int downloadType = cursor.getInt(cursor.getColumnIndex("downloadType"));
            int seriesNumber = cursor.getInt(cursor.getColumnIndex("seriesNumber"));
            Date date = DateFormatUtils.FormatDate(time);

            dcm = new Dcm(id, date, studyUid, seriesUid, imageUid, fileSavePath, downloadState, downLoadPath, progress, fileLength, downloadType, seriesNumber);
        }

        if (cursor != null) {
            cursor.close();
        }
        return dcm;
    }

    /**
     * Removes every row whose imageUid equals the argument, in any study or series.
     */
    public void delDecFromDataBase(@NonNull String url) {
        dbOpenHelper.delete("dcm_file", "imageUid =?", new String[]{url});
    }

    /**
     * Empty body; closing the helper is done by closeDcmDao.
     */
    public void closeDao() {
    }


    /**
     * Removes rows whose stored time compares below the threshold text returned by
     * CacheManager.getThreeDaysAgo.
     */
    public static void deleteThreeDaysCache() {

        String old = CacheManager.getThreeDaysAgo();
        LogUtils.d(TAG, "deleteThreeDaysCache old" + old);
        dbOpenHelper.delete("dcm_file", " time < ?", new String[]{old});
    }

    /**
     * Passes an empty where clause with no arguments to the helper's delete.
     */
    public static void deleteAllCache() {
        LogUtils.d(TAG, "deleteAllCache");
        dbOpenHelper.delete("dcm_file", "", new String[]{});
    }


    public void closeDcmDao() {
        if (dbOpenHelper != null) {
            dbOpenHelper.close();
        }
    }

    /**
     * Takes the writable database before closing the helper so that handle can be closed too. The
     * static field keeps the closed helper, so later constructors will not create a new one.
     */
    public void destoryDB() {
        if (dbOpenHelper != null) {
            SQLiteDatabase database = dbOpenHelper.getWritableDatabase();
            dbOpenHelper.close();
            database.close();
        }
    }
}
