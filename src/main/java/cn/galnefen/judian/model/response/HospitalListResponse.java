/*
 * Adds a list of Hosp entries to what BaseListResponse carries, storing and returning the list
 * reference as given.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.Hosp;

import java.util.List;

public class HospitalListResponse extends BaseListResponse {
    private List<Hosp> list;

    public List<Hosp> getList() {
        return list;
    }

    public void setList(List<Hosp> list) {
        this.list = list;
    }
}
