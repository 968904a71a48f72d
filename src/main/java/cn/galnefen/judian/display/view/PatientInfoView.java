/*
 * Receives study info fetched from the network, returning a boolean, and the attention state.
 */
package cn.galnefen.judian.display.view;

import android.support.annotation.NonNull;

import cn.galnefen.image.entity.StudyInfo;
import cn.galnefen.view.BaseView;

public interface PatientInfoView extends BaseView {
    boolean onGetStudyFromNet(@NonNull StudyInfo info);

    void onAttention(boolean attention);
}
