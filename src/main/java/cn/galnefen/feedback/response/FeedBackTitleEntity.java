/*
 * One feedback thread header: id, title and date, all plain strings, getters only.
 */
package cn.galnefen.feedback.response;

/**
 * 意见反馈标题
 */
public class FeedBackTitleEntity {

    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
