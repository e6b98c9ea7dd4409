package com.zendador.nucleus.factory;

import com.zendador.nucleus.presenter.RxPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

/**
 * Names the presenter class a view needs. It is inherited, so a subclass without its own
 * annotation gets the presenter of the nearest annotated superclass.
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {

    Class<? extends RxPresenter> value();
}
