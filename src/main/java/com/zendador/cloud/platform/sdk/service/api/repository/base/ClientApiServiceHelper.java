package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.interceptor.TokenInterceptor;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

/**
 * The service of the client API server named by client_api.properties, the counterpart of
 * PlatformApiServiceHelper for platform_api.properties.
 */
class ClientApiServiceHelper {

    static final String PROPERTIES_FILE_NAME = "client_api.properties";

    private static volatile ApiService service;

    private static volatile String baseUrl;

    private ClientApiServiceHelper() {}

    /**
     * Built once on first call, with the SDK's builder when one is set, else with a builder that
     * sends the login token.
     */
    static ApiService getApiService() {
        if (service == null) {
            synchronized (ClientApiServiceHelper.class) {
                if (service == null) {
                    ApiServiceBuilder builder = ZendaDorSDK.getInstance().getApiServiceBuilder();
                    if (builder == null) {
                        builder = ApiServiceBuilder.create()
                                .setPrintLog(ZendaDorSDK.isShowLog())
                                .addOtherInterceptor(new TokenInterceptor());
                    }
                    service = builder.setServerConfig(createServerConfig()).build();
                }
            }
        }
        return service;
    }

    /**
     * The server address from the properties file, or that of a default ServerConfig when the
     * file gives none. An empty address is read again on the next call.
     */
    static String getBaseUrl() {
        if (baseUrl == null || baseUrl.isEmpty()) {
            synchronized (ClientApiServiceHelper.class) {
                if (baseUrl == null || baseUrl.isEmpty()) {
                    try {
                        baseUrl = createServerConfig().gainConfigInfo().gainServerAddress();
                    } catch (Exception exception) {
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        exception.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    private static ServerConfig createServerConfig() {
        return ServerPropertiesHelper.createServerConfig(
                ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
    }
}
