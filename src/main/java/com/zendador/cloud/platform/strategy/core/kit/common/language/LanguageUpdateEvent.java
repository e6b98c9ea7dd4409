package com.zendador.cloud.platform.strategy.core.kit.common.language;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Posted when the user picks another language; the value is the saved language value, see
 * LanguageConfig.
 */
public class LanguageUpdateEvent extends BaseEventImpl<String> {

    private LanguageUpdateEvent() {
        super(LanguageUpdateEvent.class.getSimpleName());
    }

    public static LanguageUpdateEvent create() {
        return new LanguageUpdateEvent();
    }
}
