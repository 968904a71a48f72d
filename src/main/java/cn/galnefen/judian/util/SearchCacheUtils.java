/*
 * Keeps search filters in the app-private SharedPreferences file "search_config" under three keys:
 * one for the whole Search entity, and two for raw hospital and report JSON strings. Each save
 * writes synchronously with commit, and each read strips every backslash from the stored text
 * before returning it. The public static date strings are shared in-memory values that this class
 * never reads or writes.
 */
package cn.galnefen.judian.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.library.LogUtils;

import com.google.gson.Gson;

public class SearchCacheUtils {

    private final static String TAG=SearchCacheUtils.class.getSimpleName();

    private static final String SEARCH_NAME="search_config";

    private static final String MYSEARCH="my_search";

    private static final String SEARCHHOSPTIAL="search_hospital";

    private static final String SEARCHREPORT="search_report";

    public static String startTime="";
    public static String endTime="";

    public static String reportStartTime="";
    public static String reportEndTime="";


    public static String attentionStartTime="";
    public static String attentionEndTime="";


    public static Search getSearchEntity(Context mContext){
        // Before any save the read yields "", which Gson turns into null, so callers get null
        // rather than an empty Search. Removing backslashes turns an escaped quote (backslash then
        // quote) into a plain quote before parsing.
        String  json = mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE).getString(MYSEARCH,"" ).replace("\\","");
        Gson gson=new Gson();
        LogUtils.d(TAG,"user_str"+json);
        return gson.fromJson(json,Search.class);
    }

    /**
     * Replaces null in seven text fields with "" on the caller's own object before writing; the
     * study date fields are left as they are. The stored text is entity.toString(), so
     * getSearchEntity can read it back only if that string is JSON.
     */
    public static void saveSearchEntity(Context mContext,Search entity){
        if (entity.getClinicId()==null){
            entity.setClinicId("");
        }
        if (entity.getHospitalIds()==null){
            entity.setHospitalIds("");
        }

        if (entity.getStatus()==null){
            entity.setStatus("");
        }
        if (entity.getModality()==null){
            entity.setModality("");
        }
        if (entity.getPatientName()==null){
            entity.setPatientName("");
        }
        if (entity.getPatientId()==null){
            entity.setPatientId("");
        }
        if (entity.getTypeName()==null){
            entity.setTypeName("");
        }

        SharedPreferences sp = mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MYSEARCH, entity.toString());
        // commit writes before returning, and its success flag is ignored.
        editor.commit();
    }

    public static String getSearchHosptial(Context mContext){
        return mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE).getString(SEARCHHOSPTIAL,"" ).replace("\\","");
    }

    public static void saveSearchHosptial(Context mContext,String json){
        SharedPreferences sp = mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null json throws here. Backslashes are removed on save as well as on read.
        editor.putString(SEARCHHOSPTIAL, json.replace("\\",""));
        editor.commit();
    }


    public static String getSearchReport(Context mContext){
        return mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE).getString(SEARCHREPORT,"" ).replace("\\","");
    }

    public static void saveSearchReport(Context mContext,String json){
        SharedPreferences sp = mContext.getSharedPreferences(SEARCH_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SEARCHREPORT, json.replace("\\",""));
        editor.commit();
    }
}
