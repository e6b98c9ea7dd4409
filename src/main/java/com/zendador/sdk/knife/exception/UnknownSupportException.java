package com.zendador.sdk.knife.exception;

/**
 * Thrown when no support is registered under the requested name.
 */
public class UnknownSupportException extends Exception {

    public UnknownSupportException(String supportName) {
        super("No support registered under the name \"" + supportName + "\"");
    }
}
