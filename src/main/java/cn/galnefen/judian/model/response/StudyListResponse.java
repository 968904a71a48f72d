/*
 * Adds a list of ListStudy rows to what BaseListResponse carries; the list is stored and returned
 * as given, without copying.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.ListStudy;

import java.util.List;

public class StudyListResponse extends BaseListResponse {
    private List<ListStudy> list;

    public List<ListStudy> getList() {
        return list;
    }

    public void setList(List<ListStudy> list) {
        this.list = list;
    }
}
