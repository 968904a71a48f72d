/*
 * Declares report and audit submission, both taking a SaveReportParameterBean of form values.
 */
package cn.galnefen.presenter.implement;

import cn.galnefen.image.entity.SaveReportParameterBean;

public interface IReportView {

    void postReportData(SaveReportParameterBean saveReportParameterBean);

    void postAuditData(SaveReportParameterBean saveReportParameterBean);
}
