/*
 * Binds the "annualSurveyCarInfoFormController" channel to typed Java objects. The nested Methods
 * classes build BaseControllerMethod values that name this controller and one of three operation
 * keys, optionally carrying an AnnualSurveyCarInfoFormDataModel. The static register methods hand
 * MessageHandler a typed listener under the same controller and key. A method object and its
 * listener are linked only by these two strings, so each key must be spelled identically in both
 * places.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;

public class AnnualSurveyCarInfoFormControllerHandler {

    /**
     * Each nested class fixes its controller and operation strings, so callers pick an operation
     * by type instead of passing literals. The no-argument constructors build a method with no
     * data model attached.
     */
    public interface Methods {
        class UpdateUIMethod extends BaseControllerMethod {
            public UpdateUIMethod() {
                super("annualSurveyCarInfoFormController", "updateUI");
            }

            public UpdateUIMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "updateUI", dataModel);
            }
        }

        class GetEcuConnectStateMethod extends BaseControllerMethod {
            public GetEcuConnectStateMethod() {
                super("annualSurveyCarInfoFormController", "getEcuConnectState");
            }

            public GetEcuConnectStateMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getEcuConnectState", dataModel);
            }
        }

        class GetEngineStateMethod extends BaseControllerMethod {
            public GetEngineStateMethod() {
                super("annualSurveyCarInfoFormController", "getEngineState");
            }

            public GetEngineStateMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getEngineState", dataModel);
            }
        }
    }

    /**
     * The controller and operation strings here repeat those in UpdateUIMethod, so renaming either
     * one means editing both.
     */
    public static void registerUpdateUIListener(OnUpdateUIListener listener){
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "updateUI", listener);
    }

    /**
     * The "getEcuConnectState" key here must stay equal to the one in GetEcuConnectStateMethod;
     * the same holds for "getEngineState" below.
     */
    public static void registerGetEcuConnectStateListener(OnGetEcuConnectStateListener listener){
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEcuConnectState", listener);
    }

    public static void registerGetEngineStateListener(OnGetEngineStateListener listener){
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEngineState", listener);
    }
}
