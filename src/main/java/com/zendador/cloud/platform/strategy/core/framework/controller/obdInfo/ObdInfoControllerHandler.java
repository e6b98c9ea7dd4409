package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;

/**
 * Message keys of obdInfoController.
 */
public class ObdInfoControllerHandler {

    public interface Methods {
        class InitEcuListMethod extends BaseControllerMethod {
            public InitEcuListMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "initEcuList", dataModel);
            }
        }

        class SwitchDeviceMethod extends BaseControllerMethod {
            public SwitchDeviceMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "switchDevice", dataModel);
            }
        }

        class LoadMenuListMethod extends BaseControllerMethod {
            public LoadMenuListMethod(DefaultOBDInfoDataModel dataModel) {
                super("obdInfoController", "loadMenuList", dataModel);
            }
        }

        /**
         * Carries only the menu entry being opened.
         */
        class LoadModuleMethod extends BaseControllerMethod {
            public LoadModuleMethod(OBDInfoMenuInfo menuInfo) {
                super("obdInfoController", "loadModule", menuInfo);
            }
        }
    }

    public static void registerInitEcuListListener(OnInitEcuListListener listener) {
        MessageHandler.registerListener("obdInfoController", "initEcuList", listener);
    }

    public static void registerLoadMenuListListener(OnLoadMenuListListener listener) {
        MessageHandler.registerListener("obdInfoController", "loadMenuList", listener);
    }

    public static void registerLoadModuleListener(OnLoadModuleListener listener) {
        MessageHandler.registerListener("obdInfoController", "loadModule", listener);
    }

    public static void registerSwitchDeviceListener(OnSwitchDeviceListener listener) {
        MessageHandler.registerListener("obdInfoController", "switchDevice", listener);
    }
}
