/*
 * Checks that ApiUtils.queryPatientListMap always puts page, size and token in the query map, and
 * adds a Search's fields as keys only when they hold text.
 */
package cn.galnefen.judian.util;

import static org.junit.Assert.assertEquals;

import cn.galnefen.judian.model.entity.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    @Test
    public void theListQueryLeavesOutEmptyFilters() {
        // With no filter set, these three paging entries are the whole expected map; page and size
        // are passed as ints and expected back as their decimal strings.
        Map<String, String> paging = new HashMap<>();
        paging.put("page", "2");
        paging.put("size", "20");
        paging.put("token", "t");
        assertEquals(paging, ApiUtils.queryPatientListMap(2, 20, "t", null));
        // empty strings (what the search form saves for "全部") and nulls are left out alike
        assertEquals(paging, ApiUtils.queryPatientListMap(2, 20, "t", new Search("", null, "", null, "", "", null, "", "")));

        // The nine Search constructor arguments map in order to these keys: patientName,
        // patientId, studyDateFrom, studyDateTo, hospitalIds, modality, typeName, clinicId,
        // status.
        Map<String, String> all = new HashMap<>(paging);
        all.put("patientName", "王");
        all.put("patientId", "P1");
        all.put("studyDateFrom", "2024-3-1");
        all.put("studyDateTo", "2024-3-9");
        all.put("hospitalIds", "2");
        all.put("modality", "CT");
        all.put("typeName", "门诊");
        all.put("clinicId", "MZ1");
        all.put("status", "3");
        assertEquals(all, ApiUtils.queryPatientListMap(2, 20, "t",
                new Search("王", "P1", "2024-3-1", "2024-3-9", "2", "CT", "门诊", "MZ1", "3")));
    }
}
