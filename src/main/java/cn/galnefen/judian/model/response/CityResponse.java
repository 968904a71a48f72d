/*
 * One page of cities: the paging fields of BaseListResponse plus a read-only city list.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.judian.model.entity.City;

import java.util.List;

public class CityResponse extends BaseListResponse {
    private List<City> list;

    public List<City> getList() {
        return list;
    }
}
