package com.zendador.nucleus.factory;

import com.zendador.nucleus.presenter.RxPresenter;

import java.lang.reflect.Constructor;

/**
 * Creates the presenter of a view.
 */
public interface PresenterFactory<P extends RxPresenter> {

    P createPresenter();

    /**
     * A factory that builds the presenter named by the view class's {@link RequiresPresenter},
     * through its no-argument constructor, a new one on each call. Returns null when the class
     * carries no such annotation.
     */
    static <P extends RxPresenter> PresenterFactory<P> fromViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<P> presenterClass = (Class<P>) annotation.value();
        return () -> {
            try {
                Constructor<P> constructor = presenterClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create presenter " + presenterClass.getName(), e);
            }
        };
    }
}
