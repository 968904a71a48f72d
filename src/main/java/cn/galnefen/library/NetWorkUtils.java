/*
 * Maps a numeric server error code to a fixed Chinese message. The codes fall in the groups
 * 301–306, 401–410, 501–509, 513 and 514.
 */
package cn.galnefen.library;

public class NetWorkUtils {
    //====================错误码汇总**********************//
    public static String getNetWork(int code) {
        // The switch has no default branch, so any unlisted code returns this empty string. The
        // result is never null.
        String msg = "";
        switch (code) {
            // The 300s cover account problems: already registered, wrong credentials, locked, user
            // not found, wrong old password and not activated.
            case 301:
                msg = "账号已被注册";
                break;
            case 302:
                msg = "用户名或密码错误";
                break;
            case 303:
                msg = "账号被锁定";
                break;
            case 304:
                msg = "用户不存在";
                break;
            case 305:
                msg = "旧密码错误";
                break;
            case 306:
                msg = "账户未激活";
                break;
            // The 400s cover request problems, such as not logged in, a wrong verification code,
            // missing required fields, no data, a duplicate or illegal request, no permission and
            // bad base data.
            case 401:
                msg = "用户未登陆";
                break;
            case 402:
                msg = "验证码错误";
                break;
            case 403:
                msg = "必填项未填";
                break;
            case 404:
                msg = "未找到实名认证信息";
                break;
            case 405:
                msg = "二维码生成出错";
                break;
            case 406:
                msg = "请求结果没有数据";
                break;
            case 407:
                msg = "重复请求";
                break;
            case 408:
                msg = "非法的请求字段";
                break;
            case 409:
                msg = "没有操作权限";
                break;
            case 410:
                msg = "基础数据出错";
                break;
            // The 500s cover upload, file-write, save, download, data and SMS failures, plus
            // endpoints that are retired or missing.
            case 501:
                msg = "文件上传出错";
                break;
            case 502:
                msg = "文件写入出错，即文件生成出错";
                break;
            case 503:
                msg = "保存数据出错";
                break;
            case 504:
                msg = "文件不存在";
                break;
            case 505:
                msg = "接口作废";
                break;
            case 506:
                msg = "下载出错";
                break;
            case 507:
                msg = "数据操作出错";
                break;
            case 508:
                msg = "接口不存在";
                break;
            case 509:
                msg = "短信发送错误";
                break;
            // 513 and 514 stand apart from the 501–509 run, so codes 510 to 512 get the empty
            // string.
            case 513:
                msg = "影像相关接口只有list方法，其余方法报错";
                break;
            case 514:
                msg = "关闭FTP出错，后期会取消";
                break;
        }
        return msg;
    }
}
