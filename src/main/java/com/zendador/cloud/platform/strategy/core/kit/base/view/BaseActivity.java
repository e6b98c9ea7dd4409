package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.nucleus.factory.PresenterFactory;

/**
 * Activity whose presenter is named by the class's RequiresPresenter annotation. The presenter is
 * created (with its saved state) and takes this view in onCreate, right before initCreate; it drops
 * the view and is destroyed in onDestroy. Without the annotation getPresenter() is null.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    private static final String PRESENTER_STATE_KEY = "kit.base.view.presenter_state";

    private ContextPresenterFactoryImpl<P> presenterFactory;
    private P presenter;
    private UiHelper uiHelper;

    /**
     * Sets the content view and everything else the activity needs on creation.
     */
    protected abstract void initCreate(@Nullable Bundle savedInstanceState);

    /** The screen's texts follow the language saved in the language settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform read the title, the app's name, in the system's language.
        setTitle(getApplicationInfo().labelRes);
        presenterFactory = ContextPresenterFactoryImpl.create(this,
                PresenterFactory.<P>fromViewClass(getClass()));
        presenter = presenterFactory.createPresenter();
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
            presenter.takeView(this);
        }
        initCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @Override
    protected void onDestroy() {
        if (uiHelper != null) {
            uiHelper.dismissProgress();
            uiHelper.destroy();
            uiHelper = null;
        }
        if (presenter != null) {
            presenter.dropView();
            presenter.destroy();
        }
        if (presenterFactory != null) {
            presenterFactory.destroy();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(this);
        }
        return uiHelper;
    }
}
