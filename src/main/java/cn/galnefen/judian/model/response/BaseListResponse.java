/*
 * Paging fields shared by the list responses: current page number, total page count and a
 * last-page flag, all read-only; subclasses add the list itself.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * A page of a list; pages start at 1.
 */
public class BaseListResponse extends BaseResponse {
    private int pageNumber;
    private int totalPage;
    private boolean lastPage;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
