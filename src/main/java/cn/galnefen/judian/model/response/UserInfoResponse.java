package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.userinfo.UserInfo;

/**
 * Answer of real/info: {"flag":true,"info":{...}}, the doctor's profile.
 */
public class UserInfoResponse extends BaseResponse {

    private UserInfo info;

    public UserInfo getInfo() {
        return info;
    }
}
