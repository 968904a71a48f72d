/*
 * Response holding the feedback titles in data and a separate count, plus the BaseResponse fields.
 */
package cn.galnefen.feedback.response;

import cn.galnefen.image.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * 意见反馈标题响应类
 */
public class FeedBackTitleListResponse extends BaseResponse {

    private ArrayList<FeedBackTitleEntity> data;// 标题集合
    /**
     * Stored as given and never derived from data, so it need not equal data.size(). For example,
     * a count of 12 with 5 titles in data is kept as is.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public FeedBackTitleListResponse(ArrayList<FeedBackTitleEntity> data, int count) {
        this.data = data;
        this.count = count;
    }

    public ArrayList<FeedBackTitleEntity> getData() {
        return data;
    }

    public void setData(ArrayList<FeedBackTitleEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FeedBackTitleListResponse{" +
                "data=" + data +
                ", count=" + count +
                '}';
    }
}
