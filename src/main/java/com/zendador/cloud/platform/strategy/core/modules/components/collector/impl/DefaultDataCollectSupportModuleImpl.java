package com.zendador.cloud.platform.strategy.core.modules.components.collector.impl;

import com.zendador.sdk.knife.support.ISupportModule;

/**
 * The data collection module as registered with the module loader under
 * "IDataCollectSupportModule". Collection itself runs through the controller delegates and the
 * collection service; this entry only marks the module as present.
 */
public class DefaultDataCollectSupportModuleImpl implements ISupportModule {
}
