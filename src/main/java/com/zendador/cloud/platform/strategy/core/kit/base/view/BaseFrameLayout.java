package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.PresenterFactory;

/**
 * FrameLayout with its own presenter, named by the class's RequiresPresenter annotation. The
 * presenter is created in the constructor, takes this view while the layout is attached to a
 * window, and is destroyed when the layout is detached from a finishing activity.
 */
public class BaseFrameLayout<P extends BasePresenter> extends FrameLayout implements IBaseView {

    private ContextPresenterFactoryImpl<P> presenterFactory;
    private P presenter;
    private UiHelper uiHelper;

    public BaseFrameLayout(Context context) {
        super(context);
        initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenterFactory();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenterFactory();
    }

    /**
     * Creates the presenter; runs from the constructor.
     */
    protected void initPresenterFactory() {
        presenterFactory = ContextPresenterFactoryImpl.create(getContext(),
                PresenterFactory.<P>fromViewClass(getClass()));
        presenter = presenterFactory.createPresenter();
        if (presenter != null) {
            presenter.create(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.dropView();
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
            }
            if (presenterFactory != null) {
                presenterFactory.destroy();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * The activity this layout lives in, or null when its context belongs to none.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(getContext());
        }
        return uiHelper;
    }
}
