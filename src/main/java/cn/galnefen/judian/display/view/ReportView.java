/*
 * Receives one loaded Report, which is declared non-null.
 */
package cn.galnefen.judian.display.view;

import android.support.annotation.NonNull;

import cn.galnefen.judian.model.entity.Report;
import cn.galnefen.view.BaseView;

public interface ReportView extends BaseView {
    void getReport(@NonNull Report report);
}
