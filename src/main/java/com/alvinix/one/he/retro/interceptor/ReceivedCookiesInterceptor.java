package com.alvinix.one.he.retro.interceptor;

import com.alvinix.one.he.App;
import com.alvinix.one.he.utils.SharedPref;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the Set-Cookie values of a response in "session.cookie", the set AddCookiesInterceptor
 * sends back. A response without Set-Cookie leaves the stored set as it is.
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            SharedPref.setStringSet("session.cookie", new HashSet<>(setCookies), App.getAppContext());
        }

        return response;
    }
}
