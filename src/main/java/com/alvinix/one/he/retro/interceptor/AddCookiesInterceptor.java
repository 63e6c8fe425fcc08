/*
 * Adds each cookie string stored under "session.cookie" in shared preferences as its own Cookie
 * header on every outgoing request, so the session saved at login goes with later calls.
 */
package com.alvinix.one.he.retro.interceptor;

import com.alvinix.one.he.App;
import com.alvinix.one.he.utils.SharedPref;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        Set<String> cookies = SharedPref.getStringSet("session.cookie", App.getAppContext());

        // An empty set leaves the request unchanged.
        for (String cookie : cookies) {
            builder.addHeader("Cookie", cookie);
        }

        return chain.proceed(builder.build());
    }
}
