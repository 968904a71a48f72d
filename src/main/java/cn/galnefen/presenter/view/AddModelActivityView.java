/*
 * Callback through which a presenter delivers loaded template data.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.view.BaseView;

public interface AddModelActivityView extends BaseView {
    void getModelData(ModelDataBean data);
}
