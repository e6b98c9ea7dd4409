/*
 * Serializes, copies and resets DataModel objects while leaving out observer bookkeeping fields.
 * One lazily built Gson, shared by all callers, drops static, transient and final fields, four
 * fixed field names and @GsonIgnore fields when writing, and uses AccessArrayTypeAdapter.FACTORY.
 * clearModel and putModel walk the declared fields of the class and all its superclasses by
 * reflection. They apply the same modifier and name rules plus @ClearIgnore, and null out or
 * overwrite values in place. copyModel makes a deep copy through a JSON round trip.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonInclude;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObservableModelAssistant {

    /**
     * Declared volatile so the double-checked lock in gson() hands a fully built instance to other
     * threads.
     */
    private static volatile Gson gson;

    /**
     * Builds the Gson once under the class lock; later calls return the cached instance without
     * locking.
     */
    protected static Gson gson() {
        if (gson == null) {
            synchronized (ObservableModelAssistant.class) {
                if (gson == null) {
                    gson = buildGson();
                }
            }
        }

        return gson;
    }

    /**
     * These names are skipped by both Gson writing and the reflection copy, in every class and
     * whatever the field's type.
     */
    private static boolean isSkipField(String fieldName) {
        switch (fieldName) {
            case "serialVersionUID":
            case "changed":
            case "obs":
            case "observers":
                return true;
            default:
                return false;
        }
    }

    private static Gson buildGson() {
        return new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL)
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes attributes) {
                        if (isSkipField(attributes.getName())) {
                            return true;
                        }

                        GsonIgnore gsonIgnore = attributes.getAnnotation(GsonIgnore.class);
                        if (gsonIgnore != null) {
                            return true;
                        }

                        GsonInclude gsonInclude = attributes.getAnnotation(GsonInclude.class);
                        if (gsonInclude != null) {
                            return false;
                        }

                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(AccessArrayTypeAdapter.FACTORY)
                .create();
    }

    /**
     * A null model gives the JSON text "null".
     */
    public static <Model extends DataModel> String toJson(Model model) {
        return gson().toJson(model);
    }

    public static <Model extends DataModel> Model fromJson(String json, Class<Model> modelType) throws JsonSyntaxException {
        try {
            return gson().fromJson(json, modelType);
        } catch (Exception e) {
            throw e;
        }

    }

    public static <Model extends DataModel> Model fromJson(String json, Type modelType) throws JsonSyntaxException {
        return gson().fromJson(json, modelType);
    }

    /**
     * Sets each eligible field to null, including fields declared in superclasses. On a primitive
     * field set(null) throws; the exception is printed and that field keeps its value.
     */
    public static <Model extends DataModel> Model clearModel(Model model) {
        if (model == null)
            return model;

        Class<?> cls = model.getClass();
        List<Field> fields = new ArrayList<>();
        // Collects fields up to and including Object. A parent's field with the same name as a
        // child's is a separate Field and is handled on its own.
        while (cls != null) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();// get the parent class
        }

        if (fields != null) {
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    continue;

                if (isSkipField(field.getName()))
                    continue;

                ClearIgnore atrribute = field.getAnnotation(ClearIgnore.class);
                if (atrribute != null)
                    continue;

                field.setAccessible(true);
                try {
                    if (field.get(model) != null)
                        field.set(model, null);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return model;
    }

    /**
     * put target model attributes (replace all)
     *
     * @return target model
     */
    public static <Model extends DataModel> Model putModel(Model target, Model source) {
        // A null target is returned as is, and a null source clears the target, so putModel(m,
        // null) acts like clearModel(m).
        if (target == null)
            return target;

        if (source == null)
            return clearModel(target);

        // The source is expected to be of the target's class or a subclass, because fields are
        // looked up on the target's class. Field.get on an unrelated object throws
        // IllegalArgumentException, which propagates after earlier fields have already been
        // copied.
        Class<?> cls = target.getClass();
        List<Field> fields = new ArrayList<>();
        while (cls != null) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();// get the parent class
        }

        if (fields != null) {
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    continue;

                if (isSkipField(field.getName()))
                    continue;

                ClearIgnore atrribute = field.getAnnotation(ClearIgnore.class);
                if (atrribute != null)
                    continue;

                field.setAccessible(true);
                try {
                    // Copies references, so target and source share any mutable field objects
                    // afterwards, and null source fields overwrite target values.
                    field.set(target, field.get(source));

                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return target;
    }

    /**
     * The model must not be null, since its class is read. Fields excluded from serialization are
     * not carried into the copy.
     */
    public static <Model extends DataModel> Model copyModel(Model model) {
        return fromJson(toJson(model), TypeFactory.$Type(model.getClass()));
    }

    private ObservableModelAssistant() {
    }
}
