package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IDynamicTestBehaviorHandler {

    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.startMonitor";
    }

    @UmengBehaviorTrace(eventId = StopMonitor.EVENT_ID)
    class StopMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.stopMonitor";
    }

    @UmengBehaviorTrace(eventId = ChangeTestTerm.EVENT_ID)
    class ChangeTestTerm extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.changeTestTerm";

        public static ChangeTestTerm create(DynamicInfoEntity entity) {
            ChangeTestTerm instance = new ChangeTestTerm();
            instance.addParam("testTerm", entity != null ? entity.name : "");
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = Setting.EVENT_ID)
    class Setting extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.setting";

        public static Setting create(DynamicInfoEntity entity) {
            Setting instance = new Setting();
            instance.addParam("testTerm", entity != null ? entity.name : "");
            return instance;
        }
    }
}
