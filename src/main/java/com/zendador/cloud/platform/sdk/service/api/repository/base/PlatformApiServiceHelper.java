/*
 * Lazily builds and caches one process-wide ApiService and one base URL, both derived from the
 * server configuration loaded from the platform_api.properties file. getApiService and getBaseUrl
 * each use double-checked locking on the class monitor over volatile fields, so concurrent first
 * callers run the setup once and later calls skip the lock. The service comes from the SDK's
 * registered ApiServiceBuilder when there is one, otherwise from a fresh builder with logging and
 * a TokenInterceptor, and the properties-based ServerConfig is set on it just before build.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.interceptor.TokenInterceptor;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

class PlatformApiServiceHelper {

    static final String PROPERTIES_FILE_NAME = "platform_api.properties";

    /**
     * Volatile so a thread reading outside the lock sees the instance the locking thread fully
     * assigned.
     */
    private static volatile ApiService service;

    private static volatile String baseUrl;

    private PlatformApiServiceHelper() {}

    public static ApiService getApiService() {
        if (service == null) {
            synchronized (PlatformApiServiceHelper.class) {
                if (service == null) {
                    service = generateApiService();
                }
            }
        }
        return service;
    }

    public static String getBaseUrl() {
        // An empty address counts as unset, so it is resolved again on the next call instead of
        // being cached.
        if (baseUrl == null || "".equals(baseUrl) ) {
            synchronized (PlatformApiServiceHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {

                    ServerConfig serverProperties = ServerPropertiesHelper.createServerConfig(
                            ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME)
                    );

                    try {
                        baseUrl = serverProperties.gainConfigInfo().gainServerAddress();
                    }
                    catch (Exception exception) {
                        // If reading the configured address throws, the address from a default
                        // ServerConfig is used, and the error is only printed.
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        exception.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    private static ApiService generateApiService() {

        ServerConfig serverProperties = ServerPropertiesHelper.createServerConfig(
                ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME)
        );

        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();

        if (apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceBuilder.create()
                .setPrintLog(ZendaDorSDK.isShowLog())
                .addOtherInterceptor(new TokenInterceptor());
        }

        apiServiceBuilder.setServerConfig(serverProperties);

        return apiServiceBuilder.build();
    }

}
