/*
 * Sends the feedback list screen's three network requests (the title list, the message thread
 * under one title, and a posted reply) and hands each result to FeedBackListView. Each method
 * builds a Retrofit call from FeedBackClient.feedBackService, enqueues it, and registers it with
 * CallCacheUtils. Success goes to the matching view method and failure text goes to view.error. No
 * state is kept between calls, so requests may overlap and finish in any order.
 */
package cn.galnefen.feedback.presenter;

import android.app.Activity;

import cn.galnefen.feedback.FeedBackClient;
import cn.galnefen.feedback.response.FeedBackContentListResponse;
import cn.galnefen.feedback.response.FeedBackReplyResponse;
import cn.galnefen.feedback.response.FeedBackTitleListResponse;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class FeedBackListPresenter implements IFeedBackListPresenter {

    /**
     * Fixed at construction; every callback in this class reports through this view.
     */
    private final FeedBackListView view;
    private final Activity activity;

    public FeedBackListPresenter(FeedBackListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 获取意见反馈标题列表
     *
     * @param token  key
     * @param mobile 手机号
     */
    @Override
    public void getFeedBackTitleList(String token, String mobile) {
        Call<FeedBackTitleListResponse> call = FeedBackClient.feedBackService.getFeedBackTitleList(token, mobile);
        // enqueue returns at once, so nothing comes back from this method; the view hears later
        // through ok or error.
        call.enqueue(new BaseCallBackAdapter<FeedBackTitleListResponse>() {
            @Override
            protected boolean ok(FeedBackTitleListResponse response) {
                view.getFeedBackTitleList(response);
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

    /**
     * 获取意见反馈的流水表
     *
     * @param token 发送的token
     * @param id    集合的id
     */
    @Override
    public void getFeedBackContentList(String token, String mobile, String id, int groupPosition) {
        // The service receives mobile, id, token, not this method's token-first order, so a change
        // to either signature must keep the two matched.
        Call<FeedBackContentListResponse> call = FeedBackClient.feedBackService.getFeedBackContentList(mobile, id, token);
        call.enqueue(new BaseCallBackAdapter<FeedBackContentListResponse>() {
            @Override
            protected boolean ok(FeedBackContentListResponse response) {
                // id and groupPosition are captured from the request and echoed back, so when
                // replies for several groups return out of order, each thread still lands under
                // the group it was asked for; a request for position 2 reports position 2.
                view.getFeedBackContentList(response, id, groupPosition);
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

    /**
     * 提交回复内容
     *
     * @param mobile  手机号码
     * @param content 回复文本
     * @param name    名称
     * @param token   key值
     * @param id      回复选中的id
     */
    @Override
    public void postReplyContent(String mobile, String content, String name, String token, String id) {

        Call<FeedBackReplyResponse> call = FeedBackClient.feedBackService.postReplyContent(mobile, content, name, token, id);

        call.enqueue(new BaseCallBackAdapter<FeedBackReplyResponse>() {
            @Override
            protected boolean ok(FeedBackReplyResponse response) {
                view.postReplyContent(response);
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
