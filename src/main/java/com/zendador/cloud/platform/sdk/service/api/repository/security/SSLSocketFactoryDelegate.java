/*
 * Produces SSLSocketFactory instances for TLS connections, either trusting the system's default
 * certificates or trusting certificates read from Android raw resources. The constructor builds
 * the default-trust factory and keeps it in a field; getDefault makes a new delegate on every call
 * and returns that field, while getFactory forwards to getSSLSocketFactory. Setup exceptions are
 * printed and swallowed, so callers can receive null instead of an exception.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.security;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketFactoryDelegate {

    private SSLSocketFactory defaultFactory;

    public SSLSocketFactoryDelegate() {

        SSLSocketFactory sslFactory = null;

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            sslFactory = sslContext.getSocketFactory();
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        this.defaultFactory = sslFactory;
    }


    /**
     * 映射SSL
     */
    protected static SSLSocketFactory getSSLSocketFactory(Context context, int[] certificates) {

        // Checked before the try so a null context reaches the caller instead of being swallowed
        // by the catch below.
        if (context == null) {
            throw new NullPointerException("context == null");
        }

        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty keystore, which must happen
            // before entries can be added.
            keystore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                InputStream certificate = context.getResources().openRawResource(certificates[i]);
                // certificates holds raw resource ids; each certificate is stored under its array
                // index as alias, e.g. the first under "0", so aliases never collide.
                keystore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    certificate.close();
                }
            }
            //创建一个证书库，并使用我们之前创建的密钥库来初始化它
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust managers built from this keystore use the loaded certificates as their trust
            // anchors.
            trustManagerFactory.init(keystore);

            //通过TrustManagerFactory得到TrustManager,用初始化sslContext
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        // Null when setup failed before the TLS context was created, for example when a resource
        // cannot be read or certificates is null.
        return sslContext != null ? sslContext.getSocketFactory() : null;
    }

    public static SSLSocketFactoryDelegate create(){
        return new SSLSocketFactoryDelegate();
    }

    public static SSLSocketFactory getDefault() {
        return new SSLSocketFactoryDelegate().defaultFactory;
    }

    public static SSLSocketFactory getFactory(Context context, int[] certificates) {
        return getSSLSocketFactory(context, certificates);
    }

}
