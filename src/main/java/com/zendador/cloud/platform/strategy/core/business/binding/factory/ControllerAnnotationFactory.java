package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.sdk.knife.annotation.Controller;

/**
 * Name a controller class is registered under: the name of the knife @Controller annotation on
 * the class or its nearest annotated superclass.
 */
public class ControllerAnnotationFactory {

    private final String name;

    private ControllerAnnotationFactory(String name) {
        this.name = name;
    }

    public static ControllerAnnotationFactory reflectController(Class<?> controllerClass) {
        return new ControllerAnnotationFactory(resolveName(controllerClass));
    }

    /**
     * Null for a null class or one without the annotation.
     */
    public String getName() {
        return name;
    }

    static String resolveName(Class<?> controllerClass) {
        if (controllerClass == null) {
            return null;
        }
        for (Class<?> type = controllerClass; type != null && type != Object.class; type = type.getSuperclass()) {
            Controller controller = type.getAnnotation(Controller.class);
            if (controller != null) {
                return controller.name();
            }
        }
        return null;
    }
}
