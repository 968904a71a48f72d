/*
 * Callback through which a presenter delivers small body position data.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.view.BaseView;

public interface SmallBodyPositionView extends BaseView {
    void getSmallBody(CheckWayBean checkWayBean);
}
