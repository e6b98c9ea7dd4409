/*
 * Loads the list of cached INI info rewrite entries as one restartable task and passes it to the
 * view. getIniInfoCacheList starts the task with no arguments. The factory registered in
 * onCreateTask turns the model's callback into a single-result Observable. The result handler
 * shows the list on success and then hands every result to the view's data-model update.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteCacheListModelImpl;

import io.reactivex.Observable;

public class IniInfoRewriteCacheListPresenterImpl
        extends DefaultPresenter<
        IIniInfoRewriteCacheListFunction.View,
        IIniInfoRewriteCacheListFunction.Model,
        IniInfoRewriteCacheListDataModel> implements IIniInfoRewriteCacheListFunction.Presenter {

    @Override
    protected IniInfoRewriteCacheListModelImpl onCreateModel(Context context) {
        return new IniInfoRewriteCacheListModelImpl(context);
    }

    @Override
    public void getIniInfoCacheList() {
        // No arguments are passed, because the model call in the factory needs none.
        start(TaskEnums.GET_CACHE_LIST.ordinal());
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(TaskEnums.GET_CACHE_LIST.ordinal(),
                arguments -> Observable.create(emitter -> $model().getIniInfoCacheList(result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                })),
                (view, result) -> {
                    // The list is shown only when the result is successful and a view is attached.
                    if (result.isSuccessful() && view != null) {
                        view.showIniInfoCacheList(result.getApplyDetailsListData());
                    }

                    view.onUpdateDataModel(result);
                });
    }


    protected enum TaskEnums {
        GET_CACHE_LIST
    }
}
