/*
 * Loads pages of the studies the user follows from the attention list endpoint and hands each page
 * to the ListView. The request runs asynchronously through Retrofit. Results and errors come back
 * through the BaseCallBackAdapter hooks, and the call is registered with CallCacheUtils once
 * enqueued.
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
 * 我的关注
 */
public class ListMyAttentionPresenter extends ListPresenter {
    private String TAG = ListMyAttentionPresenter.class.getSimpleName();

    public ListMyAttentionPresenter(ListView view) {
        super(view);
    }

    @Override
    public void loadMoreList(@NonNull final Integer limit, @NonNull final Integer page, @NonNull String token, Search search) {
        // ApiUtils.queryPatientListMap takes page before limit, the reverse of this method's own
        // parameter order.
        Map<String, String> queryPatientListMap = ApiUtils.queryPatientListMap(page, limit, token, search);
        Call<StudyListResponse> call = ApiClient.queryService.studyListAttention(queryPatientListMap);

        call.enqueue(new BaseCallBackAdapter<StudyListResponse>() {


            @Override
            protected boolean ok(StudyListResponse body) {
                List<ListStudy> list = body.getList();
                // A null list in the response becomes an empty list, so the view never receives
                // null.
                if (list == null) {
                    list = Collections.emptyList();
                }
                // page is echoed back so the view can tell which page this result fills, together
                // with the total page count and the last-page flag.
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
