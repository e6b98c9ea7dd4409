package com.zendador.sdk.knife.support;

/**
 * A module handed out by ModuleSupportWrapper.
 */
public interface ISupportModule extends ISupport {
}
