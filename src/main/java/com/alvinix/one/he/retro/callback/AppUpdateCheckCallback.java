/*
 * Passes an update-check result to the listener through the base class. If the body names a
 * version that Utils.isApkVersionUpToDate does not treat as up to date against the version the
 * client sent, it asks RetroPortalClient to download and install the package from the reported
 * URL. Failures pass through unchanged.
 */
package com.alvinix.one.he.retro.callback;

import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.AppUpdateCheckResponse;
import com.alvinix.one.he.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class AppUpdateCheckCallback<T> extends AbstractCallback<T> {
    private static final String TAG = "AppUpdateCheckCallback";
    /**
     * The installed version sent with the request, kept so it can be compared with the server's
     * answer.
     */
    private String mCurrentVersion;

    public AppUpdateCheckCallback(String currentVersion, IResultListener<T> resultListener) {
        super(resultListener);
        this.mCurrentVersion = currentVersion;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        super.onFailure(call, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        super.onResponse(call, response);

        // The cast assumes T is AppUpdateCheckResponse. The body is null on an HTTP error status,
        // so no download starts then.
        AppUpdateCheckResponse appUpdateCheckResponse = (AppUpdateCheckResponse) response.body();

        if (appUpdateCheckResponse != null
                && !Utils.isApkVersionUpToDate(mCurrentVersion, appUpdateCheckResponse.getCurrentVersion())) {
            RetroPortalClient rpc = RetroPortalClient.getInstance();
            // This callback's listener is not passed on; the download call receives null in its
            // place.
            rpc.getDownloadAndInstallApk(appUpdateCheckResponse.getPackageInfo().getPackageUrl(),
                    appUpdateCheckResponse.getTitle(), null);
        }
    }
}
