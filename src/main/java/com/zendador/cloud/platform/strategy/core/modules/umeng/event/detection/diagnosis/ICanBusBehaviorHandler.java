package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface ICanBusBehaviorHandler {

    @UmengBehaviorTrace(eventId = OpenCanChannel.EVENT_ID)
    class OpenCanChannel extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.openCanChannel";

        public static OpenCanChannel create(CanBusType.Channel channel, CanBusType.Baud baud) {
            OpenCanChannel instance = new OpenCanChannel();
            instance.addParam("channel", String.valueOf(channel));
            instance.addParam("baud", String.valueOf(baud));
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = SelectDbcFile.EVENT_ID)
    class SelectDbcFile extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectDbcFile";

        public static SelectDbcFile create(String dbcFile) {
            SelectDbcFile instance = new SelectDbcFile();
            instance.addParam("dbcFile", dbcFile);
            return instance;
        }
    }
}
