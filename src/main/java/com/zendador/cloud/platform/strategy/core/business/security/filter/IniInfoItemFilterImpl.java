package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

/**
 * INI items carry their own security level, so items above the user's read level are hidden.
 */
public final class IniInfoItemFilterImpl extends DefaultSecurityItemFilterImpl<IniInfoEntity> {

    public static final IniInfoItemFilterImpl FILTER = new IniInfoItemFilterImpl();

    @Override
    protected int obtainSecurityLevel(IniInfoEntity item) {
        return item.getSecurityLevel();
    }
}
