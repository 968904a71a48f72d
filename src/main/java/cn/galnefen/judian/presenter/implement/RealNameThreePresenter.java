/*
 * uploadPic maps a picture slot id to an upload usage and turns the Bitmap into bytes on a
 * background thread. It then enqueues the upload and reports the returned path to the view with
 * the same id and bitmap. save joins the linked hospital ids into one comma-separated string and
 * submits the Real record's fields, including the uploaded picture paths, in a single realSave
 * call.
 */
package cn.galnefen.judian.presenter.implement;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.RealNameThreeView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.api.ApiUtils;
import cn.galnefen.judian.model.entity.Hosp;
import cn.galnefen.judian.model.entity.Real;
import cn.galnefen.judian.model.response.UploadFileResponse;
import cn.galnefen.judian.presenter.contract.IRealNameThreePresenter;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.utils.BitmapUtils;

import retrofit2.Call;

public class RealNameThreePresenter implements IRealNameThreePresenter {

    private RealNameThreeView view;


    public RealNameThreePresenter(RealNameThreeView view) {
        this.view = view;
    }

    @Override
    public void uploadPic(@NonNull final String token, final int id, @NonNull final Bitmap bitmap) {
        // Ids 1 to 4 select the ID card front and back, the certificate and the position picture;
        // any other id leaves usage as the empty string and the upload still proceeds.
        String usage = "";
        switch (id) {
            case 1:
                usage = "idCardFront";
                break;
            case 2:
                usage = "idCardBack";
                break;
            case 3:
                usage = "certificate";
                break;
            case 4:
                usage = "position";
                break;
        }

        // usage is reassigned in the switch, so it is not effectively final; this copy lets the
        // anonymous AsyncTask capture it.
        final String finalUsage = usage;
        new AsyncTask<Void, Void, Call<UploadFileResponse>>() {



            @Override
            protected Call<UploadFileResponse> doInBackground(Void... voids) {
                // Byte conversion and building the upload call run in doInBackground, off the main
                // thread; onPostExecute then runs on the main thread and enqueues the call.
                byte[] bytes = BitmapUtils.bitmap2byteArray(bitmap);
                return ApiUtils.uploadFile(token,finalUsage,bytes);
            }

            @Override
            protected void onPostExecute(Call<UploadFileResponse> uploadFileResponseCall) {

                uploadFileResponseCall.enqueue(new BaseCallBackAdapter<UploadFileResponse>() {
                    @Override
                    protected boolean ok(UploadFileResponse body) {
                        // id and bitmap are passed back so the view can tell which slot the
                        // returned path belongs to.
                        view.uploadPic(id,body.getPath(),bitmap);
                        return false;
                    }

                    @Override
                    protected boolean error(String error) {
                        view.error(error);
                        return false;
                    }
                });

            }
        }.execute();

    }

    @Override
    public void save(String accessToken, Real real) {
        // Builds a comma-separated id list with no trailing comma: hospitals with ids 3, 7 and 9
        // give "3,7,9". A null or empty list leaves the string empty.
        String linkHospitalIds = "";
        if (real.getLinkHospitals()!=null){
            int size = real.getLinkHospitals().size();
            for (int i = 0; i < size; i++) {
                Hosp linkHospital = real.getLinkHospitals().get(i);
                if (i==size-1){
                    linkHospitalIds +=  linkHospital.getId();
                }else {
                    linkHospitalIds +=  linkHospital.getId()+",";
                }
            }
        }
        // getHospital and getOffice are dereferenced directly, so both must be set on real before
        // save is called.
        Call<BaseResponse> call = ApiClient.userApiService.realSave(accessToken,real.getName(),real.getIdCard(),
                real.getHospital().getId(),real.getOffice().getId(),linkHospitalIds,real.getPosition(),
                real.getIdCardFrontPath(),real.getIdCardBackPath(),real.getCertificatePath(),real.getPositionPath());

        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                view.realSaveSuccess();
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
