package com.zendador.cloud.platform.strategy.core.business.security.filter;

import com.zendador.cloud.platform.strategy.core.business.security.AccessList;

/**
 * Default rule: a user whose read security level is 0 (no read permission) sees nothing, any
 * other user sees every item whose own security level is not above the user's. Items carry level
 * 0 unless a subclass reads their level.
 */
public class DefaultSecurityItemFilterImpl<E> implements AccessList.ItemFilter<E> {

    @Override
    public boolean accept(E item, int securityLevel) {
        if (item == null || securityLevel <= 0) {
            return false;
        }
        return obtainSecurityLevel(item) <= securityLevel;
    }

    /**
     * The level a user needs to see the item.
     */
    protected int obtainSecurityLevel(E item) {
        return 0;
    }
}
