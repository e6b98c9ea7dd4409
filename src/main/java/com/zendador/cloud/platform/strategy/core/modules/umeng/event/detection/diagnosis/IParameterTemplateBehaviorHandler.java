package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IParameterTemplateBehaviorHandler {

    @UmengBehaviorTrace(eventId = PreviewTemplateDetail.EVENT_ID)
    class PreviewTemplateDetail extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.parameter_template.action.previewTemplateDetail";

        /**
         * Preview of a template from the server; "source" is "online".
         */
        public static PreviewTemplateDetail createOnline() {
            PreviewTemplateDetail instance = new PreviewTemplateDetail();
            instance.addParam("source", "online");
            return instance;
        }
    }
}
