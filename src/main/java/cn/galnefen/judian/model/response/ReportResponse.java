package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.ReportInfoResponse;

/**
 * report/view的回答, 即ReportInfoResponse; ReportPresenter经Gson把它转换成Report使用.
 */
public class ReportResponse extends ReportInfoResponse {
}
