package com.zendador.cloud.platform.sdk.carbox.core.biz;

import com.lorrazo.carbox.BoxService;

/**
 * Base of the action implementations: holds the box library they send their calls to.
 */
public abstract class BaseCarBoxDelegate {

    private final BoxService service;

    protected BaseCarBoxDelegate(BoxService service) {
        this.service = service;
    }

    protected BoxService service() {
        return service;
    }
}
