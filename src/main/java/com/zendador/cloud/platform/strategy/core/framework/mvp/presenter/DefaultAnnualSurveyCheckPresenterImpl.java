/*
 * Runs the annual survey check and streams its progress to the view. check starts a task that runs
 * the model's check on an io thread and delivers its single outcome on the main thread.
 * subjectCheckProgress separately subscribes to the model's status stream and forwards each event
 * to the view. That subscription is held in one field and disposed when the check outcome arrives
 * or the presenter is destroyed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCheckModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DefaultAnnualSurveyCheckPresenterImpl extends DefaultPresenter<IDefaultAnnualSurveyCheckFunction.View, IDefaultAnnualSurveyCheckFunction.Model, AnnualSurveyReportDataModel>
                                                   implements IDefaultAnnualSurveyCheckFunction.Presenter{
    /**
     * Subscription to the status stream; null until subjectCheckProgress is first called.
     */
    private Disposable disposable = null;

    @Override
    protected IDefaultAnnualSurveyCheckFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCheckModelImpl(context);
    }

    protected enum TaskEnums{
        CHECK,
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(
                TaskEnums.CHECK.ordinal(),
                os -> $model()
                        .check()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (v, o)->{
                    // Both success and failure end progress tracking below, so no further status
                    // events reach the view after the outcome.
                    if (o.isSuccessful()) {
                        v.checkFinished();
                    } else {
                        v.showFailMessage(o.getMessage());
                    }

                    if (null != disposable) {
                        disposable.dispose();
                    }
                });
    }

    @Override
    public void subjectCheckProgress() {
        // Prevents a second subscription while one is live; once disposed, a new call subscribes
        // again.
        if (null != disposable && !disposable.isDisposed()) {
            return;
        }
        disposable = $model()
        .subjectCheckStatus()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(event -> {
            // The view is fetched per event because it may detach while the stream is still
            // running.
            IDefaultAnnualSurveyCheckFunction.View view = getViewType();
            if (null != view) {
                view.updateCheckState(event);
            }
        });
    }

    @Override
    public void check() {
        start(TaskEnums.CHECK.ordinal());
    }

    @Override
    protected void onDestroy() {
        if (null != disposable) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
