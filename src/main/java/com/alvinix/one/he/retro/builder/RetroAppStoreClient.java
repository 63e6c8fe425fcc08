package com.alvinix.one.he.retro.builder;

import a.a.g.e;
import a.b.a_2;
import a.x;

import com.alvinix.one.he.retro.callback.AppUpdateCheckCallback;
import com.alvinix.one.he.retro.interceptor.AddCookiesInterceptor;
import com.alvinix.one.he.retro.interceptor.ReceivedCookiesInterceptor;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.AppUpdateCheckResponse;
import com.alvinix.one.he.retro.service.PortalAppStoreService;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroAppStoreClient {
    public static final int CONNECTION_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    private static RetroAppStoreClient instance = null;
    private PortalAppStoreService service = null;
    private Retrofit retrofit = null;

    private RetroAppStoreClient() {
    }

    public static RetroAppStoreClient getInstance() {
        if (instance == null) {
            instance = new RetroAppStoreClient();
        }
        if (instance.service == null) {
            instance.initializeClient();
        }
        return instance;
    }

    private static x.a_2 getUnsafeOkHttpClient() {
        try {
            // A null trust manager array selects the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            x.a_2 builder = new x.a_2();
            if (sslSocketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            X509TrustManager trustManager =
                    e.b().a(sslSocketFactory);
            if (trustManager == null) {
                throw new IllegalStateException(
                        "Unable to extract the trust manager on " +
                                e.b() + ", sslSocketFactory is " + sslSocketFactory.getClass());
            }
            builder.m_2 = sslSocketFactory;
            builder.n =
                    e.b().a(trustManager);

            return builder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void initializeClient() {
        final x.a_2 okHttpClientBuilder = getUnsafeOkHttpClient();

        okHttpClientBuilder.b(TimeUnit.SECONDS);
        okHttpClientBuilder.a(TimeUnit.SECONDS);
        okHttpClientBuilder.a(new AddCookiesInterceptor());
        okHttpClientBuilder.a(new ReceivedCookiesInterceptor());

        final a_2 logging =
                new a_2().a(a_2.a_3.d);
        okHttpClientBuilder.a(logging);

        final x client = okHttpClientBuilder.a();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://update-portal.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        service = retrofit.create(PortalAppStoreService.class);
    }

    public void getAppUpdateCheckInformation (String identifier, String vendor, String currentVersion, IResultListener<AppUpdateCheckResponse> resultListener) {
        Call<AppUpdateCheckResponse> call = service.getAppUpdateCheckInformation(identifier, vendor, currentVersion);
        call.enqueue(new AppUpdateCheckCallback<>(currentVersion, resultListener));
    }
}
