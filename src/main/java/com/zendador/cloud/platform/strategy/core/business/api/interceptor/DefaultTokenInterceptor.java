/*
 * Adds the stored login token to outgoing OkHttp requests as a "token" header. The request is left
 * unchanged when no token is stored or the caller has already set that header.
 */
package com.zendador.cloud.platform.strategy.core.business.api.interceptor;

import com.zendador.cloud.platform.sdk.service.api.interceptor.TokenInterceptor;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultTokenInterceptor extends TokenInterceptor {
    private static final String TOKEN="token";

    public String getToken() {
       return LoginInfoEntityPreferencesFactory.get().getToken();
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // 拿到原始的请求
        Request originalRequest = chain.request();

        // 从缓存中取出token
        String token = getToken();
        // A header set by the caller wins over the stored token, and a null or empty token sends
        // the request as it is.
        if (token==null||token.isEmpty()||originalRequest.header(TOKEN)!=null){
            return chain.proceed(originalRequest);
        }

        Request request = originalRequest.newBuilder()
                .header(TOKEN, token)
                .build();

        return chain.proceed(request);
    }
}
