/*
 * Adds one page's score entries to BaseListResponse's page number, page total and last-page flag,
 * read-only.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.ScoreList;

import java.util.List;

/**
 * 积分记录的一页
 */
public class ScoreListResponse extends BaseListResponse {
    private List<ScoreList> list;

    public List<ScoreList> getList() {
        return list;
    }
}
