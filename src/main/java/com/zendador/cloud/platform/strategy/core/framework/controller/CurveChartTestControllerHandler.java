package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Message keys shared by the curve chart tests. A concrete test sends these under its own
 * controller name, set on the generated message, so the controller string here is only the
 * default.
 */
public class CurveChartTestControllerHandler {

    public interface Methods {
        class StartMethod extends BaseControllerMethod {
            public StartMethod(DefaultTestDataModel dataModel) {
                super("curveChartTestController", "start", dataModel);
            }
        }

        class RecordingMethod extends BaseControllerMethod {
            public RecordingMethod(ParameterMonitorDataModel dataModel) {
                super("curveChartTestController", "recording", dataModel);
            }
        }
    }
}
