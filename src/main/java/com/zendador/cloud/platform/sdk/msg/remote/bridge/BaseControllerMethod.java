package com.zendador.cloud.platform.sdk.msg.remote.bridge;

/**
 * A call of a remote controller's method: the controller name, the method name and its
 * arguments. Each handler declares one subclass per method.
 */
public abstract class BaseControllerMethod {

    private final String controller;
    private final String method;
    private final Object[] args;

    public BaseControllerMethod(String controller, String method, Object... args) {
        this.controller = controller;
        this.method = method;
        this.args = args == null ? new Object[0] : args;
    }

    public String getController() {
        return controller;
    }

    public String getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
