/*
 * Callback through which a presenter delivers the final template result.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.entity.ModelResultBean;
import cn.galnefen.view.BaseView;

public interface AddModelThreeActivityView extends BaseView {
    void getLastModelData(ModelResultBean result);
}
