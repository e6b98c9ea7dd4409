package com.zendador.cloud.platform.strategy.core.business.security;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayList based AccessList. Gson reads and writes it through AccessArrayTypeAdapter.
 */
public class AccessArrayList<E> extends ArrayList<E> implements AccessList<E> {

    /**
     * A null filter lets every item through.
     */
    @Override
    public List<E> filter(ItemFilter<E> filter, int securityLevel) {
        List<E> result = new AccessArrayList<>();
        for (E item : this) {
            if (filter == null || filter.accept(item, securityLevel)) {
                result.add(item);
            }
        }
        return result;
    }
}
