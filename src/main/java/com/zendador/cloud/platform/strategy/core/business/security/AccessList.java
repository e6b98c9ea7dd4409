package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.List;

/**
 * List of items that are shown according to the user's security level.
 */
public interface AccessList<E> extends List<E> {

    /**
     * The items the filter lets through at the given read security level, in list order, as a new
     * list; this list is left unchanged.
     */
    List<E> filter(ItemFilter<E> filter, int securityLevel);

    /**
     * Decides whether a user with a read security level may see an item.
     */
    interface ItemFilter<E> {
        boolean accept(E item, int securityLevel);
    }
}
