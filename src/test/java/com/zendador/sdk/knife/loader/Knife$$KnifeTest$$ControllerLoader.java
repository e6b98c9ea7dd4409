package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.support.ISupportController;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * Test loader named like a generated one, so that Knife.init finds it by scanning this package.
 */
public final class Knife$$KnifeTest$$ControllerLoader implements ControllerLoader {

    public static class ScannedController implements ISupportController {
    }

    @Override
    public void loadInto(ControllerOptions controllerOptions) {
        controllerOptions.addSupport("scannedController", new ScannedController());
    }
}
