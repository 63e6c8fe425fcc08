/*
 * Passes a device registration reply unchanged to the listener through the base class, but reports
 * every transport failure as the OFFLINE error code and drops the original cause.
 */
package com.alvinix.one.he.retro.callback;

import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.utils.ProtoIpc;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterDeviceCallback<T> extends AbstractCallback<T> {
    private static final String TAG = "RegisterDeviceCallback";

    public RegisterDeviceCallback(IResultListener listener) {
        super(listener);
    }

    public void onFailure(Call<T> call, Throwable t) {
        super.onFailure(call, new Throwable(String.valueOf(ProtoIpc.Monitor.Err.OFFLINE)));
    }

    public void onResponse(Call<T> call, Response<T> response) {
        super.onResponse(call, response);
    }
}
