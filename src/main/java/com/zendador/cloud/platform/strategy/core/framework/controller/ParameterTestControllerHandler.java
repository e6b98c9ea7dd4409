package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;

/**
 * Message keys of parameterTestController. Start, stop, tab change and recording use the curve
 * chart listener types.
 */
public class ParameterTestControllerHandler {

    public interface Methods {
        class StartMethod extends BaseControllerMethod {
            public StartMethod(ParameterTestDataModel dataModel) {
                super("parameterTestController", "start", dataModel);
            }
        }

        class StopMethod extends BaseControllerMethod {
            public StopMethod(ParameterTestDataModel dataModel) {
                super("parameterTestController", "stop", dataModel);
            }
        }
    }

    public static void registerStartListener(OnCurveChartTestStartListener listener) {
        MessageHandler.registerListener("parameterTestController", "start", listener);
    }

    public static void registerStopListener(OnCurveChartTestStopListener listener) {
        MessageHandler.registerListener("parameterTestController", "stop", listener);
    }

    public static void registerChangeTabListener(OnCurveChartChangeTabListener listener) {
        MessageHandler.registerListener("parameterTestController", "changeTab", listener);
    }

    public static void registerRecordingListener(OnCurveChartTestRecordingListener listener) {
        MessageHandler.registerListener("parameterTestController", "recording", listener);
    }
}
