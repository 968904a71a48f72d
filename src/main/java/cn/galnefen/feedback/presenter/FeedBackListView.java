/*
 * Callbacks FeedBackListPresenter uses to hand finished requests back to the screen, one per
 * request type; failures arrive through the error method from BaseView instead. The thread
 * callback also gets back the id and group position it was requested for.
 */
package cn.galnefen.feedback.presenter;

import cn.galnefen.feedback.response.FeedBackContentListResponse;
import cn.galnefen.feedback.response.FeedBackReplyResponse;
import cn.galnefen.feedback.response.FeedBackTitleListResponse;
import cn.galnefen.view.BaseView;

public interface FeedBackListView extends BaseView {

    /**
     * 返回意见反馈标题集合
     *
     * @param response response
     */
    void getFeedBackTitleList(FeedBackTitleListResponse response);

    /**
     * 返回意见反馈的流水表
     *
     * @param response response
     */
    void getFeedBackContentList(FeedBackContentListResponse response, String id, int groupPosition);

    /**
     * 提交回复内容
     *
     * @param response response
     */
    void postReplyContent(FeedBackReplyResponse response);
}
