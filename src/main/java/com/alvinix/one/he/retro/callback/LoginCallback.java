/*
 * Counts a login reply as successful only if a session cookie is stored by the time it arrives. In
 * that case it goes straight on to device registration through RetroPortalClient and hands over
 * the same listener, so the caller hears the registration result, not the login result. With no
 * stored cookie the listener gets INVALID_CREDENTIALS. Every transport failure is reported as
 * OFFLINE, whatever its cause.
 */
package com.alvinix.one.he.retro.callback;

import com.alvinix.one.he.App;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.response.RegisterDeviceResponse;
import com.alvinix.one.he.statistics.beans.DeviceInformation;
import com.alvinix.one.he.statistics.factories.DeviceInformationFactory;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SharedPref;

import retrofit2.Call;
import retrofit2.Response;

public class LoginCallback<T> extends AbstractCallback<T> {
    private static final String TAG = "LoginCallback";

    public LoginCallback(IResultListener<T> listener) {
        super(listener);
    }

    /**
     * The original cause t is dropped.
     */
    public void onFailure(Call<T> call, Throwable t) {
        super.onFailure(call, new Throwable(String.valueOf(ProtoIpc.Monitor.Err.OFFLINE)));
    }

    public void onResponse(Call<T> call, Response<T> response) {
        // The login body is not read. This is the same preference key that AddCookiesInterceptor
        // reads, so a non-empty set means the registration request will carry the session.
        if (SharedPref.getStringSet("session.cookie", App.getAppContext()).size() != 0) {
            try {
                DeviceInformationFactory factory = new DeviceInformationFactory(App.getAppContext());
                DeviceInformation deviceInformation = factory.construct();

                RetroPortalClient portalClient = RetroPortalClient.getInstance();
                // The unchecked cast requires the listener given to this callback to accept a
                // RegisterDeviceResponse.
                portalClient.postRegisterDevice(deviceInformation, (IResultListener<RegisterDeviceResponse>) this.mResultListener);
            } catch (Exception e) {}
        } else {
            super.onFailure(call, new Throwable(String.valueOf(ProtoIpc.Monitor.Err.INVALID_CREDENTIALS)));
        }
    }
}
