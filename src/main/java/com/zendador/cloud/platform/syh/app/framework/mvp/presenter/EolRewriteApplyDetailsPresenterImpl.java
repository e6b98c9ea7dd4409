/*
 * Presenter for a screen that shows one EOL rewrite application and can cache its EOL file, each
 * done as a restartable task. getApplyDetails and cacheEolFile only call start with a TaskEnums
 * ordinal and the application id. onCreateTask registers a task under each ordinal. Each task
 * wraps the model's callback in an Observable that emits one result and completes, and a view
 * consumer that dismisses the progress indicator and updates the view.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.EolRewriteApplyDetailsModelImpl;

import io.reactivex.Observable;

public class EolRewriteApplyDetailsPresenterImpl extends DefaultPresenter<
        IEolRewriteApplyDetailsFunction.View,
        IEolRewriteApplyDetailsFunction.Model,
        EolRewriteApplyDetailsDataModel>
        implements IEolRewriteApplyDetailsFunction.Presenter {

    @Override
    protected EolRewriteApplyDetailsModelImpl onCreateModel(Context context) {
        return new EolRewriteApplyDetailsModelImpl(context);
    }

    @Override
    public void getApplyDetails(String applyId) {
        // The id travels as the task's only argument and is read back as objects[0] in the task
        // registered in onCreateTask.
        start(TaskEnums.GET_APPLY_DETAILS.ordinal(), applyId);
    }

    @Override
    public void cacheEolFile(String applyId) {
        start(EolRewriteApplyDetailsPresenterImpl.TaskEnums.CACHE_EOL_FILE.ordinal(), applyId);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.GET_APPLY_DETAILS.ordinal(),
                objects -> Observable.create(emitter -> $model().getApplyDetails((String) objects[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })), (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful()) {
                        EolRewriteApplyListItemEntity eolRewriteApplyDetailsEntity = model.getEolApplyDetailsEntity();
                        if (view != null) view.showDetails(eolRewriteApplyDetailsEntity);
                    }
                    // The data model reaches the view on success and on failure, so errors are
                    // reported through the same call.
                    view.onUpdateDataModel(model);
                });


        restartableFirst(TaskEnums.CACHE_EOL_FILE.ordinal(),
                objects -> Observable.create(emitter -> $model().cacheEolFile((String) objects[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })), (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful()) {
                        // On success a tips dialog with the model's message and a confirm button
                        // is shown, and view.cacheSuccess runs only when that button is pressed.
                        getUiHelper().showTips(model.getMessage(), getContext().getResources().getString(R.string.sure),
                                (dialog, which) -> {
                                    view.cacheSuccess();
                                });
                    } else {
                        // On failure no dialog is shown and only the data model goes to the view.
                        view.onUpdateDataModel(model);
                    }
                });
    }

    /**
     * The ordinal of each constant is the task id shared by start and restartableFirst, so both
     * sides always agree even if constants are reordered.
     */
    protected enum TaskEnums {
        GET_APPLY_DETAILS,
        CACHE_EOL_FILE;
    }
}
