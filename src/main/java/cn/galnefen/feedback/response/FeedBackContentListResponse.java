/*
 * Response for one feedback thread: the BaseResponse fields plus the FeedBackContentEntity
 * messages in data. The getter returns the stored list itself, so changes made through it show in
 * the response.
 */
package cn.galnefen.feedback.response;

import cn.galnefen.image.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * 意见反馈内容响应类
 */
public class FeedBackContentListResponse extends BaseResponse {

    private ArrayList<FeedBackContentEntity> data;

    public FeedBackContentListResponse(ArrayList<FeedBackContentEntity> data) {
        this.data = data;
    }

    public ArrayList<FeedBackContentEntity> getData() {
        return data;
    }

    public void setData(ArrayList<FeedBackContentEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FeedBackContentListResponse{" +
                "data=" + data +
                '}';
    }
}
