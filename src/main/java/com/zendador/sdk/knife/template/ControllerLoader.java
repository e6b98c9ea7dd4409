package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.support.ISupportController;

/**
 * Loader of controllers, found by name as com.zendador.sdk.knife.loader.Knife$$...$$ControllerLoader
 * or registered through ControllerSupportWrapper.register.
 */
public interface ControllerLoader extends BaseKnifeLoader<ControllerOptions, ISupportController> {
}
