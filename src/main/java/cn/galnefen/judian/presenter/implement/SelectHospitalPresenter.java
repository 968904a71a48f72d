/*
 * Drives a province, city and hospital picker for SelectHospitalView. Each list method issues one
 * paged query, enqueues it and registers the call with CallCacheUtils, and its callback sends the
 * data or the error text to the view. The pid and cid arguments are passed straight to the city
 * and hospital queries. Province results reach the view as the bare list, while city and hospital
 * results are passed as whole response objects.
 */
package cn.galnefen.judian.presenter.implement;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.SelectHospitalView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.entity.Hosp;
import cn.galnefen.judian.model.response.CityResponse;
import cn.galnefen.judian.model.response.HospitalListResponse;
import cn.galnefen.judian.model.response.ProvinceResponse;
import cn.galnefen.judian.modular.realname.RealNameTwoActivity;
import cn.galnefen.judian.presenter.contract.ISelectHospitalPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SelectHospitalPresenter implements ISelectHospitalPresenter {
    private static final String TAG = SelectHospitalPresenter.class.getSimpleName();
    private SelectHospitalView view;

    public SelectHospitalPresenter(SelectHospitalView view) {
        this.view = view;
    }

    @Override
    public void listProvince(int page, int size) {
        Call<ProvinceResponse> call = ApiClient.queryService.queryProvince(page, size);
        call.enqueue(new BaseCallBackAdapter<ProvinceResponse>() {
            @Override
            protected boolean ok(ProvinceResponse body) {
                view.getProvince(body.getList());
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void listCity(int page, int size, int pid) {
        // pid narrows the cities to one province; page and size pass through unchanged.
        Call<CityResponse> call = ApiClient.queryService.queryCity(page, size, pid);
        call.enqueue(new BaseCallBackAdapter<CityResponse>() {
            @Override
            protected boolean ok(CityResponse body) {
                view.getCity(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    @Override
    public void listHospital(int page, int size, int cid) {
        // cid narrows the hospitals to one city; page and size pass through unchanged.
        Call<HospitalListResponse> call = ApiClient.queryService.queryHospital(page, size, cid);
        call.enqueue(new BaseCallBackAdapter<HospitalListResponse>() {
            @Override
            protected boolean ok(HospitalListResponse body) {
                view.getHospital(body);
                return false;
            }

            @Override
            protected boolean error(String error) {
                view.error(error);
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    // Keeps only hospitals not already present in RealNameTwoActivity.uniqueHosps
    private List<Hosp> formatHospital(List<Hosp> list) {
        // Survivors are collected in a separate list first, because removing items from list
        // inside the for-each loop would throw ConcurrentModificationException.
        List<Hosp> uniqueList = new ArrayList<>();
        for (Hosp hosp : list) {
            // A hospital is dropped when uniqueHosps already maps its id to a non-null value; an id
            // mapped to null counts as absent.
            if (RealNameTwoActivity.uniqueHosps.get(hosp.getId()) == null) {
                uniqueList.add(hosp);
            }
        }
        // The input list is cleared and refilled in place, so the caller's list is filtered too
        // and the returned reference is that same object. For example, with ids 1, 2, 3 and
        // uniqueHosps holding a non-null value for 2, the list ends as 1, 3.
        list.clear();
        list.addAll(uniqueList);
        return list;
    }
}
