package com.zendador.cloud.platform.sdk.service.api.repository.base;

/**
 * Actions on the platform API server (platform_api.properties).
 */
public abstract class BasePlatformApiAction extends BaseApiAction {

    protected BasePlatformApiAction() {
        super(PlatformApiServiceHelper.getApiService());
    }
}
