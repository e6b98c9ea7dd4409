package com.zendador.cloud.platform.sdk.service.api.repository.base;

/**
 * Actions on the client API server (client_api.properties).
 */
public abstract class BaseClientApiAction extends BaseApiAction {

    protected BaseClientApiAction() {
        super(ClientApiServiceHelper.getApiService());
    }

    /**
     * The client API server address as configured in client_api.properties (usually ending in "/").
     */
    public String getBaseUrl() {
        return ClientApiServiceHelper.getBaseUrl();
    }
}
