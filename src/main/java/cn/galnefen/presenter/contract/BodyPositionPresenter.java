/*
 * Loads body-part lookup data from the report service for a view supplied at construction: the
 * top-level parts for a modality, the sub-parts of one chosen part, and the list of check ways.
 * Each request is enqueued on its own and answers asynchronously through the view. Several
 * requests may therefore be in flight and finish in any order. All three responses share the
 * CheckWayBean type.
 */
package cn.galnefen.presenter.contract;

import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.presenter.implement.IBigBodyPositionPresenter;
import cn.galnefen.presenter.view.BodyPositionView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class BodyPositionPresenter implements IBigBodyPositionPresenter {

    private BodyPositionView bodyPositionView;

    public BodyPositionPresenter(BodyPositionView bodyPositionView) {
        this.bodyPositionView = bodyPositionView;
    }

    @Override
    public void getBigBodyPosition(String token, String modality) {
        Call<CheckWayBean> call = ReportClient.getReportService().getBigBodyPosition(token, modality);
        call.enqueue(new BaseCallBackAdapter<CheckWayBean>() {
            @Override
            protected boolean ok(CheckWayBean data) {
                bodyPositionView.getBigBodyPosition(data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                // Unlike the other two requests, a failure here is not passed to the view.
                return false;
            }
        });
    }

    @Override
    public void getSmallBodyPosition(String token, final String modality, String bigPart, final int position) {
        Call<CheckWayBean> call = ReportClient.getReportService().getSmallBodyPosition(token, modality, bigPart);
        call.enqueue(new BaseCallBackAdapter<CheckWayBean>() {
            @Override
            protected boolean ok(CheckWayBean data) {
                bodyPositionView.getSmallBody(data, position);
                return false;
            }

            @Override
            protected boolean error(String error) {
                bodyPositionView.error(error);
                return false;
            }
        });
    }

    @Override
    public void getCheckWay(String token) {
        Call<CheckWayBean> call = ReportClient.getReportService().getCheckWay(token);
        call.enqueue(new BaseCallBackAdapter<CheckWayBean>() {
            @Override
            protected boolean ok(CheckWayBean data) {
                bodyPositionView.getCheckWay(data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                bodyPositionView.error(error);
                return false;
            }
        });

    }

}
