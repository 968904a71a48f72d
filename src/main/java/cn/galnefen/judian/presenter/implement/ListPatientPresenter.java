/*
 * Loads pages of the case list from queryStudyList and passes each page, or the server's error
 * message, to the ListView. The map of query parameters is built once per call. The request is
 * enqueued asynchronously and then registered with CallCacheUtils.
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
 * 病例列表
 */
public class ListPatientPresenter extends ListPresenter {
    private String TAG = ListPatientPresenter.class.getSimpleName();

    public ListPatientPresenter(ListView view) {
        super(view);
    }

    @Override
    public void loadMoreList(@NonNull final Integer limit, @NonNull final Integer page, @NonNull String token, Search search) {
        // Argument order here is page, then limit, which is the opposite of loadMoreList's own
        // parameters.
        Map<String, String> mapParam = ApiUtils.queryPatientListMap(page, limit, token, search);
        Call<StudyListResponse> call = ApiClient.queryService.queryStudyList(mapParam);

        call.enqueue(new BaseCallBackAdapter<StudyListResponse>() {


            @Override
            protected boolean ok(StudyListResponse body) {
                List<ListStudy> list = body.getList();
                // A missing list is replaced with an empty one, so the view always gets a non-null
                // list even when the server omits it.
                if (list == null) {
                    list = Collections.emptyList();
                }
                // The captured page number travels back with the results, so the view knows where
                // to place them and whether more pages remain.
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
