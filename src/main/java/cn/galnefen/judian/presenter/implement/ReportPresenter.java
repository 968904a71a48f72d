/*
 * Loads a report identified by a token and uuid and delivers it to ReportView as a Report entity.
 * The call is enqueued and then added to CallCacheUtils. On success the response is converted to
 * Report before it reaches the view, and on failure only the error string is passed on.
 */
package cn.galnefen.judian.presenter.implement;

import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.display.view.ReportView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.entity.Report;
import cn.galnefen.judian.model.response.ReportResponse;
import cn.galnefen.judian.presenter.contract.IReportPresenter;
import cn.galnefen.okhttp.CallCacheUtils;

import retrofit2.Call;

public class ReportPresenter implements IReportPresenter {
    private ReportView view;

    public ReportPresenter(ReportView view) {
        this.view = view;
    }

    @Override
    public void getReport(@NonNull String token, @NonNull String uuid) {
        Call<ReportResponse> call = ApiClient.queryService.reportInfo(token, uuid);
        call.enqueue(new BaseCallBackAdapter<ReportResponse>() {
            @Override
            protected boolean ok(ReportResponse body) {
                // Round-trip through JSON to map the response onto the Report entity
                String json = EntityUtils.gson.toJson(body);
                // Only fields whose JSON names match fields of Report are carried over by Gson;
                // Report fields with no matching name in the response are left unset.
                Report report = EntityUtils.gson.fromJson(json, Report.class);
                view.getReport(report);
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
