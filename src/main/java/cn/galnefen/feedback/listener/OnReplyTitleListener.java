package cn.galnefen.feedback.listener;

/**
 * 开启子Activity关闭当前Activity回调接口
 */
public interface OnReplyTitleListener {

    // 回复标题名称
    void replyTitle(String title);
}
