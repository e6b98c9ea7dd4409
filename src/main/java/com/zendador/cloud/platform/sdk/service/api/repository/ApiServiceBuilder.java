package com.zendador.cloud.platform.sdk.service.api.repository;

import android.util.Log;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Configures and builds {@link ApiService} instances on OkHttp and Retrofit. One builder may build
 * several services: each build() takes the server config set at that moment.
 */
public class ApiServiceBuilder {

    private static final String TAG = "ApiService";

    private static final long CONNECT_TIMEOUT_SECONDS = 15;
    private static final long READ_WRITE_TIMEOUT_SECONDS = 60;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private boolean printLog;
    private ServerConfig serverConfig;

    public static ApiServiceBuilder create() {
        return new ApiServiceBuilder();
    }

    /**
     * When on, each request and its answer (status and time) are written to the Android log.
     */
    public ApiServiceBuilder setPrintLog(boolean printLog) {
        this.printLog = printLog;
        return this;
    }

    /**
     * Added as an application interceptor: it runs once per call, before redirects and retries.
     */
    public ApiServiceBuilder addOtherInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Added as a network interceptor: it sees every request that goes on the wire.
     */
    public ApiServiceBuilder addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }

    /**
     * The server whose address the built service resolves its paths against.
     */
    public ApiServiceBuilder setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        return this;
    }

    public ApiService build() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : networkInterceptors) {
            clientBuilder.addNetworkInterceptor(interceptor);
        }
        if (printLog) {
            clientBuilder.addInterceptor(ApiServiceBuilder::logExchange);
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * The config's server address with a trailing "/", so relative paths keep its context path.
     * Without a config, or when it gives no address, a default ServerConfig is used.
     */
    private String baseUrl() {
        String address;
        try {
            address = serverConfig.gainConfigInfo().gainServerAddress();
        } catch (Exception exception) {
            address = new ServerConfig().gainConfigInfo().gainServerAddress();
        }
        return address.endsWith("/") ? address : address + "/";
    }

    private static Response logExchange(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            long took = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + took + "ms)");
            return response;
        } catch (IOException exception) {
            Log.d(TAG, "<-- FAILED " + request.url() + ": " + exception);
            throw exception;
        }
    }
}
