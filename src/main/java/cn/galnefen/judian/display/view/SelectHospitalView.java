/*
 * Three callbacks used in picking a hospital: a list of provinces, a city response and a hospital
 * list response, each delivered as a whole.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.judian.model.entity.Province;
import cn.galnefen.judian.model.response.CityResponse;
import cn.galnefen.judian.model.response.HospitalListResponse;
import cn.galnefen.view.BaseView;

import java.util.List;

public interface SelectHospitalView extends BaseView {
    void getProvince(List<Province> list);

    void getCity(CityResponse response);

    void getHospital(HospitalListResponse response);
}
