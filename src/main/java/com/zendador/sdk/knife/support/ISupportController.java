package com.zendador.sdk.knife.support;

/**
 * A controller handed out by ControllerSupportWrapper.
 */
public interface ISupportController extends ISupport {
}
