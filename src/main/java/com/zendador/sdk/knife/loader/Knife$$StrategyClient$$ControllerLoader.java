/*
 * Fills a ControllerOptions with thirty-eight controller implementations, each passed to
 * addSupport under a fixed string key. loadInto builds every instance with new on each call, so a
 * second call hands over a fresh set rather than reusing the first. The keys are the names other
 * code must use, and several differ from their class names. Eight keys, for example
 * "homePageController" and "loginController", are also used by the Technician controller loader.
 * Which instance ends up behind such a key depends on how ControllerOptions treats a repeated key
 * and on the order in which the loaders run.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * Controller Loader - Support
 *
 **/
public final class Knife$$StrategyClient$$ControllerLoader implements ControllerLoader {
    @Override
    public void loadInto(ControllerOptions controllerOptions) {
        // A null options object ends the call before any constructor runs, so no controller is
        // built and nothing is registered.
        if(controllerOptions == null){
            return;
        }
        // Registrations run top to bottom, and each instance is built just before its addSupport
        // call. If a constructor throws, the exception leaves loadInto and every key below it
        // stays unregistered.
        controllerOptions.addSupport("fileUploadController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaulFileUploadControllerImpl());
        controllerOptions.addSupport("aboutController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAboutControllerImpl());
        controllerOptions.addSupport("annualSurveyCarInfoFormController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCarInfoFormController());
        controllerOptions.addSupport("annualSurveyCheckController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCheckControllerImpl());
        controllerOptions.addSupport("assistantController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl());
        controllerOptions.addSupport("auxiliaryDiagnosisController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAuxiliaryDiagnosisControllerImpl());
        // The key says product basic info while the class is DefaultBasicInfoControllerImpl, so
        // look this controller up by the key string, not by a name derived from the class.
        controllerOptions.addSupport("productBasicInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultBasicInfoControllerImpl());
        controllerOptions.addSupport("canBusController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanBusControllerImpl());
        // Key and class name diverge here too: the key drops the Can part of
        // DefaultCanDbcFileControllerImpl.
        controllerOptions.addSupport("dbcFileController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanDbcFileControllerImpl());
        controllerOptions.addSupport("canFilterController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanFilterControllerImpl());
        controllerOptions.addSupport("canMessageController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanMessageControllerImpl());
        controllerOptions.addSupport("carBoxController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl());
        controllerOptions.addSupport("clientUserInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultClientUserInfoControllerImpl());
        controllerOptions.addSupport("codeInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCodeInfoControllerImpl());
        controllerOptions.addSupport("detectionMenuController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionMenuControllerImpl());
        // Two menu classes sit next to each other. DefaultDetectionMenuControllerImpl is under
        // "detectionMenuController", and DefaultDetectionPageMenuControllerImpl is under the
        // shorter "menuController", which the Technician loader also registers.
        controllerOptions.addSupport("menuController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl());
        controllerOptions.addSupport("dtcController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl());
        controllerOptions.addSupport("dynamicTestController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDynamicTestControllerImpl());
        // The offline flash controller is keyed as "eolRewriteOfflineController", pairing with
        // "eolRewriteController" on the next line; the Technician loader uses both keys as well.
        controllerOptions.addSupport("eolRewriteOfflineController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolOfflineFlashControllerImpl());
        controllerOptions.addSupport("eolRewriteController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolRewriteControllerImpl());
        controllerOptions.addSupport("expertUserController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultExpertUserControllerImpl());
        controllerOptions.addSupport("homePageController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultHomePageControllerImpl());
        controllerOptions.addSupport("iniInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultIniInfoControllerImpl());
        controllerOptions.addSupport("oneKeyDiagnoseController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl());
        controllerOptions.addSupport("parameterTestController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultParameterTestControllerImpl());
        controllerOptions.addSupport("questionFeedBackController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultQuestionFeedBackControllerImpl());
        controllerOptions.addSupport("remoteController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRemoteControllerImpl());
        controllerOptions.addSupport("routerController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRouterControllerImpl());
        // The status light controller is found under the short key "lightController", not under a
        // key built from its class name.
        controllerOptions.addSupport("lightController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultStatusLightControllerImpl());
        controllerOptions.addSupport("taskCancelController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultTaskCancelControllerImpl());
        controllerOptions.addSupport("testTemplateController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultTestTemplateControllerImpl());
        controllerOptions.addSupport("updatePasswordController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpdatePasswordControllerImpl());
        controllerOptions.addSupport("upgradeController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpgradeControllerImpl());
        // The login key holds DefaultUserInfoControllerImpl, while the Technician loader puts
        // SihUserLoginControllerImpl under the same "loginController" key.
        controllerOptions.addSupport("loginController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl());
        controllerOptions.addSupport("wifiConnectController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultWifiConnectControllerImpl());
        // The last three entries come from the obdInfo subpackage of controller.impl, under keys
        // that all start with obdInfo.
        controllerOptions.addSupport("obdInfoBaseController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl());
        controllerOptions.addSupport("obdInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoController());
        controllerOptions.addSupport("obdInfoDtcController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl());
    }
}
