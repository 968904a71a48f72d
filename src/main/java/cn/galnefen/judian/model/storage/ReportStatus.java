/*
 * Each constant pairs a study status number with its display label; the ids are not consecutive
 * (there is no 2), so callers must use getId, not ordinal().
 */
package cn.galnefen.judian.model.storage;

/**
 * 报告状态，供搜索筛选. id是study的status值(1、3待写，4、5已写)；"全部"不筛选，搜索时发空串.
 * SearchActivity按声明顺序列出.
 */
public enum ReportStatus {

    ALL(0, "全部"),
    UNWRITTEN(1, "未写报告"),
    WRITING(3, "书写中"),
    WRITTEN(4, "待审核"),
    AUDITED(5, "已审核");

    private final int id;
    private final String name;

    ReportStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
