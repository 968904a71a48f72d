/*
 * Requests the new-feedback screen can make; results arrive through FeedBackView.
 */
package cn.galnefen.feedback.presenter;

public interface IFeedBackPresenter {

    // 上传意见反馈的标题
    void postFeedBackTitle(String userKey, String mobile, String name, String title);

    // 获取自动回复内容
    void getAutoReply(String userKey);
}
