/*
 * Response to a posted reply, carrying one string besides the BaseResponse fields. The value sits
 * in field version but goes through getData and setData, and toString labels it version.
 */
package cn.galnefen.feedback.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * 意见反馈回复响应类
 */
public class FeedBackReplyResponse extends BaseResponse {

    private String version;

    public String getData() {
        return version;
    }

    public void setData(String data) {
        this.version = data;
    }

    public FeedBackReplyResponse(String data) {
        this.version = data;
    }

    @Override
    public String toString() {
        return "FeedBackReplyResponse{" +
                "version='" + version + '\'' +
                '}';
    }
}
