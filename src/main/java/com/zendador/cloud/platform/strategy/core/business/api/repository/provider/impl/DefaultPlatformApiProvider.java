package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;

/**
 * The default has no actions of its own; see IPlatformApiProvider.
 */
public class DefaultPlatformApiProvider implements IPlatformApiProvider {
}
