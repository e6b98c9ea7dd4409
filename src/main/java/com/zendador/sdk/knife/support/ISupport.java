package com.zendador.sdk.knife.support;

/**
 * Anything a knife loader can register by name.
 */
public interface ISupport {
}
