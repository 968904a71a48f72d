/*
 * Fetches one page of offices for a hospital and hands them to RealNameTwoView. getOffice builds
 * the query call, enqueues it asynchronously and registers it with CallCacheUtils. The callback
 * then passes either the office list or the error text to the same view.
 */
package cn.galnefen.judian.presenter.implement;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.judian.display.view.RealNameTwoView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.response.OfficeListResponse;
import cn.galnefen.judian.presenter.contract.IRealNameTwoPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class RealNameTwoPresenter implements IRealNameTwoPresenter {
    private RealNameTwoView view;

    public RealNameTwoPresenter(RealNameTwoView view) {
        this.view = view;
    }

    @Override
    public void getOffice(int page, int size, int hid) {
        // hid selects the hospital, while page and size are passed through unchanged for
        // server-side paging.
        Call<OfficeListResponse> call = ApiClient.queryService.queryOffice(page, size, hid);
        call.enqueue(new BaseCallBackAdapter<OfficeListResponse>() {
            @Override
            protected boolean ok(OfficeListResponse body) {
                view.getOffice(body.getList());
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
}
