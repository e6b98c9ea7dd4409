package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * Menu forwards on the detection pages; the opened view name is the "viewName" parameter.
 */
public interface IDetectionPageMenuBehaviorHandler {

    @UmengBehaviorTrace(eventId = DiagnosisMenuForward.EVENT_ID)
    class DiagnosisMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.menu.forward";

        public static DiagnosisMenuForward create(String viewName) {
            DiagnosisMenuForward instance = new DiagnosisMenuForward();
            instance.addParam("viewName", viewName);
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = RewriteMenuForward.EVENT_ID)
    class RewriteMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.rewrite.menu.forward";

        public static RewriteMenuForward create(String viewName) {
            RewriteMenuForward instance = new RewriteMenuForward();
            instance.addParam("viewName", viewName);
            return instance;
        }
    }
}
