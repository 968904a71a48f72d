/*
 * Sends the new-feedback screen's two requests: posting a new feedback title and fetching the
 * automatic reply text for a key. Each builds a Retrofit call from FeedBackClient.feedBackService,
 * enqueues it and registers it with CallCacheUtils. Success reaches the matching FeedBackView
 * method and failure text reaches view.error. No state is kept between calls, so the two requests
 * are independent and can complete in either order.
 */
package cn.galnefen.feedback.presenter;

import android.app.Activity;

import cn.galnefen.feedback.FeedBackClient;
import cn.galnefen.feedback.response.FeedBackAutoReplyResponse;
import cn.galnefen.feedback.response.FeedBackNewTitleResponse;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class FeedBackPresenter implements IFeedBackPresenter {

    private final FeedBackView view;
    private final Activity activity;

    public FeedBackPresenter(FeedBackView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 上传意见反馈标题
     *
     * @param token  key
     * @param mobile 手机号
     * @param name   名称
     * @param title  意见标题
     */
    @Override
    public void postFeedBackTitle(String token, String mobile, String name, String title) {
        // The arguments go to the service in the same token, mobile, name, title order this method
        // receives them.
        Call<FeedBackNewTitleResponse> call = FeedBackClient.feedBackService.postFeedBackTitle(token, mobile, name, title);
        call.enqueue(new BaseCallBackAdapter<FeedBackNewTitleResponse>() {
            @Override
            protected boolean ok(FeedBackNewTitleResponse response) {
                view.postFeedBackTitle(response);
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
     * 获取自动回复文本
     *
     * @param key 上传的key
     */
    @Override
    public void getAutoReply(String key) {
        // key is the only value sent; the interface calls it userKey.
        Call<FeedBackAutoReplyResponse> call = FeedBackClient.feedBackService.getFeedAutoReply(key);
        call.enqueue(new BaseCallBackAdapter<FeedBackAutoReplyResponse>() {
            @Override
            protected boolean ok(FeedBackAutoReplyResponse response) {
                view.getAutoReply(response);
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
