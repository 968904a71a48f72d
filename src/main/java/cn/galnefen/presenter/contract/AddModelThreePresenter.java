/*
 * Requests the latest model result for a token and data id through the report service, then hands
 * it to the view given at construction. The call is enqueued, so results arrive asynchronously. A
 * parsed result goes to getLastModelData and an error message goes to the view's error method.
 * Nothing is cached or retried here.
 */
package cn.galnefen.presenter.contract;

import cn.galnefen.entity.ModelResultBean;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.presenter.implement.IAddModelThreePresenter;
import cn.galnefen.presenter.view.AddModelThreeActivityView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class AddModelThreePresenter implements IAddModelThreePresenter {

    private AddModelThreeActivityView addModelThreeActivityView;

    public AddModelThreePresenter(AddModelThreeActivityView addModelThreeActivityView) {
        this.addModelThreeActivityView = addModelThreeActivityView;
    }

    @Override
    public void getLastModel(String token, int dataId) {
        Call<ModelResultBean> call = ReportClient.getReportService().getLastModelData(token, dataId);
        call.enqueue(new BaseCallBackAdapter<ModelResultBean>() {
            @Override
            protected boolean ok(ModelResultBean data) {
                addModelThreeActivityView.getLastModelData(data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                addModelThreeActivityView.error(error);
                return false;
            }
        });
    }
}
