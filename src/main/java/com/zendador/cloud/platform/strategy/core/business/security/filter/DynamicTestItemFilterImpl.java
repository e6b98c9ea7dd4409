package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * Dynamic test items have no level of their own; they follow the default rule.
 */
public final class DynamicTestItemFilterImpl extends DefaultSecurityItemFilterImpl<DynamicInfoEntity> {

    public static final DynamicTestItemFilterImpl FILTER = new DynamicTestItemFilterImpl();
}
