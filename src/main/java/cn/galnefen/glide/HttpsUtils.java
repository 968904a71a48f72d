/*
 * Builds TLS trust from caller-supplied X.509 certificates: getTrustManager loads them into an
 * in-memory key store and returns the platform's X509TrustManager for it, and getSslSocketFactory
 * wraps that manager in a TLS SSLContext. Because the factory calls getTrustManager itself, the
 * two need separate streams when both are wanted. Every failure surfaces as an
 * IllegalStateException.
 */
package cn.galnefen.glide;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 工具：按给定证书建立 SSLSocketFactory 和对应的 X509TrustManager。
 * 两者都会读取证书流，每次调用请给新的流（不给证书时使用系统信任的证书）。
 */
public class HttpsUtils {

    /**
     * Trusts the given certificates, or the system's when none are given. No client key is sent.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The null SecureRandom lets the platform choose its default source of randomness.
            sslContext.init(null, new TrustManager[]{getTrustManager(certificates)}, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Checked exceptions from TLS setup are rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException("getSslSocketFactory", e);
        }
    }

    /**
     * The trust manager for the given certificates, or the system's when none are given.
     */
    public static X509TrustManager getTrustManager(InputStream[] certificates) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            if (certificates == null || certificates.length == 0) {
                trustManagerFactory.init((KeyStore) null);
            } else {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty key store; it must run before any entry is set, or
                // setCertificateEntry throws.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Aliases are the stream's position, so three streams become entries "0", "1"
                    // and "2"; each stream is closed once its certificate is read.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                    certificate.close();
                }
                trustManagerFactory.init(keyStore);
            }
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // This exception is caught just below and wrapped again, so callers see the
            // getTrustManager message with it as the cause.
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException("getTrustManager", e);
        }
    }
}
