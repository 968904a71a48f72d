/*
 * Groups score entries under a heading string; both parts can be set and read freely, and the list
 * is stored by reference, not copied.
 */
package cn.galnefen.judian.model.entity;

import java.util.List;

/**
 * 积分分组：一个标题（"今天"、"以前"）和它下面的积分记录
 */
public class ScoreShare {
    private String data;
    private List<ScoreList> scoreLists;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<ScoreList> getScoreLists() {
        return scoreLists;
    }

    public void setScoreLists(List<ScoreList> scoreLists) {
        this.scoreLists = scoreLists;
    }
}
