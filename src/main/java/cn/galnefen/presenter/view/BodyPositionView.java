package cn.galnefen.presenter.view;

import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.view.BaseView;

/**
 * Body position callbacks; getSmallBody also takes the index of the chosen position.
 */
public interface BodyPositionView extends BaseView {
    void getBigBodyPosition(CheckWayBean _checkWayBean);
    void getSmallBody(CheckWayBean _checkWayBean,int _position);
    void getCheckWay(CheckWayBean _checkWayBean);
}
