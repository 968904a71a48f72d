package cn.galnefen.image.http.response;

/**
 * Description:上报报告响应
 */

public class CommitReportResponse extends BaseResponse{

}
