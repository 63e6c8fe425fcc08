/*
 * Counts a configuration reply as a success only when its body is a Conf whose success flag equals
 * 1. Otherwise the listener gets a failure carrying the server's error code, or the HTTP status
 * when there is no body. A null throwable on transport failure becomes the OFFLINE error code.
 */
package com.alvinix.one.he.retro.callback;

import com.alvinix.one.he.conf.model.Conf;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.utils.ProtoIpc;

import retrofit2.Call;
import retrofit2.Response;

public class ConfPollingCallback<T> extends AbstractCallback<T> {
    public ConfPollingCallback(IResultListener<T> resultListener) {
        super(resultListener);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Without this mapping, the base class would hand the listener a null Throwable with no
        // message to read.
        if (t==null) {
            super.onFailure(call, new Throwable(String.valueOf(ProtoIpc.Monitor.Err.OFFLINE)));
        } else {
            super.onFailure(call, t);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Conf confResponse = (Conf)response.body();

        if(confResponse!=null){
            if (confResponse.getSuccess() == 1) {
                // A non-null body means the response was successful, so the base class calls
                // onSuccess with it.
                super.onResponse(call, response);
            } else {
                // For example, a body with success 0 and error code 7 reaches the listener as a
                // failure with message "7".
                super.onFailure(call, new Throwable(String.valueOf(confResponse.getErrorCode())));
            }
        } else {
            // An HTTP error status or an empty body: a failure whose message is the status code.
            super.onFailure(call, new Throwable(String.valueOf(response.code())));
        }
    }
}
