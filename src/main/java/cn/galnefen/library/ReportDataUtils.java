/*
 * Keeps report data as global mutable statics: cached responses, doctor info and integer status
 * codes that any caller can read or overwrite.
 */
package cn.galnefen.library;

import cn.galnefen.image.http.response.BaseInfoResponse;
import cn.galnefen.image.http.response.ReportInfoResponse;
import cn.galnefen.userinfo.UserInfo;

public class ReportDataUtils {
    public static BaseInfoResponse baseInfoResponse = null;//全局报告基础信息数据源
    public static ReportInfoResponse reportInfoResponse = null;//全局报告信息数据源
    public static UserInfo doctorInfoResponse = null;//全局医生个人信息
    /**
     * -1 marks data that is not ready. The values 0 to 3 below name report stages, but they are
     * not final.
     */
    public static int status = -1;//报告 -1代表未初始化好数据
    public static int reportStatus = -1;//全局数据源获取失败状态码--报告
    public static int reportUnRead = 0;//报告未读
    public static int reportWrite = 1;//报告书写中
    public static int reportCheck = 2;//报告审核中
    public static int reportReWrite = 3;//报告 已退回
    public static boolean isShowReport = true;

    /***
     * 清空报告数据缓存
     */
    public static void clearReportCacheData() {
        // Only the two status codes go back to -1. The cached responses, the doctor info and
        // isShowReport keep their values.
        status = -1;
        reportStatus = -1;
    }

}
