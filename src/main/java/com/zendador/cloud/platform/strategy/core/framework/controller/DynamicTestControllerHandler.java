/*
 * Maps the nine operations of the "dynamicTestController" channel to typed objects and listeners.
 * Methods holds one BaseControllerMethod subclass per operation, each fixing the controller string
 * and its operation key and taking the payload that operation carries. The static register methods
 * hand MessageHandler a typed listener under the same controller and key. Payloads differ by
 * operation: most take DynamicTestDataModel, recording takes ParameterMonitorDataModel, changeTab
 * takes DefaultTestDataModel, and changeTestTerm and setAndRecord also accept a DynamicTestMsg.
 * The class keeps no state of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.DynamicTestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;

public class DynamicTestControllerHandler {

    /**
     * The literal "dynamicTestController" is repeated in every constructor and register call and
     * matches RmiDynamicTestController.ControllerName, so renaming the controller means editing
     * every occurrence.
     */
    public interface Methods {
        class ReadTestInfoMethod extends BaseControllerMethod {
            public ReadTestInfoMethod() {
                super("dynamicTestController", "readTestInfo");
            }

            public ReadTestInfoMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "readTestInfo", dataModel);
            }
        }

        /**
         * There is no no-argument constructor, so a term change is always built with either a
         * DynamicTestDataModel or a DynamicTestMsg payload; SetAndRecordMethod follows the same
         * rule.
         */
        class ChangeTestTermMethod extends BaseControllerMethod {
            public ChangeTestTermMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "changeTestTerm", dataModel);
            }

            /**
             * Both constructors use the "changeTestTerm" key, so that key is paired with two
             * payload types, a data model or a DynamicTestMsg.
             */
            public ChangeTestTermMethod(DynamicTestMsg msg) {
                super("dynamicTestController", "changeTestTerm", msg);
            }
        }

        class SetAndRecordMethod extends BaseControllerMethod {
            public SetAndRecordMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "setAndRecord", dataModel);
            }

            public SetAndRecordMethod(DynamicTestMsg msg) {
                super("dynamicTestController", "setAndRecord", msg);
            }
        }

        /**
         * The start, stop and recording keys are registered below with OnCurveChartTest listener
         * types. This matches RmiDynamicTestController, which overrides those operations from
         * RmiCurveChartTestController.
         */
        class StartMethod extends BaseControllerMethod {
            public StartMethod() {
                super("dynamicTestController", "start");
            }

            public StartMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "start", dataModel);
            }
        }

        class StopMethod extends BaseControllerMethod {
            public StopMethod() {
                super("dynamicTestController", "stop");
            }

            public StopMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "stop", dataModel);
            }
        }

        /**
         * Takes a ParameterMonitorDataModel rather than a DynamicTestDataModel, matching
         * recording() in RmiDynamicTestController, which returns an observable of that type. There
         * is no no-argument form.
         */
        class RecordingMethod extends BaseControllerMethod {
            public RecordingMethod(ParameterMonitorDataModel dataModel) {
                super("dynamicTestController", "recording", dataModel);
            }
        }

        /**
         * Carries a DefaultTestDataModel, the only operation here whose payload is neither a
         * dynamic-test model nor a parameter-monitor model.
         */
        class ChangeTabMethod extends BaseControllerMethod {
            public ChangeTabMethod(DefaultTestDataModel dataModel) {
                super("dynamicTestController", "changeTab", dataModel);
            }
        }

        /**
         * sendNotification and sendNotificationCallback are separate keys, so a notification and
         * its callback each need their own listener registered below.
         */
        class SendNotificationMethod extends BaseControllerMethod {
            public SendNotificationMethod() {
                super("dynamicTestController", "sendNotification");
            }

            public SendNotificationMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "sendNotification", dataModel);
            }
        }

        class SendNotificationCallbackMethod extends BaseControllerMethod {
            public SendNotificationCallbackMethod() {
                super("dynamicTestController", "sendNotificationCallback");
            }

            public SendNotificationCallbackMethod(DynamicTestDataModel dataModel) {
                super("dynamicTestController", "sendNotificationCallback", dataModel);
            }
        }
    }

    /**
     * Each register method pairs one listener type with one operation key. The key strings must
     * equal those built by the matching Methods class.
     */
    public static void registerReadTestInfoListener(OnDynamicTestReadListener listener){
        MessageHandler.registerListener("dynamicTestController", "readTestInfo", listener);
    }

    public static void registerChangeTestTermListener(OnDynamicTestChangeTestTermListener listener){
        MessageHandler.registerListener("dynamicTestController", "changeTestTerm", listener);
    }

    public static void registerSetAndRecordListener(OnDynamicTestSetAndRecordListener listener){
        MessageHandler.registerListener("dynamicTestController", "setAndRecord", listener);
    }

    /**
     * The listener type is OnCurveChartTestStartListener, yet the key is registered under
     * "dynamicTestController" like the rest.
     */
    public static void registerStartListener(OnCurveChartTestStartListener listener){
        MessageHandler.registerListener("dynamicTestController", "start", listener);
    }

    public static void registerStopListener(OnCurveChartTestStopListener listener){
        MessageHandler.registerListener("dynamicTestController", "stop", listener);
    }

    public static void registerRecordingListener(OnCurveChartTestRecordingListener listener){
        MessageHandler.registerListener("dynamicTestController", "recording", listener);
    }

    public static void registerChangeTabListener(OnCurveChartChangeTabListener listener){
        MessageHandler.registerListener("dynamicTestController", "changeTab", listener);
    }

    public static void registerSendNotificationListener(OnGetNotificationListener listener){
        MessageHandler.registerListener("dynamicTestController", "sendNotification", listener);
    }

    /**
     * This is the last of the nine registrations. Adding an operation means adding both a Methods
     * class and a register method that use identical strings.
     */
    public static void registerSendNotificationCallbackListener(OnSetNotificationCallbackListener listener){
        MessageHandler.registerListener("dynamicTestController", "sendNotificationCallback", listener);
    }

}
