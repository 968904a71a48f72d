/*
 * Declares the four report requests that ImageReportPresenter implements asynchronously.
 */
package cn.galnefen.presenter.implement;

public interface IImageReportPresenter {
    void getReportStatus(String token, String studyUid);

    void beginReportWrite(String token, String uuid);

    void getReportData(String token, String uuid);

    void getDocotorData(String token);
}
