/*
 * Turns numeric server result codes into user-facing text. showError skips 200, gets its message
 * from NetWorkUtils.getNetWork and shows it as a toast only when that text is not empty.
 * getErrorInfo is a separate local table from codes to Chinese messages and is not called by
 * showError.
 */
package cn.galnefen.sdjudian.utils;

import cn.galnefen.base.AppController;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.NetWorkUtils;

public class ErrorCodeUtils {
    /**
     * 显示错误信息
     */
    public static void showError(int errorCode) {
       // 200 is taken as success, so neither a lookup nor a toast happens.
       if(errorCode != 200){
            String errorInfo = NetWorkUtils.getNetWork(errorCode);
            // An empty message suppresses the toast.
            if(errorInfo.length() > 0){
                // The app-wide context from AppController is used, so callers need no Context of
                // their own.
                CommonUtil.setToast(AppController.getContext(),errorInfo);
            }
        }
    }

    /**
     * The codes fall into groups: 30x for account and password errors, 40x for login, input, QR
     * code and request errors, and 50x for upload, file, save and download errors, plus 514 for
     * closing FTP. For example, 302 yields the wrong-username-or-password message.
     */
    public static String getErrorInfo(int code) {
        String error = "";
        switch (code) {
            case 200:
                error = "";
                break;
            case 301:
                error = "账号已被注册";
                break;
            case 302:
                error = "用户名或密码错误";
                break;
            case 303:
                error = "账号被锁定";
                break;
            case 304:
                error = "用户不存在";
                break;
            case 305:
                error = "旧密码错误";
                break;
            case 401:
                error = "用户未登陆";
                break;
            case 402:
                error = "验证码错误";
                break;
            case 403:
                error = "必填项未填";
                break;
            case 404:
                error = "未找到实名认证信息";
                break;
            case 405:
                error = "二维码生成出错";
                break;
            case 406:
                error = "没有请求数据";
                break;
            case 407:
                error = "重复请求";
                break;
            case 501:
                error = "文件上传出错";
                break;
            case 502:
                error = "文件写入出错";
                break;
            case 503:
                error = "保存数据出错";
                break;
            case 504:
                error = "文件不存在";
                break;
            case 505:
                error = "接口作废";
                break;
            case 506:
                error = "下载出错";
                break;
            case 507:
                error = "数据操作出错";
                break;
            case 514:
                error = "关闭FTP出错";
                break;
            // Unknown codes yield an empty string, just as 200 does, so callers can check length()
            // before showing anything.
            default:
                error = "";
                break;
        }

        return error;
    }
}
