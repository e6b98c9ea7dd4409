package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IParameterTestBehaviorHandler {

    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_test.action.startMonitor";
    }

    @UmengBehaviorTrace(eventId = StopMonitor.EVENT_ID)
    class StopMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_test.action.stopMonitor";
    }
}
