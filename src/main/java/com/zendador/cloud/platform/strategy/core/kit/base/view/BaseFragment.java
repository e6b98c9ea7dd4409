package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.nucleus.factory.PresenterFactory;

/**
 * Fragment whose presenter is named by the class's RequiresPresenter annotation. The presenter is
 * created in onCreate (restoring its saved state), takes this view once the layout is created,
 * drops it in onDestroyView and is destroyed in onDestroy. Without the annotation getPresenter()
 * is null.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    private static final String PRESENTER_STATE_KEY = "kit.base.view.presenter_state";

    private ContextPresenterFactoryImpl<P> presenterFactory;
    private P presenter;
    private UiHelper uiHelper;
    /**
     * The view inflated from onBindLayoutId(), set before onViewCreated runs; null before
     * onCreateView.
     */
    protected View mView;

    /**
     * The layout inflated as this fragment's view.
     */
    @LayoutRes
    protected abstract int onBindLayoutId();

    /**
     * Runs once the layout has been inflated and the presenter has taken the view.
     */
    protected void onViewCreated(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterFactory = ContextPresenterFactoryImpl.create(getActivity(),
                PresenterFactory.<P>fromViewClass(getClass()));
        presenter = presenterFactory.createPresenter();
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(onBindLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.takeView(this);
        }
        onViewCreated(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.dropView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (uiHelper != null) {
            uiHelper.dismissProgress();
            uiHelper.destroy();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (presenterFactory != null) {
            presenterFactory.destroy();
        }
        uiHelper = null;
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * The view inflated from onBindLayoutId(), null before onCreateView.
     */
    public View getCreatedView() {
        return mView;
    }

    /**
     * Looks the id up in the view inflated from onBindLayoutId(); null before onCreateView or
     * when no such view exists.
     */
    @Nullable
    protected <V extends View> V findViewById(int id) {
        return mView == null ? null : mView.findViewById(id);
    }

    /**
     * The host activity, or null while the fragment is detached.
     */
    public Activity gainActivity() {
        return getActivity();
    }

    @Override
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(getActivity());
        }
        return uiHelper;
    }

    /**
     * Goes back: pops this fragment's back stack when it has entries, otherwise closes the host
     * activity.
     */
    protected void onBackPressed() {
        Activity activity = gainActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            activity.finish();
        }
    }
}
