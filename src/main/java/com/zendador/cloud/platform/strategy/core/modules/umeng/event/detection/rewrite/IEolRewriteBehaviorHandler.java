package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IEolRewriteBehaviorHandler {

    @UmengBehaviorTrace(eventId = Rewrite.EVENT_ID)
    class Rewrite extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.rewrite.eol.action.rewrite";

        /**
         * The rewrite type (for example "Remote"), the EOL file name, the outcome as "true" or
         * "false", and the result message.
         */
        public static Rewrite create(String rewriteType, String fileName, boolean successful, String message) {
            Rewrite instance = new Rewrite();
            instance.addParam("rewriteType", rewriteType);
            instance.addParam("fileName", fileName);
            instance.addParam("successful", String.valueOf(successful));
            instance.addParam("message", message);
            return instance;
        }
    }
}
