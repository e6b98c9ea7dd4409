package com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IRemoteCallBehaviorHanlder {

    @UmengBehaviorTrace(eventId = Request.EVENT_ID)
    class Request extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "remote.call.action.request";

        /**
         * The called expert's user name is the "expert" parameter.
         */
        public static Request create(ExpertUserEntity expert) {
            Request instance = new Request();
            instance.addParam("expert", expert != null ? expert.getUserName() : "");
            return instance;
        }
    }
}
