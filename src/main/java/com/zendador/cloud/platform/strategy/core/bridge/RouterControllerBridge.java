package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Reaches the router controller ("routerController"), which forwards a route to the remote side
 * in remote mode, and names the detection pages of the current function mode.
 */
public class RouterControllerBridge {

    private static final RouterControllerBridge INSTANCE = new RouterControllerBridge();

    private RouterControllerBridge() {
    }

    public static RouterControllerBridge getInstance() {
        return INSTANCE;
    }

    public static RmiRouterController router() {
        return (RmiRouterController) ControllerSupportWrapper.getController("routerController");
    }

    /**
     * Forwards the detection menu of the current function mode.
     */
    public DataModelObservable<RouterDataModel> forward_detection_menu() {
        return router().forward(RouterNameHelper.get_detection_menu());
    }

    /**
     * Forwards the diagnosis page of the current function mode.
     */
    public DataModelObservable<RouterDataModel> forward_detection_diagnosis() {
        return router().forward(RouterNameHelper.get_detection_diagnosis());
    }

    /**
     * Route names that depend on the client function mode: the vehicle pages in Vehicle mode, the
     * assembly pages otherwise.
     */
    public static class RouterNameHelper {

        private RouterNameHelper() {
        }

        private static boolean isVehicleMode() {
            return ClientSettingsAgency.INSTANCE.get_client_function_mode() == ClientFunctionMode.Vehicle;
        }

        public static String get_detection_menu() {
            return isVehicleMode() ? "detection$menu$vehicle" : "detection$menu$assembly";
        }

        public static String get_detection_diagnosis() {
            return isVehicleMode() ? "detection$diagnosis$vehicle" : "detection$diagnosis$assembly";
        }

        public static String get_detection_rewrite() {
            return isVehicleMode() ? "detection$rewrite$vehicle" : "detection$rewrite$assembly";
        }

        /**
         * The page a remote session opens on: the detection menu.
         */
        public static String get_remote_default_page() {
            return get_detection_menu();
        }
    }
}
