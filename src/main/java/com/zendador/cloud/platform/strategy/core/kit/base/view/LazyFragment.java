package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

/**
 * Fragment that sets up its content only the first time it is visible to the user, which in a
 * ViewPager is when its page is selected. onCreateViewLazy and then onDisplayLazy run once, after
 * the view exists.
 */
public abstract class LazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private Bundle savedState;
    private boolean viewCreated = false;
    private boolean lazyInitialized = false;

    /**
     * Finds views in getCreatedView() and sets them up.
     */
    protected abstract void onCreateViewLazy(@Nullable Bundle savedInstanceState);

    /**
     * Runs right after onCreateViewLazy.
     */
    protected abstract void onDisplayLazy();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyInitIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInitIfVisible();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        lazyInitialized = false;
        super.onDestroyView();
    }

    private void lazyInitIfVisible() {
        if (viewCreated && !lazyInitialized && getUserVisibleHint()) {
            lazyInitialized = true;
            onCreateViewLazy(savedState);
            onDisplayLazy();
        }
    }
}
