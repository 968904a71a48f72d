/*
 * One score entry, read through getters only: points, memo and a time string that is never parsed
 * here.
 */
package cn.galnefen.judian.model.entity;

/**
 * 积分记录：分值、说明和时间（yyyy-MM-dd HH:mm:ss）
 */
public class ScoreList {
    private int score;
    private String memo;
    private String time;

    public int getScore() {
        return score;
    }

    public String getMemo() {
        return memo;
    }

    public String getTime() {
        return time;
    }
}
