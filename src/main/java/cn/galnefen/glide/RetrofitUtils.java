package cn.galnefen.glide;

import b.w;

import cn.galnefen.image.http.utils.HttpsChangeHttpInterceptor;

import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class RetrofitUtils {

    /**
     * 获取OkHttp
     *
     * @param certificates SSL证书
     * @return okHttp
     */
    public static w getOkHttpClient(InputStream... certificates) {

        // certificates may be empty, as initGlide passes none.
        SSLSocketFactory sslSocketFactory = HttpsUtils.getSslSocketFactory(certificates, null, null);

        w.a_2 builder = new w().x();
        builder = builder.a(sslSocketFactory);
        // Delegates to the platform default verifier, so host names are checked as
        // HttpsURLConnection would check them.
        builder.a(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return builder.a(new HttpsChangeHttpInterceptor()).a();
    }
}
