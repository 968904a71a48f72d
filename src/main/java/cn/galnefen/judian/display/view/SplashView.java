/*
 * One no-argument callback, isUseHttp, on top of BaseView.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.view.BaseView;

/**
 * Description: // 启动页
 */

public interface SplashView extends BaseView {
    void isUseHttp();
}
