package com.valtarex.ndcs.youtech.android.services;

import android.content.Context;

import com.valtarex.ndcs.youtech.android.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds TLS material from raw resources: a trust store holding two bundled server certificates,
 * and a PKCS12 client key presented during the handshake.
 */
public class CertificateHelper {
    /**
     * Builds an OkHttp client with SSL configuration.
     *
     * @param context The application context used to access raw resources.
     * @return An instance of {@link OkHttpClient.Builder} configured with SSL settings,
     *         or {@code null} if an error occurs.
     */
    public static OkHttpClient.Builder createClient(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManager = buildTrustManager(context);
            // Passing null as the SecureRandom lets the provider pick its default source.
            sslContext.init(buildKeyManager(context), trustManager, null);

            // OkHttp needs the trust manager that backs the socket factory, so index 0 of the same
            // array is cast to X509TrustManager. Read and connect timeouts are both 30 seconds.
            return new OkHttpClient()
                    .newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManager[0])
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);
        } catch (NoSuchAlgorithmException | IOException | CertificateException
                 | UnrecoverableKeyException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a trust manager that includes the server certificates.
     *
     * @param context The application context used to access raw resources.
     * @return An array containing the built trust managers.
     * @throws KeyStoreException
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws KeyManagementException
     */
    public static TrustManager[] buildTrustManager(Context context) throws KeyStoreException,
            CertificateException, NoSuchAlgorithmException, IOException, KeyManagementException {

        Certificate stsCertificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(context.getResources()
                        .openRawResource(R.raw.server_certificate_sts));
        Certificate youtechCertificate = CertificateFactory.getInstance("X.509")
                .generateCertificate(context.getResources()
                        .openRawResource(R.raw.server_certificate_youtech));

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty in-memory store. Adding entries to a store that
        // was never loaded throws KeyStoreException.
        trustStore.load(null, null);
        // Only these two certificates are trusted by this client, not the system CAs. The aliases
        // must differ, otherwise the second entry replaces the first.
        trustStore.setCertificateEntry("stsCertificate", stsCertificate);
        trustStore.setCertificateEntry("youtechCertificate", youtechCertificate);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);

        return trustManagerFactory.getTrustManagers();
    }

    /**
     * Builds a key manager using the client's certificate.
     *
     * @param context The application context used to access raw resources.
     * @return An array containing the built key managers.
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws KeyStoreException
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     */
    public static KeyManager[] buildKeyManager(Context context) throws CertificateException,
            NoSuchAlgorithmException, IOException, KeyStoreException, KeyManagementException,
            UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The same password opens the PKCS12 file and recovers its private key. A mismatch fails
        // in load with IOException or in init with UnrecoverableKeyException.
        keyStore.load(context.getResources().openRawResource(R.raw.client_certificate),
                "<client-certificate-password>".toCharArray());

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
        keyManagerFactory.init(keyStore, "<client-certificate-password>".toCharArray());

        return keyManagerFactory.getKeyManagers();
    }
}
