/*
 * Serves the user-edit screen: picking and uploading an avatar, updating profile text fields and
 * reloading user info. Avatar upload is a chain. uploadHeaderIcon scales and encodes the bitmap in
 * an AsyncTask and enqueues the resulting upload call. On success it passes the returned path to
 * realAvatar, which sends that path to the server and then notifies EditUserInfoView. realSpecial
 * writes the new values into the locally saved UserInfo only after the server accepts them, and
 * the activity serves both to launch the image picker and as the context for LoginShared.
 */
package cn.galnefen.judian.presenter.implement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import cn.galnefen.image.http.callback.BaseCallBackAdapter;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.display.view.EditUserInfoView;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.judian.model.api.ApiUtils;
import cn.galnefen.judian.model.response.UploadFileResponse;
import cn.galnefen.judian.model.response.UserInfoResponse;
import cn.galnefen.judian.presenter.contract.IUserEditPresenter;
import cn.galnefen.judian.util.IntentUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;
import cn.galnefen.utils.BitmapUtils;

import retrofit2.Call;

public class UserEditPresenter implements IUserEditPresenter {
    private static final String TAG = UserEditPresenter.class.getSimpleName();

    private final Activity activity;
    private final EditUserInfoView view;

    public UserEditPresenter(@NonNull Activity activity, @NonNull EditUserInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void save(UserInfo userInfo) {

    }

    @Override
    public void choicePic(int requestId) {
        IntentUtils.startImagePick(activity, requestId);
    }

    @Override
    public void uploadHeaderIcon(@NonNull final String token, @NonNull final Bitmap bmp) {
        // Scaling, encoding and building the call run in the background; the call is enqueued in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Call<UploadFileResponse>>() {
            @Override
            protected Call<UploadFileResponse> doInBackground(Void... params) {
                // The bitmap is scaled down before encoding, so only the smaller image is uploaded.
                Bitmap subBitmap = BitmapUtils.scaleDown(bmp, 200);
                byte[] data = BitmapUtils.bitmap2byteArray(subBitmap);
                // The upload call is only created here and returned; it is executed in
                // onPostExecute and is not added to CallCacheUtils, unlike the realAvatar call
                // that follows.
                return ApiUtils.uploadFile(token, "avatar", data);
            }

            @Override
            protected void onPostExecute(Call<UploadFileResponse> uploadFileResponseCall) {
                uploadFileResponseCall.enqueue(new BaseCallBackAdapter<UploadFileResponse>() {
                    @Override
                    protected boolean ok(final UploadFileResponse body) {
                        // A successful upload alone does not update the view. realAvatar must also
                        // succeed before uploadHeaderSuccess is called, and a failure in either
                        // step reaches view.error.
                        realAvatar(token, body.getPath());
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
    public void realSpecial(String token, final String special, final String nationality, final String introduce) {
        Call<BaseResponse> call = ApiClient.userApiService.realSpecial(token, special, nationality, introduce);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                // The server has already accepted the change at this point, so the stored copy is
                // brought in line. The three fields are set on the saved UserInfo and written back
                // before the view is told.
                UserInfo info = LoginShared.getUserInfo(activity);
                info.setIntroduction(introduce);
                info.setSpecial(special);
                info.setNationality(nationality);

                LoginShared.saveUserInfo(activity, info);
                view.realSpecialSuccess();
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
    public void getUserInfo(@NonNull String token) {
        Call<UserInfoResponse> call = ApiClient.userApiService.getUserInfo(token);
        call.enqueue(new BaseCallBackAdapter<UserInfoResponse>() {
            @Override
            protected boolean ok(UserInfoResponse body) {
                LogUtils.d(TAG, "LoginShared status ok" + body.getInfo());
                view.getUserInfo(body.getInfo());
                return false;
            }

            @Override
            protected boolean error(String error) {
                LogUtils.d(TAG, "LoginShared status error" + error);
                // The exact message text is the only check for this case. When it matches, the
                // locally stored UserInfo is shown with status set to 0; every other error is only
                // logged and never reaches the view.
                if (error.equals("请先实名认证")) {
                    UserInfo info = LoginShared.getUserInfo(activity);
                    info.setStatus(0);
                    view.getUserInfo(info);
                }
                return false;
            }
        });

        CallCacheUtils.addCall(call);
    }

    /**
     * Second step of the avatar upload, sending the uploaded path to the server. path is final so
     * the success callback can hand that same path to the view.
     */
    private void realAvatar(String token, final String path) {
        Call<BaseResponse> call = ApiClient.userApiService.realAvatar(token, path);
        call.enqueue(new BaseCallBackAdapter<BaseResponse>() {
            @Override
            protected boolean ok(BaseResponse body) {
                view.uploadHeaderSuccess(path);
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
