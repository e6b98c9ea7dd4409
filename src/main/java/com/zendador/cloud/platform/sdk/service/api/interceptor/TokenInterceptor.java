package com.zendador.cloud.platform.sdk.service.api.interceptor;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored login token in the "token" header of every request.
 */
public class TokenInterceptor implements Interceptor {

    private static final String HEADER_TOKEN = "token";

    /**
     * Read on every request, so a token saved after login is used by the next call.
     */
    public String getToken() {
        return LoginInfoEntityPreferencesFactory.get().getToken();
    }

    /**
     * Without a token the request goes out unchanged.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header(HEADER_TOKEN, token)
                .build());
    }
}
