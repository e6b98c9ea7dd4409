/*
 * Loads the list of locally cached EOL files through one restartable task. getEolCacheList starts
 * the task by the ordinal of GET_CACHE_LIST, with no arguments. onCreateTask registers it as an
 * Observable that emits the model's single callback result and completes. The view consumer then
 * shows the entities on success and passes the data model to the view in every case.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.EolRewriteCacheListModelImpl;

import io.reactivex.Observable;

public class EolRewriteCacheListPresenterImpl extends DefaultPresenter<
        IEolRewriteCacheListFunction.View,
        IEolRewriteCacheListFunction.Model,
        EolRewriteCacheListDataModel>
        implements IEolRewriteCacheListFunction.Presenter {

    @Override
    protected EolRewriteCacheListModelImpl onCreateModel(Context context) {
        return new EolRewriteCacheListModelImpl(context);
    }

    @Override
    public void getEolCacheList() {
        // No arguments are passed because the task ignores its objects array.
        start(TaskEnums.GET_CACHE_LIST.ordinal());
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.GET_CACHE_LIST.ordinal(),
                objects -> Observable.create(emitter -> $model().getEolCacheList(model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })), (view, model) -> {
                    if (model.isSuccessful()) {
                        if (view != null) view.showIniInfoCacheList(model.getEolRewriteCacheEntities());
                    }
                    // The view gets the data model whether or not loading succeeded, so failures
                    // are reported there.
                    view.onUpdateDataModel(model);
                });
    }

    /**
     * The ordinal of the constant is the task id used by both start and restartableFirst.
     */
    protected enum TaskEnums {
        GET_CACHE_LIST
    }
}
