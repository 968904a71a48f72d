/*
 * Callback that shows a CT value drawing, keyed by a uuid.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.entity.ShowDrawInfo;
import cn.galnefen.view.BaseView;

public interface ImageSyncView extends BaseView {
    void showCtValue(ShowDrawInfo info, String uuid);
}
