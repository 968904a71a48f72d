package cn.galnefen.glide;

import okhttp3.OkHttpClient;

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
    public static OkHttpClient getOkHttpClient(InputStream... certificates) {

        // certificates may be empty, as initGlide passes none.
        SSLSocketFactory sslSocketFactory = HttpsUtils.getSslSocketFactory(certificates, null, null);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The trust manager goes along: OkHttp can't read it back out of every socket factory (not
        // out of this host's), and then fails to build the client.
        builder = builder.sslSocketFactory(sslSocketFactory, HttpsUtils.getTrustManager(certificates));
        // Delegates to the platform default verifier, so host names are checked as
        // HttpsURLConnection would check them.
        builder.hostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return builder.addInterceptor(new HttpsChangeHttpInterceptor()).build();
    }
}
