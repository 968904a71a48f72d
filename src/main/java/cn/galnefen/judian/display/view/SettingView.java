/*
 * Implemented by SettingFragment: cleanDateStatus reports the cache clean outcome, and logout
 * clears the stored login.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.view.BaseView;

/**
 * Description: // 设置页
 */

public interface SettingView extends BaseView {
    void cleanDateStatus(boolean isSuccess, String msg);

    void logout();
}
