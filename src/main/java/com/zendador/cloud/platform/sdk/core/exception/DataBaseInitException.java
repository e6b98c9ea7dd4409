package com.zendador.cloud.platform.sdk.core.exception;

/**
 * A database file could not be set up, for example when copying it in place failed.
 */
public class DataBaseInitException extends Exception {

    public DataBaseInitException() {
        super("Database initialization failed");
    }

    public DataBaseInitException(Throwable cause) {
        super(cause);
    }
}
