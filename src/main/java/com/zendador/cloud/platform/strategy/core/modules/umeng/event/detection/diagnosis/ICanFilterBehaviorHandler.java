package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface ICanFilterBehaviorHandler {

    @UmengBehaviorTrace(eventId = StartSetFilter.EVENT_ID)
    class StartSetFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_filter.action.startSetFilter";
    }

    @UmengBehaviorTrace(eventId = StopSetFilter.EVENT_ID)
    class StopSetFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_filter.action.stopSetFilter";
    }
}
