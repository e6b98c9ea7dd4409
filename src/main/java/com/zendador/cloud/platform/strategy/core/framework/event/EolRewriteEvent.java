package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

/**
 * Progress of an EOL rewrite. The bus name is the class name plus the Type constant.
 */
public class EolRewriteEvent extends BaseEventImpl<UpdateProgressInfoEntity> {

    public EolRewriteEvent(Type type) {
        super(EolRewriteEvent.class.getSimpleName() + "." + type.name());
    }

    public static EolRewriteEvent updateProgress() {
        return new EolRewriteEvent(Type.UPDATE_PROGRESS);
    }

    public enum Type {
        UPDATE_PROGRESS
    }
}
