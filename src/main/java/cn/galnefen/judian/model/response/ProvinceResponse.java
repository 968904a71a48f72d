/*
 * One page of provinces: the paging fields of BaseListResponse plus a read-only province list.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.Province;

import java.util.List;

public class ProvinceResponse extends BaseListResponse {
    private List<Province> list;

    public List<Province> getList() {
        return list;
    }
}
