package cn.galnefen.feedback.listener;

/**
 * 检测回复内容的回调接口(判断是否为空)
 */
public interface OnCheckContentListener {

    // 选中position的item选项
    void checkFeedBack(int position);
}
