package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Shows the remote status mask over the open screens. The value is true to show it.
 */
public class ShowRemoteMaskEventImpl extends BaseEventImpl<Boolean> {

    private static final ShowRemoteMaskEventImpl INSTANCE = new ShowRemoteMaskEventImpl();

    private ShowRemoteMaskEventImpl() {
        super(ShowRemoteMaskEventImpl.class.getSimpleName());
    }

    public static ShowRemoteMaskEventImpl getInstance() {
        return INSTANCE;
    }

    public void show() {
        post(Boolean.TRUE);
    }
}
