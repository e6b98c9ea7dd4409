package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the data models of a controller. The model class is the one named by
 * {@link RequiresDataModel}; without the annotation it is the first DataModel class given as a
 * type argument of a generic superclass, e.g. M of AbstractController&lt;M&gt;.
 */
public class ReflectionModelFactory<M extends DataModel> {

    private final Class<M> modelClass;

    private ReflectionModelFactory(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    public static <M extends DataModel> ReflectionModelFactory<M> reflectDataModelClass(Class<?> controllerClass) {
        return new ReflectionModelFactory<>((Class<M>) resolveModelClass(controllerClass));
    }

    /**
     * Null when no model class can be found.
     */
    public Class<M> getModelClass() {
        return modelClass;
    }

    /**
     * A new instance of the model class, or null when there is none or it cannot be built.
     */
    public M createModel() {
        if (modelClass == null) {
            return null;
        }
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Class<?> resolveModelClass(Class<?> controllerClass) {
        if (controllerClass == null) {
            return null;
        }
        RequiresDataModel annotation = controllerClass.getAnnotation(RequiresDataModel.class);
        if (annotation != null) {
            return annotation.value();
        }
        for (Class<?> type = controllerClass; type != null && type != Object.class; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (argument instanceof Class && DataModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }
}
