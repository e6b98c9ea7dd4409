package com.zendador.cloud.platform.strategy.core.framework.controller;

/**
 * Thrown by a controller that cannot run a requested action.
 */
public class ControllerException extends Exception {

    public ControllerException(String message) {
        super(message);
    }
}
