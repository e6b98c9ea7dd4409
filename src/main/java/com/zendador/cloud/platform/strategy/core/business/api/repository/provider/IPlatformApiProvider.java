package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.sdk.knife.support.ISupportModule;

/**
 * Actions on the platform API server. Registered as the module "IPlatformApiProvider"; the
 * strategy core itself calls none yet, products extend it with their own.
 */
public interface IPlatformApiProvider extends ISupportModule {
}
