package com.alvinix.one.he.retro.builder;

import android.os.Handler;
import android.os.Looper;

import com.alvinix.one.he.BuildConfig;
import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.conf.model.PortalNotification;
import com.alvinix.one.he.retro.callback.AbstractCallback;
import com.alvinix.one.he.retro.callback.ConfPollingCallback;
import com.alvinix.one.he.retro.callback.LoginCallback;
import com.alvinix.one.he.retro.callback.RegisterDeviceCallback;
import com.alvinix.one.he.retro.interceptor.AddCookiesInterceptor;
import com.alvinix.one.he.retro.interceptor.ReceivedCookiesInterceptor;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.User;
import com.alvinix.one.he.retro.pojo.response.ClientLogsResponse;
import com.alvinix.one.he.retro.pojo.response.LocationResponse;
import com.alvinix.one.he.retro.pojo.response.PingResponse;
import com.alvinix.one.he.retro.pojo.response.RegisterDeviceResponse;
import com.alvinix.one.he.retro.service.PortalApiService;
import com.alvinix.one.he.statistics.beans.ClientLogs;
import com.alvinix.one.he.statistics.beans.DeviceInformation;
import com.alvinix.one.he.statistics.beans.Location;
import com.alvinix.one.he.utils.AppOperations;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the portal server. Every call is enqueued; its result goes to the given listener,
 * which may be null.
 */
public class RetroPortalClient {
    public static final int CONNECTION_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    private static RetroPortalClient instance = null;
    private PortalApiService service = null;
    private Retrofit retrofit = null;

    private RetroPortalClient() {
    }

    public static RetroPortalClient getInstance() {
        if (instance == null) {
            instance = new RetroPortalClient();
        }
        if (instance.service == null) {
            instance.initializeClient();
        }
        return instance;
    }

    private void initializeClient() {
        final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        okHttpClientBuilder.addInterceptor(new AddCookiesInterceptor());
        okHttpClientBuilder.addInterceptor(new ReceivedCookiesInterceptor());

        final HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClientBuilder.addInterceptor(logging);

        final OkHttpClient client = okHttpClientBuilder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL_PORTAL_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // Callbacks run on the main thread, as Retrofit hands them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        service = retrofit.create(PortalApiService.class);
    }

    /**
     * The session cookie comes back through ReceivedCookiesInterceptor; LoginCallback then
     * registers the device and passes the registration result to resultListener.
     */
    public void postLogin(User user, IResultListener<ResponseBody> resultListener) {
        Call<ResponseBody> call = service.postLogin(user.getLogin(), user.getPassword());
        call.enqueue(new LoginCallback<>(resultListener));
    }

    public void postRegisterDevice(DeviceInformation deviceInformation, IResultListener<RegisterDeviceResponse> resultListener) {
        Call<RegisterDeviceResponse> call = service.postRegisterDevice(deviceInformation);
        call.enqueue(new RegisterDeviceCallback<RegisterDeviceResponse>(resultListener));
    }

    public void postNotifyPortal(PortalNotification portalNotification, IResultListener<ResponseBody> resultListener) {
        Call<ResponseBody> call = service.postNotifyPortal(portalNotification);
        call.enqueue(new AbstractCallback<ResponseBody>(resultListener) {});
    }

    public void postNotifiesPortal(List<PortalNotification> portalNotifications, IResultListener<ResponseBody> resultListener) {
        Call<ResponseBody> call = service.postNotifiesPortal(portalNotifications);
        call.enqueue(new AbstractCallback<ResponseBody>(resultListener) {});
    }

    public void getConf(String apiKey, IResultListener<Conf> resultListener) {
        Call<Conf> call = service.getConf(apiKey);
        call.enqueue(new ConfPollingCallback<>(resultListener));
    }

    public void postLocation(Location location, IResultListener<LocationResponse> resultListener) {
        Call<LocationResponse> call = service.postLocation(location);
        call.enqueue(new AbstractCallback<LocationResponse>(resultListener) {});
    }

    public void getPing(IResultListener<PingResponse> resultListener) {
        Call<PingResponse> call = service.getPing();
        call.enqueue(new AbstractCallback<PingResponse>(resultListener) {});
    }

    public void postLogs(ClientLogs clientLogs, IResultListener<ClientLogsResponse> resultListener) {
        Call<ClientLogsResponse> call = service.postLogs(clientLogs);
        call.enqueue(new AbstractCallback<ClientLogsResponse>(resultListener) {});
    }

    public void setScanFailed(String apiKey, IResultListener<Conf> resultListener) {
        Call<Conf> call = service.setScanFailed(apiKey);
        call.enqueue(new ConfPollingCallback<>(resultListener));
    }

    public void setOkScan(String apiKey, IResultListener<Conf> resultListener) {
        Call<Conf> call = service.setOkScan(apiKey);
        call.enqueue(new ConfPollingCallback<>(resultListener));
    }

    /**
     * Downloads the apk at url to DOWNLOAD_PATH/title.apk and opens the installer on it. The
     * listener gets the body once the installer is started, or a failure when the download or the
     * write fails.
     */
    public void getDownloadAndInstallApk(String url, final String title, IResultListener<ResponseBody> resultListener) {
        Call<ResponseBody> call = service.getDownloadFileWithDynamicUrlSync(url);
        call.enqueue(new AbstractCallback<ResponseBody>(resultListener) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String fileName = title + ".apk";
                if (response.isSuccessful() && writeResponseBodyToDisk(response.body(), fileName)) {
                    AppOperations.installApk(DOWNLOAD_PATH + fileName);
                    super.onResponse(call, response);
                } else {
                    super.onFailure(call, new Throwable(String.valueOf(response.code())));
                }
            }
        });
    }
}
