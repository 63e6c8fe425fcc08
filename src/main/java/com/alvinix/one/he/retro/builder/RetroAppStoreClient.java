/*
 * Builds one process-wide Retrofit client for the app store server and uses it to check whether a
 * newer app package exists. getInstance creates the shared instance on first use, and builds the
 * HTTP stack whenever the service is still unset. initializeClient wires an OkHttp client into
 * Retrofit: it sets timeouts, adds cookie interceptors and body logging, decodes JSON with Gson,
 * and delivers callbacks on the main thread. getAppUpdateCheckInformation then enqueues the
 * request and sends the reply through AppUpdateCheckCallback to the caller's listener.
 */
package com.alvinix.one.he.retro.builder;

import android.os.Handler;
import android.os.Looper;

import com.alvinix.one.he.BuildConfig;
import com.alvinix.one.he.retro.callback.AppUpdateCheckCallback;
import com.alvinix.one.he.retro.interceptor.AddCookiesInterceptor;
import com.alvinix.one.he.retro.interceptor.ReceivedCookiesInterceptor;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.AppUpdateCheckResponse;
import com.alvinix.one.he.retro.service.PortalAppStoreService;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroAppStoreClient {
    /**
     * Seconds; initializeClient applies it as the connect timeout.
     */
    public static final int CONNECTION_TIMEOUT = 30;
    /**
     * Seconds; initializeClient applies it as the read timeout.
     */
    public static final int READ_TIMEOUT = 30;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RetroAppStoreClient instance = null;
    /**
     * Set only by initializeClient; null means the HTTP stack has not been built yet.
     */
    private PortalAppStoreService service = null;
    private Retrofit retrofit = null;

    private RetroAppStoreClient() {
    }

    public static RetroAppStoreClient getInstance() {
        if (instance == null) {
            instance = new RetroAppStoreClient();
        }
        // This is checked separately from instance creation, so if initializeClient threw on an
        // earlier call, the next call tries the build again instead of returning an instance with
        // no service.
        if (instance.service == null) {
            instance.initializeClient();
        }
        return instance;
    }

    /**
     * Returns an OkHttp builder whose TLS socket factory and trust manager both come from the
     * platform defaults. Any setup exception is rethrown unchecked, so getInstance fails instead
     * of going on with a half-built client.
     */
    private static OkHttpClient.Builder getOkHttpClientBuilder() {
        try {
            // A null trust manager array selects the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust anchors; its first
            // manager is the X509 one that OkHttp needs alongside the socket factory.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void initializeClient() {
        final OkHttpClient.Builder okHttpClientBuilder = getOkHttpClientBuilder();

        okHttpClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so the logger added below sees each
        // request after the stored cookies were attached.
        okHttpClientBuilder.addInterceptor(new AddCookiesInterceptor());
        okHttpClientBuilder.addInterceptor(new ReceivedCookiesInterceptor());

        final HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClientBuilder.addInterceptor(logging);

        final OkHttpClient client = okHttpClientBuilder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL_APP_STORE_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // Callbacks run on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        service = retrofit.create(PortalAppStoreService.class);
    }

    /**
     * Needs service to be set, which getInstance ensures. The method returns at once; the listener
     * is called later, on the main thread, through the callback executor.
     */
    public void getAppUpdateCheckInformation (String title, String vendor, String currentVersion, IResultListener<AppUpdateCheckResponse> resultListener) {
        Call<AppUpdateCheckResponse> call = service.getAppUpdateCheckInformation(title, vendor, currentVersion);
        // The version sent is also given to the callback, so it can compare it with the version
        // the server reports.
        call.enqueue(new AppUpdateCheckCallback<>(currentVersion, resultListener));
    }
}
