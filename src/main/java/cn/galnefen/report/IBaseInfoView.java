/*
 * Contract for filling the basic-information panel from base study data or from an existing
 * report, and for showing a message dialog.
 */
package cn.galnefen.report;

import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;

public interface IBaseInfoView {
    void setBaseInfo(BaseInfoResponse baseInfoResponse);
    void setBaseInfo(ReportInfoResponse reportInfoResponse);
    void showDiaglog(String message);
}
