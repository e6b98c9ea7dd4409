package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.support.ISupportController;

import java.util.Map;

/**
 * Controllers by name.
 */
public class ControllerOptions extends BaseKnifeOptions<ISupportController> {

    public ControllerOptions(Map<String, ISupportController> supportMap) {
        super(supportMap);
    }

    public static class Builder extends BaseKnifeBuilder<ControllerOptions, ISupportController> {

        @Override
        public ControllerOptions build() {
            return new ControllerOptions(map());
        }
    }
}
