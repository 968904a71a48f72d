/*
 * Adds a single integer score total to the common response fields.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * 积分总数
 */
public class ScoreResponse extends BaseResponse {
    private int score;

    public int getScore() {
        return score;
    }
}
