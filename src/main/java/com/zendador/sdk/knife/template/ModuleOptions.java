package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.support.ISupportModule;

import java.util.Map;

/**
 * Modules by name.
 */
public class ModuleOptions extends BaseKnifeOptions<ISupportModule> {

    public ModuleOptions(Map<String, ISupportModule> supportMap) {
        super(supportMap);
    }

    public static class Builder extends BaseKnifeBuilder<ModuleOptions, ISupportModule> {

        @Override
        public ModuleOptions build() {
            return new ModuleOptions(map());
        }
    }
}
