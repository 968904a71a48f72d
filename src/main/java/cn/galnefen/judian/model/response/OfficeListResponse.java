/*
 * Adds a list of Offic entries to what BaseListResponse carries, storing and returning the list
 * reference as given.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.Offic;

import java.util.List;

public class OfficeListResponse extends BaseListResponse {
    private List<Offic> list;

    public List<Offic> getList() {
        return list;
    }

    public void setList(List<Offic> list) {
        this.list = list;
    }
}
