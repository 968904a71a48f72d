/*
 * Calls testPost on TestClient's service with a fixed token and uuid, and adds retryWhen with
 * RetryWhenNetworkException to the returned Observable.
 */
package cn.galnefen.test;

import android.app.Activity;

import cn.galnefen.download.expection.RetryWhenNetworkException;

public class TestPresenter  {
    private static final String TAG = TestPresenter.class.getSimpleName();

    public void getTestData(Activity activity) {
        String token = "YOUR_TOKEN";

        String uuid = "b20f641c6b16895a3bd195cdade2098a";

        TestClient.testService.testPost(token, uuid)
                .retryWhen(new RetryWhenNetworkException());
    }
}
