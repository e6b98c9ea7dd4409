package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.nucleus.factory.PresenterFactory;

import java.util.List;

/**
 * Activity that shows the fragment of onProvideFragment(), by default filling the whole window.
 * The presenter named by RequiresPresenter is created and takes this view in onCreate, before
 * initCreate, and is destroyed in onDestroy. Back is handed to the visible BaseFragment.
 */
public abstract class BaseFragmentActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    private static final String PRESENTER_STATE_KEY = "kit.base.view.presenter_state";

    private ContextPresenterFactoryImpl<P> presenterFactory;
    private P presenter;
    private UiHelper uiHelper;
    private Operation operation;

    /**
     * The fragment shown by this activity. Called on the first creation only; after a restart the
     * fragment manager restores the fragment it held.
     */
    protected abstract Fragment onProvideFragment();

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
        if (isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        presenterFactory = ContextPresenterFactoryImpl.create(this,
                PresenterFactory.<P>fromViewClass(getClass()));
        presenter = presenterFactory.createPresenter();
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
            presenter.takeView(this);
        }
        initCreate(savedInstanceState);
    }

    /**
     * Whether the screen stays on while this activity is shown; off by default.
     */
    protected boolean isKeepScreenOn() {
        return false;
    }

    /**
     * Fills the window with a container holding the fragment of onProvideFragment(). Subclasses
     * with their own layout override this and place the fragment themselves.
     */
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.kit_fragment_container);
        setContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getSupportFragmentManager().findFragmentById(R.id.kit_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.kit_fragment_container, onProvideFragment())
                    .commit();
        }
    }

    /**
     * Hands back to the last visible BaseFragment, which pops its back stack or finishes this
     * activity; without one the activity handles back itself.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                ((BaseFragment) fragment).onBackPressed();
                return;
            }
        }
        super.onBackPressed();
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

    /**
     * This activity, as the context of its pages and dialogs.
     */
    public Activity getContext() {
        return this;
    }

    @Override
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(this);
        }
        return uiHelper;
    }

    /**
     * Page operations that go through this activity's own (overridable) methods.
     */
    public Operation getOperation() {
        if (operation == null) {
            operation = new Operation(this);
        }
        return operation;
    }

    /**
     * Operations on the page of an activity.
     */
    public static class Operation {

        private final AppCompatActivity activity;

        Operation(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Closes the page through the activity's finish(), so an override of it decides.
         */
        public void finish() {
            activity.finish();
        }
    }
}
