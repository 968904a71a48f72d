/*
 * Fetches model data for a token through the report service and passes the result to the view
 * given at construction. The request is enqueued, so the answer arrives asynchronously. A parsed
 * result goes to the view's getModelData, and an error message goes to its error method. Both
 * handlers return false.
 */
package cn.galnefen.presenter.contract;

import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.presenter.implement.IAddModelPresenter;
import cn.galnefen.presenter.view.AddModelActivityView;
import cn.galnefen.report.ReportClient;

import retrofit2.Call;

public class AddModelPresenter implements IAddModelPresenter {

    private AddModelActivityView addModelActivityView;

    public AddModelPresenter(AddModelActivityView addModelActivityView) {
        this.addModelActivityView = addModelActivityView;
    }

    @Override
    public void getModelData(String token) {
        Call<ModelDataBean> call = ReportClient.getReportService().getModelData(token);
        call.enqueue(new BaseCallBackAdapter<ModelDataBean>() {
            @Override
            protected boolean ok(ModelDataBean data) {
                addModelActivityView.getModelData(data);
                return false;
            }

            @Override
            protected boolean error(String error) {
                addModelActivityView.error(error);
                return false;
            }
        });
    }
}
