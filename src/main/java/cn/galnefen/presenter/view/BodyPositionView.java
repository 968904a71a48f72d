/*
 * Callbacks for body position data: large positions, small positions for an index, and check
 * methods.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.view.BaseView;

public interface BodyPositionView extends BaseView {
    void getBigBodyPosition(CheckWayBean checkWayBean);
    void getSmallBody(CheckWayBean checkWayBean,int position);
    void getCheckWay(CheckWayBean checkWayBean);
}
