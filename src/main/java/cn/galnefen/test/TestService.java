/*
 * Retrofit API: a GET to image/downloads, with token and uuid as query parameters, returned as an
 * Observable of TestResponse.
 */
package cn.galnefen.test;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TestService {

    @GET("image/downloads")
    Observable<TestResponse> testPost(@Query("token")String token,@Query("uuid") String uuid);

}
