/*
 * Callbacks signalling that report data or audit data was posted.
 */
package cn.galnefen.presenter.view;

import cn.galnefen.view.BaseView;

public interface ReportView extends BaseView{
    void postReportData();
    void postAuditData();
}
