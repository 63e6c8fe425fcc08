package com.alvinix.one.he.retro.interceptor;

import a.aa;
import a.ac;
import a.u;

import com.alvinix.one.he.App;
import com.alvinix.one.he.utils.SharedPref;

import java.io.IOException;
import java.util.Set;

public class AddCookiesInterceptor implements u {
    public final ac intercept(u.a_2 chain) throws IOException {
        aa.a_2 builder = chain.a().a();

        Set<String> preferences = SharedPref.getStringSet("session.cookie", App.getAppContext());

        for (String cookie : preferences) {
            builder.b("Cookie", cookie);
        }

        return chain.a(builder.a());
    }
}
