/*
 * Builds an SSLSocketFactory for the app's HTTP clients: when KeyStoreUtil returns a key store, a
 * default-algorithm TrustManagerFactory over it supplies the trust managers; otherwise the single
 * X509TrustManager from getX509TrustManager is used, whose server check hands on to
 * LiveVideoAssist.defaultTrustManager(). Any exception yields null, so callers must handle a
 * missing factory.
 */
package com.android.jsbcmasterapp.utils.retrofit.config;

import android.content.Context;

import com.android.jsbcmasterapp.livehddetail.model.LiveVideoAssist;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings of the app's HTTP clients: trusts the bundled certificate (KeyStoreUtil) when there
 * is one, otherwise the system's trusted certificate authorities.
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        try {
            TrustManager[] trustManagers = {getX509TrustManager()};
            KeyStore keyStore = KeyStoreUtil.getKeyStore(context);
            if (keyStore != null) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                trustManagers = factory.getTrustManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null first argument installs no key managers, so no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static X509TrustManager getX509TrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                LiveVideoAssist.defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty list means no accepted certificate authorities are named to a server
                // that asks for a client certificate.
                return new X509Certificate[0];
            }
        };
    }

    public static HostnameVerifier getHostnameVerifier() {
        // The platform default verifier compares the requested host name with the names in the
        // server certificate.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
