/*
 * Adds to the flag and msg envelope one data string holding the reply.
 */
package cn.galnefen.feedback.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * 意见反馈自动回复响应类
 */
public class FeedBackAutoReplyResponse extends BaseResponse {

    private String data;// 自动回复文本

    public String getData() {
        return data;
    }
}
