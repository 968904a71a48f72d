/*
 * List response that adds one StudyListEntity, held as page, to BaseListResponse.
 */
package cn.galnefen.sdjudian.entity;

public class StudyListResponse extends BaseListResponse{
    private StudyListEntity page;

    public StudyListEntity getPage() {
        return page;
    }

    public void setPage(StudyListEntity page) {
        this.page = page;
    }
}
