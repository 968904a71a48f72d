package cn.galnefen.feedback.listener;

/**
 * 收起当前扩展菜单
 */

public interface OnCollapseGroupListener {

    // 当前展开group位置position
    void onCollapseGroup(int groupPosition);
}
