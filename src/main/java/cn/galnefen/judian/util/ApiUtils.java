/*
 * Builds the flat string map sent as query parameters for a paged patient list request. The paging
 * values and the token always go in. Each filter field of the optional Search is added under its
 * own key only when it holds text, so blank filters are left out of the request entirely.
 */
package cn.galnefen.judian.util;

import android.text.TextUtils;

import cn.galnefen.judian.model.entity.Search;

import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

    /**
     * 查询参数
     */
    public static Map<String, String> queryPatientListMap(int page, int limit, String token, Search search) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // The limit argument goes out under the key "size". For page 2 and limit 20 the map holds
        // page="2" and size="20".
        map.put("size",String.valueOf(limit));
        map.put("token", token);

        // With a null search the map keeps just the three keys above.
        if (search!=null){
            // TextUtils.isEmpty is true for both null and "", so either one skips the key.
            if (!TextUtils.isEmpty(search.getClinicId())) {
                map.put("clinicId", search.getClinicId());
            }
            if (!TextUtils.isEmpty(search.getHospitalIds())) {
                map.put("hospitalIds", search.getHospitalIds());
            }

            if (!TextUtils.isEmpty(search.getModality())) {
                map.put("modality", search.getModality());
            }
            if (!TextUtils.isEmpty(search.getPatientId())) {
                map.put("patientId", search.getPatientId());
            }
            if (!TextUtils.isEmpty(search.getPatientName())) {
                map.put("patientName", search.getPatientName());
            }
            if (!TextUtils.isEmpty(search.getStatus())) {
                map.put("status", search.getStatus());
            }
            if (!TextUtils.isEmpty(search.getStudyDateFrom())) {
                map.put("studyDateFrom", search.getStudyDateFrom());
            }
            if (!TextUtils.isEmpty(search.getStudyDateTo())) {
                map.put("studyDateTo", search.getStudyDateTo());
            }
            if (!TextUtils.isEmpty(search.getTypeName())) {
                map.put("typeName", search.getTypeName());
            }
        }
        return map;
    }
}
