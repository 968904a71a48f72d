/*
 * One feedback message or reply with id, date, author name and text, all strings; date is not
 * parsed.
 */
package cn.galnefen.feedback.response;

/**
 * 意见反馈内容：一条留言或回复
 */
public class FeedBackContentEntity {

    private String id;
    private String date;
    private String name;
    private String content;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
