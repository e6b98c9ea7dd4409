package com.zendador.cloud.platform.strategy.core.kit.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.nucleus.presenter.RxPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * Presenter base that logs under the concrete class name and runs onCreateTask() after the
 * parent's onCreate.
 */
public class BasePresenter <V extends IBaseView> extends RxPresenter<V> {

    /**
     * Taken from the runtime class, so log lines show the subclass name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context context;

    public BasePresenter() {
        log("constructor");
    }
    protected void log(String text) {
        Logger.v("[%1s] %2s",TAG, text);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Subclass hook. It runs only after super.onCreate has returned.
        onCreateTask();
    }

    protected void onCreateTask() {
    }
    /**
     * 保存数据
     */
    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
    }

    @Nullable
    public V getViewType() {
        // Unchecked cast. Null when no view is attached.
        return super.getView();
    }

    protected Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    /*******************************************************************************************************************************
     * 	成员辅助相关 - uiHelper
     ********************************************************************************************************************************/
    public UiHelper getUiHelper() {
        // With no attached view, a UiHelper with a null context is returned. All of its calls do
        // nothing, so callers need no null check.
        if(null != getViewType()){
            return getViewType().getUiHelper();
        }
        return new UiHelper(null);
    }

    /*******************************************************************************************************************************
     * 	成员辅助相关 - TaskExecutor
     ********************************************************************************************************************************/
    public abstract class TaskExecutor<INFO> {
        /**
         * Bundles the factory and callbacks for one restartable task. By default, results are
         * ignored and errors are only printed.
         */
        protected TaskExecutor () {

        }

        public BiConsumer<V, INFO> createNext() { return (view, obj) -> {}; }
        public BiConsumer<V, Throwable> createError() { return (view, e) -> { ThrowableExtension.printStackTrace(e); }; }
        public abstract Factory<Observable<INFO>> createFactory ();
    }

    /**
     * Each wrapper passes the executor's parts to the matching RxPresenter call under the same id.
     * The executor's create methods run once, at registration.
     */
    public <T> void restartableFirst(int id, TaskExecutor<T> executor){
        restartableFirst(
                id,
                executor.createFactory(),
                executor.createNext(),
                executor.createError()
        );
    }
    public <T> void restartableLatest(int id, TaskExecutor<T> executor){
        restartableLatest(
                id,
                executor.createFactory(),
                executor.createNext(),
                executor.createError()
        );
    }
    public <T> void restartableReplay(int id, TaskExecutor<T> executor){
        restartableReplay(
                id,
                executor.createFactory(),
                executor.createNext(),
                executor.createError()
        );
    }
}
