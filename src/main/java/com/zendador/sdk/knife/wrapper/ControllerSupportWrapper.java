/*
 * Gives static access to one shared ControllerSupportWrapper whose BaseSupportAccess base is built
 * with default ControllerOptions. init hands the Controller annotation to the base, register adds
 * a loader class, inject resolves fields through ControllerInject names, and getController fetches
 * a controller by name.
 */
package com.zendador.sdk.knife.wrapper;

import android.content.Context;

import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.base.access.BaseSupportAccess;
import com.zendador.sdk.knife.support.ISupportController;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public class ControllerSupportWrapper extends BaseSupportAccess<ControllerLoader, ControllerOptions, ISupportController> {

    protected ControllerSupportWrapper() {
        super(new ControllerOptions.Builder().build());
    }

    protected static ControllerSupportWrapper getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static synchronized methods lock the class, so init and register never overlap each other;
     * inject and getController take no lock.
     */
    public synchronized static void init(Context context) {
        getInstance()._init(context, Controller.class);
    }

    public synchronized static void register(Class<? extends ControllerLoader> loader) { getInstance()._register(loader); }

    public static void inject(Object injectObject) {
        getInstance()._inject(injectObject, ControllerInject.class, new InjectAction<ControllerInject>() {

            @Override public String getValue(ControllerInject annotation) {
                return annotation.name();
            }
        });
    }

    /**
     * The type parameter named Controller hides the imported annotation inside this method. The
     * cast is unchecked, so a wrong type fails only where the caller uses the result, and any
     * exception from the lookup is printed and gives null.
     */
    public static<Controller extends ISupportController> Controller getController(String serviceName) {
        try { return (Controller) getInstance()._get_support(serviceName);
        } catch(Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * The holder is initialized by the JVM on the first getInstance call, which creates the single
     * instance once.
     */
    private static class SingletonHolder {
        private static final ControllerSupportWrapper INSTANCE = new ControllerSupportWrapper();
    }
}
