/*
 * Puts the logged-in User on top of the base response; getUser returns null when no user was set.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.userinfo.User;

/**
 * Answer of doctor/login: {"flag":true,"user":{"token":...,"username":...}}.
 */
public class UserResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
