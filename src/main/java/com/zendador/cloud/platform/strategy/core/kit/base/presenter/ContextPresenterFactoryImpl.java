package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.core.bridge.assist.ClassUtils;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.nucleus.factory.PresenterFactory;

/**
 * Wraps another PresenterFactory and gives each presenter it creates this factory's context.
 */
public class ContextPresenterFactoryImpl<P extends BasePresenter> implements PresenterFactory<P> {

    private Context context;
    private UiHelper uiHelper;
    private PresenterFactory<P> presenterFactory;

    protected ContextPresenterFactoryImpl(Context context, PresenterFactory<P> presenterFactory) {
        this.context = context;
        this.presenterFactory = presenterFactory;
    }

    public static <P extends BasePresenter> ContextPresenterFactoryImpl<P> create(Context context, PresenterFactory<P> presenterFactory) {
        return new ContextPresenterFactoryImpl<>(context, presenterFactory);
    }

    @Override
    public P createPresenter() {
        P presenter = null;

        if (presenterFactory != null) {
            // A null inner factory or a null result yields null. The context is set only on a real
            // presenter.
            if ((presenter = presenterFactory.createPresenter()) != null) {
                presenter.setContext(context);
            }
        }
        return presenter;
    }

    public UiHelper provideUiHelper() {
        // A helper bound to the context is preferred. Without a context, ClassUtils.newInstance is
        // tried instead, and any failure is printed and null returned.
        if (uiHelper == null && context != null) {
            uiHelper = new UiHelper(context);
        }
        if (uiHelper == null) {
            try {
                uiHelper = ClassUtils.newInstance(UiHelper.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return uiHelper;
    }

    /**
     * After this, createPresenter returns null, and provideUiHelper can no longer build a
     * context-bound helper.
     */
    public void destroy(){
        if(uiHelper != null){
            uiHelper.destroy();
            uiHelper = null;
        }
        this.context = null;
        this.presenterFactory = null;
    }
}
