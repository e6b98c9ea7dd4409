/*
 * Loads one rewrite application's details and caches an application entity, each as a restartable
 * task registered with the DefaultPresenter base. getApplyDetails and cacheDetails only start a
 * task by its TaskEnums ordinal with one argument. onCreateTask turns each model callback into a
 * single-result Observable and gives that result to a view handler, so the ids passed to start
 * must match the ids registered there. A successful details result is shown. A successful cache
 * result shows a confirm tip whose button tells the view that caching succeeded.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteApplyDetailsModelImpl;

import io.reactivex.Observable;

public class IniInfoRewriteApplyDetailsPresenterImpl
        extends DefaultPresenter<
        IIniInfoRewriteApplyDetailsFunction.View,
        IIniInfoRewriteApplyDetailsFunction.Model,
        IniInfoRewriteApplyDetailsDataModel> implements IIniInfoRewriteApplyDetailsFunction.Presenter {

    @Override
    protected IniInfoRewriteApplyDetailsModelImpl onCreateModel(Context context) {
        return new IniInfoRewriteApplyDetailsModelImpl(context);
    }

    @Override
    public void getApplyDetails(String applyId) {
        // The ordinal is the task id, and applyId becomes arguments[0] in the factory registered
        // under the same ordinal in onCreateTask.
        this.start(TaskEnums.GET_APPLY_DETAILS.ordinal(), applyId);
    }

    @Override
    public void cacheDetails(IniInfoRewriteApplyItemEntity entity) {
        this.start(TaskEnums.CACHE_DETAILS.ordinal(), entity);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(TaskEnums.GET_APPLY_DETAILS.ordinal(),
                arguments -> Observable.create(emitter -> $model().getApplyDetails((String) arguments[0], result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                })),
                (view, result) -> {
                    if (result.isSuccessful()) {
                        IniInfoRewriteApplyItemEntity itemEntity = result.getIniInfoRewriteApplyItemEntity();
                        if (view != null) {
                            view.showDetails(itemEntity);
                        }
                    }

                    // Every result, successful or not, reaches the view's data-model update, after
                    // the details have been shown on success.
                    view.onUpdateDataModel(result);
                });

        restartableFirst(TaskEnums.CACHE_DETAILS.ordinal(),
                arguments -> Observable.create(emitter -> $model().cacheDetails((IniInfoRewriteApplyItemEntity) arguments[0], result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                })),
                (view, result) -> {
                    if (result.isSuccessful()) {
                        // On success the model's message is shown with a button labelled by the
                        // sure string, and cacheSuccess runs only when the user presses it.
                        getUiHelper().showTips(result.getMessage(), getContext().getResources().getString(R.string.sure), (dialog, which) -> {
                            view.cacheSuccess();
                        });
                    } else {
                        // A failed cache result goes to the data-model update, and no tip is
                        // shown.
                        view.onUpdateDataModel(result);
                    }
                });
    }

    /**
     * Each constant's ordinal is its task id; start and restartableFirst both read the same
     * constant, so the two sides stay paired.
     */
    protected enum TaskEnums {
        GET_APPLY_DETAILS,
        CACHE_DETAILS
    }
}
