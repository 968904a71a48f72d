/*
 * Callbacks FeedBackPresenter uses to deliver a created title and the auto-reply text; failures
 * come through BaseView's error.
 */
package cn.galnefen.feedback.presenter;

import cn.galnefen.feedback.response.FeedBackAutoReplyResponse;
import cn.galnefen.feedback.response.FeedBackNewTitleResponse;
import cn.galnefen.view.BaseView;

public interface FeedBackView extends BaseView {

    /**
     * 上传新建意见的标题
     *
     * @param response response
     */
    void postFeedBackTitle(FeedBackNewTitleResponse response);

    /**
     * 返回自动回复文本
     *
     * @param response response
     */
    void getAutoReply(FeedBackAutoReplyResponse response);
}
