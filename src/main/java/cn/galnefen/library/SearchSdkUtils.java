/*
 * Copies a fixed set of eight query parameters from a Uri into a Bundle. The static fields serve
 * both as the query parameter names and as the Bundle keys.
 */
package cn.galnefen.library;

import android.net.Uri;
import android.os.Bundle;

public class SearchSdkUtils {

    /**
     * hospitalIds and clinicId are declared here but never read by getBundleFromUri.
     */
    public static String hospitalIds = "hospitalIds";

    public static String clinicId = "clinicId";
    public static String searchStr = "search";
    public static String patientName = "patientName";
    public static String patientId = "patientId";
    public static String studyDateFrom = "studyDateFrom";
    public static String studyDateTo = "studyDateTo";
    public static String modality = "modality";
    public static String typeName = "typeName";
    /**
     * These key fields are mutable statics. Reassigning one changes both the parameter that is
     * read and the key it is stored under.
     */
    public static String status = "status";


    /**
     * 获取sdk查询条件
     */
    public static Bundle getBundleFromUri(Uri uri) {
        Bundle bundle = new Bundle();

        // A null uri yields an empty Bundle, not null.
        if (uri != null) {
            // The local variables shadow the static fields, so each key must be qualified with
            // SearchSdkUtils.
            String patientName = uri.getQueryParameter(SearchSdkUtils.patientName);
            // The text is read from the "search" parameter and stored under that same key, not
            // under a "searchStr" key.
            String search = uri.getQueryParameter(SearchSdkUtils.searchStr);
            String patientId = uri.getQueryParameter(SearchSdkUtils.patientId);
            String studyDateFrom = uri.getQueryParameter(SearchSdkUtils.studyDateFrom);
            String studyDateTo = uri.getQueryParameter(SearchSdkUtils.studyDateTo);
            String modality = uri.getQueryParameter(SearchSdkUtils.modality);
            String typeName = uri.getQueryParameter(SearchSdkUtils.typeName);
            String status = uri.getQueryParameter(SearchSdkUtils.status);
            // A missing parameter comes back null and is still stored, so all eight keys are
            // present. For example, ?patientId=7 gives patientId "7" and seven null entries.
            bundle.putSerializable(SearchSdkUtils.patientName, patientName);
            bundle.putSerializable(SearchSdkUtils.searchStr, search);
            bundle.putSerializable(SearchSdkUtils.patientId, patientId);
            bundle.putSerializable(SearchSdkUtils.studyDateFrom, studyDateFrom);
            bundle.putSerializable(SearchSdkUtils.studyDateTo, studyDateTo);
            bundle.putSerializable(SearchSdkUtils.modality, modality);
            bundle.putSerializable(SearchSdkUtils.typeName, typeName);
            bundle.putSerializable(SearchSdkUtils.status, status);
        }

        return bundle;
    }
}
