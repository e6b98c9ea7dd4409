/*
 * Gives static access to one shared ModuleSupportWrapper, built on BaseSupportAccess with default
 * ModuleOptions. init passes the Module annotation to the base, register adds a loader class,
 * inject resolves fields by the name in each ModuleInject annotation, and getModule looks a module
 * up by name.
 */
package com.zendador.sdk.knife.wrapper;

import android.content.Context;

import com.zendador.sdk.knife.annotation.Module;
import com.zendador.sdk.knife.annotation.inject.ModuleInject;
import com.zendador.sdk.knife.base.access.BaseSupportAccess;
import com.zendador.sdk.knife.support.ISupportModule;
import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public class ModuleSupportWrapper extends BaseSupportAccess<ModuleLoader, ModuleOptions, ISupportModule> {

    protected ModuleSupportWrapper() {
        super(new ModuleOptions.Builder().build());
    }

    protected static ModuleSupportWrapper getInstance(){
        return SingletonHolder.INSTANCE;
    }


    /**
     * Class-level locking on init and register keeps them from running at the same time; inject
     * and getModule are not synchronized.
     */
    public synchronized static void init(Context context) {
        getInstance()._init(context, Module.class);
    }

    public synchronized static void register(Class<? extends ModuleLoader> loader) { getInstance()._register(loader); }

    public static void inject(Object injectObject) {
        getInstance()._inject(injectObject, ModuleInject.class, new InjectAction<ModuleInject>() {

            @Override public String getValue(ModuleInject annotation) {
                return annotation.name();
            }
        });
    }

    /**
     * The type parameter named Module hides the imported annotation here. An unchecked cast means
     * a mismatch surfaces in the caller, and any lookup exception yields null.
     */
    public static<Module extends ISupportModule> Module getModule(String serviceName) {
        try { return (Module) getInstance()._get_support(serviceName);
        } catch(Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Class initialization of the holder creates the instance on first use, exactly once.
     */
    private static class SingletonHolder {
        private static final ModuleSupportWrapper INSTANCE = new ModuleSupportWrapper();
    }
}
