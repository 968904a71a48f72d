/*
 * Callbacks for refreshing and for loading more patients. Each path has a success callback and an
 * error callback, both returning a boolean, and a finish callback. The load-more callbacks also
 * carry the page number they concern.
 */
package cn.galnefen.judian.display.view;

import android.support.annotation.NonNull;

import cn.galnefen.image.entity.Study;
import cn.galnefen.image.http.entity.Result;

import java.util.List;

/**
 * Description: // 病人列表
 */

public interface PatientListView {

    boolean onRefreshPatientListResultOk(@NonNull List<Study> studyList);

    boolean onRefreshPatientListErrorOrCallException(@NonNull Result.Error error);

    void onRefreshPatientListFinish();

    boolean onLoadMorePatientListResultOk(@NonNull Integer pageNum, @NonNull List<Study> studyList);

    boolean onLoadMorePatientListErrorOrCallException(@NonNull Integer pageNum, @NonNull Result.Error error);

    void onLoadMorePatientListFinish();
}
