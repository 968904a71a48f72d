/*
 * Turns a Bundle of search fields sent by an outside caller into a Search event, without showing a
 * screen of its own. forSdkSearch reads the bundle stored under SearchSdkUtils.searchStr and
 * copies its eight string fields into search. It then serialises search with gson into an Intent
 * extra under the same key, posts that Intent on the default EventBus and finishes.
 */
package cn.galnefen.judian.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.library.SearchSdkUtils;

import org.greenrobot.eventbus.EventBus;

public class SearchSdkActitvity extends BaseActivity {
    private String TAG = SearchSdkActitvity.class.getSimpleName();

    private Search search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        search = new Search();
        forSdkSearch();
    }

    private void forSdkSearch() {
        Bundle bundle = getIntent().getBundleExtra(SearchSdkUtils.searchStr);
        // Without the bundle, nothing is posted and the activity is not finished here.
        if (bundle!=null) {
            search.setPatientName(bundle.getString(SearchSdkUtils.patientName));
            search.setPatientId(bundle.getString(SearchSdkUtils.patientId));
            search.setStudyDateFrom(bundle.getString(SearchSdkUtils.studyDateFrom));
            search.setStudyDateTo(bundle.getString(SearchSdkUtils.studyDateTo));
            search.setModality(bundle.getString(SearchSdkUtils.modality));
            search.setTypeName(bundle.getString(SearchSdkUtils.typeName));
            search.setStatus(bundle.getString(SearchSdkUtils.status));
            search.setHospitalIds(bundle.getString(SearchSdkUtils.hospitalIds));
            Intent intent = new Intent();
            intent.putExtra(SearchSdkUtils.searchStr, EntityUtils.gson.toJson(search));
            EventBus.getDefault().post(intent);
            finish();
        }
    }
}
