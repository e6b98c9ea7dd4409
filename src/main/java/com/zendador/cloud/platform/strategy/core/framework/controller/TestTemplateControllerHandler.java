/*
 * Binds the five operations of the "testTemplateController" channel to typed objects and
 * listeners. Each Methods class builds a BaseControllerMethod carrying a TestTemplateDataModel
 * under one operation key, and each static register method hands MessageHandler a typed listener
 * under the same controller and key. Unlike the other handlers, every method class here requires a
 * data model, and none has a no-argument constructor.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;

public class TestTemplateControllerHandler {

    /**
     * The keys listParameters, selectAll, selectParameter, selectCurve and selectTemplate mirror
     * method names in RmiTestTemplateController; search has no counterpart in this class.
     */
    public interface Methods {
        class ListParametersMethod extends BaseControllerMethod {
            public ListParametersMethod(TestTemplateDataModel dataModel) {
                super("testTemplateController", "listParameters", dataModel);
            }
        }

        class SelectAllMethod extends BaseControllerMethod {
            public SelectAllMethod(TestTemplateDataModel dataModel) {
                super("testTemplateController", "selectAll", dataModel);
            }
        }

        class SelectParameterMethod extends BaseControllerMethod {
            public SelectParameterMethod(TestTemplateDataModel dataModel) {
                super("testTemplateController", "selectParameter", dataModel);
            }
        }

        class SelectCurveMethod extends BaseControllerMethod {
            public SelectCurveMethod(TestTemplateDataModel dataModel) {
                super("testTemplateController", "selectCurve", dataModel);
            }
        }

        class SelectTemplateMethod extends BaseControllerMethod {
            public SelectTemplateMethod(TestTemplateDataModel dataModel) {
                super("testTemplateController", "selectTemplate", dataModel);
            }
        }
    }

    /**
     * The listener type is OnTestTemplateReadParametersListener while the key is "listParameters",
     * so the key, not the listener name, must match ListParametersMethod.
     */
    public static void registerListParametersListener(OnTestTemplateReadParametersListener listener){
        MessageHandler.registerListener("testTemplateController", "listParameters", listener);
    }

    public static void registerSelectAllListener(OnTestTemplateSelectAllListener listener){
        MessageHandler.registerListener("testTemplateController", "selectAll", listener);
    }

    public static void registerSelectParameterListener(OnTestTemplateSelectParameterListener listener){
        MessageHandler.registerListener("testTemplateController", "selectParameter", listener);
    }

    public static void registerSelectCurveListener(OnTestTemplateSelectCurveListener listener){
        MessageHandler.registerListener("testTemplateController", "selectCurve", listener);
    }

    /**
     * Each registration repeats the "testTemplateController" literal, which must equal
     * RmiTestTemplateController.ControllerName.
     */
    public static void registerSelectTemplateListener(OnTestTemplateSelectTemplateListener listener){
        MessageHandler.registerListener("testTemplateController", "selectTemplate", listener);
    }

}
