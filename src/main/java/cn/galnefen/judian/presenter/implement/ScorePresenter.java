/*
 * Requests a user's score and score history for ScoreView. Each of the two methods builds its own
 * call from the token, enqueues it and adds it to CallCacheUtils. The callbacks send the data or
 * the error text back to the view, so both requests can be in flight at once and their results
 * arrive independently.
 */
package cn.galnefen.judian.presenter.implement;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.ScoreView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.ScoreListResponse;
import cn.galnefen.judian.model.response.ScoreResponse;
import cn.galnefen.judian.presenter.contract.IScorePresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class ScorePresenter implements IScorePresenter {
    /**
     * Shared by both callbacks, and the only place results and errors are sent.
     */
    private final ScoreView view;
    private final Activity activity;

    public ScorePresenter(ScoreView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getScore(@NonNull String token) {
        Call<ScoreResponse> call = ApiClient.userApiService.score(token);
        call.enqueue(new BaseCallBackAdapter<ScoreResponse>() {
            @Override
            protected boolean ok(ScoreResponse body) {
                view.getScore(body.getScore());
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

    @Override
    public void scoreList(@NonNull String token) {
        // Only page 1 with a size of 100 is requested, and nothing here asks for later pages.
        Call<ScoreListResponse> call = ApiClient.userApiService.scoreList(token, 1, 100);
        call.enqueue(new BaseCallBackAdapter<ScoreListResponse>() {
            @Override
            protected boolean ok(ScoreListResponse body) {
                view.getScoreList(body.getList());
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
