/*
 * Loads pages of the user's report list from studyListReport and delivers each one to the
 * ListView. The request is built from the same query map as the other list presenters and is
 * enqueued asynchronously. Errors go to view.error.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.ListView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.entity.ListStudy;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.model.response.StudyListResponse;
import cn.galnefen.judian.util.ApiUtils;
import cn.galnefen.okhttp.CallCacheUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我的报告列表
 */
public class ListReportPresenter extends ListPresenter {

    public ListReportPresenter(ListView view) {
        super(view);
    }

    @Override
    public void loadMoreList(@NonNull final Integer limit, @NonNull final Integer page, @NonNull String token, Search search) {
        // queryPatientListMap is called with page first and limit second, unlike this method's
        // signature.
        Map<String, String> mapParam = ApiUtils.queryPatientListMap(page, limit, token, search);
        Call<StudyListResponse> call = ApiClient.queryService.studyListReport(mapParam);

        call.enqueue(new BaseCallBackAdapter<StudyListResponse>() {
            @Override
            protected boolean ok(StudyListResponse body) {
                List<ListStudy> list = body.getList();
                // A null list becomes an empty list so that view.getList never sees null.
                if (list == null) {
                    list = Collections.emptyList();
                }
                // page is passed back alongside totalPage and isLastPage so the view can tell
                // which page arrived and whether to ask for another.
                view.getList(list, page, body.getTotalPage(), body.isLastPage());
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });
        CallCacheUtils.addCall(call);
    }
}
