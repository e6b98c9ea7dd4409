/*
 * Shares one instance, FILTER, of a security item filter over CustomItemEntity; the final class
 * adds nothing, so all behaviour comes from DefaultSecurityItemFilterImpl.
 */
package com.privobex.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom.CustomItemEntity;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DefaultSecurityItemFilterImpl;

/**
 * History data filter
 */
public final class HistoryDataFilterImpl extends DefaultSecurityItemFilterImpl<CustomItemEntity> {

    public static final HistoryDataFilterImpl FILTER = new HistoryDataFilterImpl();

}
