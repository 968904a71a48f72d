/*
 * Requests the feedback list screen can make; answers come back asynchronously through
 * FeedBackListView, not as return values.
 */
package cn.galnefen.feedback.presenter;

public interface IFeedBackListPresenter {

    // 获取意见反馈的标题
    void getFeedBackTitleList(String userKey, String mobile);

    // 获取意见反馈的流水表
    void getFeedBackContentList(String userKey, String mobile, String id, int groupPosition);

    // 提交回复内容
    void postReplyContent(String mobile, String content, String name, String token, String id);
}
