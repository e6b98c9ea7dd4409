package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

/**
 * Fragment that sets up its content only the first time it is visible to the user, which in a
 * ViewPager is when its page is selected. onCreateViewLazy and then onDisplayLazy run once, after
 * the view exists. Once set up, onFragmentStartLazy and onFragmentStopLazy run each time the page
 * becomes shown (visible and started) or stops being shown, and onResumeLazy on each resume
 * while it is visible.
 */
public abstract class LazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private Bundle savedState;
    private boolean viewCreated = false;
    private boolean lazyInitialized = false;
    private boolean fragmentStarted = false;
    private boolean lazyStarted = false;

    /**
     * Finds views in getCreatedView() and sets them up.
     */
    protected abstract void onCreateViewLazy(@Nullable Bundle savedInstanceState);

    /**
     * Runs right after onCreateViewLazy.
     */
    protected abstract void onDisplayLazy();

    /**
     * The set-up page became shown: it is visible to the user and the fragment is started.
     * Nothing by default.
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * The set-up page is resumed while visible. Nothing by default.
     */
    protected void onResumeLazy() {
    }

    /**
     * The page shown since onFragmentStartLazy is hidden or stopped. Nothing by default.
     */
    protected void onFragmentStopLazy() {
    }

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
        dispatchLazyVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentStarted = true;
        dispatchLazyVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyInitialized && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onStop() {
        fragmentStarted = false;
        dispatchLazyVisibility();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        lazyInitialized = false;
        dispatchLazyVisibility();
        super.onDestroyView();
    }

    /**
     * Runs the start or stop hook when the shown state of the set-up page has changed.
     */
    private void dispatchLazyVisibility() {
        boolean shown = lazyInitialized && fragmentStarted && getUserVisibleHint();
        if (shown == lazyStarted) {
            return;
        }
        lazyStarted = shown;
        if (shown) {
            onFragmentStartLazy();
        } else {
            onFragmentStopLazy();
        }
    }

    private void lazyInitIfVisible() {
        if (viewCreated && !lazyInitialized && getUserVisibleHint()) {
            lazyInitialized = true;
            onCreateViewLazy(savedState);
            onDisplayLazy();
        }
    }
}
