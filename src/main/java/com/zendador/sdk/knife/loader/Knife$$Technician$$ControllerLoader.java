/*
 * Fills a ControllerOptions with twenty-four controllers from the syh framework package, each
 * built with new during loadInto and passed to addSupport under a fixed string key. Besides
 * single-purpose controllers, it covers two parallel families, eol rewrite and ini info rewrite.
 * Each family has apply, apply details, apply list, cache details and cache list keys.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * Controller Loader - Support
 *
 **/
public final class Knife$$Technician$$ControllerLoader implements ControllerLoader {
    @Override
    public void loadInto(ControllerOptions controllerOptions) {
        // A null options object returns before any controller is constructed.
        if(controllerOptions == null){
            return;
        }
        // This key and seven others here (homePage, dynamicTest, about, menu, eolRewriteOffline,
        // eolRewrite, login) are also registered by the StrategyClient controller loader. The
        // controller served for them depends on how ControllerOptions handles repeated keys and on
        // loader order.
        controllerOptions.addSupport("assistantController", new com.zendador.cloud.platform.syh.framework.controller.impl.AssistantControllerImpl());
        controllerOptions.addSupport("rmiDtcCollectController", new com.zendador.cloud.platform.syh.framework.controller.impl.DtcCollectControllerImpl());
        // Keys in the eol apply and cache family spell ReWrite with a capital W, unlike
        // "eolRewriteController" further down, so the two spellings are distinct strings.
        controllerOptions.addSupport("eolReWriteApplyController", new com.zendador.cloud.platform.syh.framework.controller.impl.EolRewriteApplyControllerImpl());
        controllerOptions.addSupport("eolReWriteApplyDetailsController", new com.zendador.cloud.platform.syh.framework.controller.impl.EolRewriteApplyDetailsControllerImpl());
        // The apply list entry breaks the naming pattern: its key is "eolFlashApplyListController"
        // although the class is EolRewriteApplyListControllerImpl.
        controllerOptions.addSupport("eolFlashApplyListController", new com.zendador.cloud.platform.syh.framework.controller.impl.EolRewriteApplyListControllerImpl());
        controllerOptions.addSupport("eolReWriteCacheDetailsController", new com.zendador.cloud.platform.syh.framework.controller.impl.EolRewriteCacheDetailsControllerImpl());
        controllerOptions.addSupport("eolReWriteCacheListController", new com.zendador.cloud.platform.syh.framework.controller.impl.EolRewriteCacheListControllerImpl());
        controllerOptions.addSupport("homePageController", new com.zendador.cloud.platform.syh.framework.controller.impl.HomePageControllerImpl());
        controllerOptions.addSupport("homePageScanVanController", new com.zendador.cloud.platform.syh.framework.controller.impl.HomePageScanVanControllerImpl());
        controllerOptions.addSupport("dynamicTestController", new com.zendador.cloud.platform.syh.framework.controller.impl.HYDynamicTestControllerImpl());
        // The ini info rewrite keys mirror the eol ones above, with one controller for each apply
        // or cache variant and each key matching its class name.
        controllerOptions.addSupport("iniInfoReWriteApplyController", new com.zendador.cloud.platform.syh.framework.controller.impl.IniInfoRewriteApplyControllerImpl());
        controllerOptions.addSupport("iniInfoReWriteApplyDetailsController", new com.zendador.cloud.platform.syh.framework.controller.impl.IniInfoRewriteApplyDetailsControllerImpl());
        controllerOptions.addSupport("iniInfoReWriteApplyListController", new com.zendador.cloud.platform.syh.framework.controller.impl.IniInfoRewriteApplyListControllerImpl());
        controllerOptions.addSupport("iniInfoReWriteCacheDetailsController", new com.zendador.cloud.platform.syh.framework.controller.impl.IniInfoRewriteCacheDetailsControllerImpl());
        controllerOptions.addSupport("iniInfoReWriteCacheListController", new com.zendador.cloud.platform.syh.framework.controller.impl.IniInfoRewriteCacheListControllerImpl());
        controllerOptions.addSupport("aboutController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihAboutControllerimpl());
        controllerOptions.addSupport("bindingBoxController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihBindingBoxControllerImpl());
        // From here on, the Sih-prefixed classes take generic keys such as "menuController" and
        // "loginController", the same keys the StrategyClient loader fills with its Default
        // classes.
        controllerOptions.addSupport("menuController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihDetectionPageMenuControllerImpl());
        controllerOptions.addSupport("eolRewriteOfflineController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihEolOfflineFlashControllerImpl());
        controllerOptions.addSupport("eolRewriteController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihEolRewriteControllerImpl());
        controllerOptions.addSupport("historyDataController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihHistoryDataControllerImpl());
        controllerOptions.addSupport("loginController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihUserLoginControllerImpl());
        // The wifi QR scan controller is keyed "wifiQrCodeController", so its key and class name
        // differ.
        controllerOptions.addSupport("wifiQrCodeController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihWifiQRScanControllerImpl());
        controllerOptions.addSupport("wifiSelectController", new com.zendador.cloud.platform.syh.framework.controller.impl.SihWifiSelectControllerImpl());
    }
}
