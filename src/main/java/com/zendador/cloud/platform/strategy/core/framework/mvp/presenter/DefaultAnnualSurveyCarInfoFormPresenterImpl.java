/*
 * Walks the annual survey car-info form through numbered steps read from the model's data model.
 * Step 1 checks the ECU connection, step 2 checks the engine, and step 3 hands off to the ECU
 * check screen. nextStep reads the current step and starts the matching task; each task wraps a
 * callback-style model call in an Observable that emits once and completes. A successful ECU check
 * sets step 2 and calls nextStep again at once, so the connection and engine checks run back to
 * back. Failures show a dialog whose retry button calls nextStep with the step unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCarInfoFormModelImpl;

import io.reactivex.Observable;

public class DefaultAnnualSurveyCarInfoFormPresenterImpl extends DefaultPresenter<IDefaultAnnualSurveyCarInfoFormFunction.View, IDefaultAnnualSurveyCarInfoFormFunction.Model, AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.Presenter {
    @Override
    protected IDefaultAnnualSurveyCarInfoFormFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCarInfoFormModelImpl(context);
    }

    /**
     * Ordinals serve as task ids, so start and restartableFirst must be given the same constant
     * for a task.
     */
    protected enum TaskEnums {
        UPDATE_UI,
        CHECK_ECU_CONNECT_STATE,
        GET_ENGINE_STATE
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // Asks the model to refresh and passes its single result to the view's updateUI.
        restartableFirst(TaskEnums.UPDATE_UI.ordinal(), os -> Observable.create( e ->
                $model().updateUI( o -> {
                    e.onNext(o);
                    e.onComplete();
                })
        ), IDefaultAnnualSurveyCarInfoFormFunction.View::updateUI );

        restartableFirst(TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal(), os -> Observable.create( e ->
                $model().checkEcuConnectState( o -> {
                    e.onNext(o);
                    e.onComplete();

                    // The step is set after the result is emitted. nextStep then reads the step
                    // from the model's data model to start the engine check, and the connecting
                    // progress is not dismissed on this path.
                    if( o.isSuccessful() ) {
                        o.setStep(2);
                        nextStep();
                    }
                })
            ), (v, m)->{
            if( !m.isSuccessful() ) {
                int counter = m.getRetryCounter();
                // The counter comes from the emitted result. Failures with counter 0, 1 and 2 show
                // the retry dialog and raise it to 1, 2 and 3, so the fourth failure produces the
                // unqualified report.
                if (counter >= 3) {
                    // 三次都没检测到设备，就直接去不合格报告。
                    v.createUnqualifiedReport();
                    return;
                } else {
                    getUiHelper().dismissProgress();
                    m.setRetryCounter(counter + 1);

                    // The model's message is used when present, otherwise a generic
                    // connection-failure text; a tips line is always appended after a blank line.
                    String message = m.getMessage();
                    if (null == message) {
                        message = getContext().getString(R.string.failure_of_device_connection);
                    }
                    message += "\n\n";
                    message += getContext().getString(R.string.text_annual_survey_ecu_connection_failed_tips);

                    // Retry calls nextStep with the step still 1, which repeats the connection
                    // check. Back casts the context to Activity and finishes it, so this presenter
                    // needs an Activity context.
                    getUiHelper().showTips(
                            message,
                            getContext().getString(R.string.text_retry_connect),
                            (DialogInterface.OnClickListener) (dialog, which) -> nextStep(),
                            getContext().getString(R.string.action_back),
                            (DialogInterface.OnClickListener) (dialog, which) -> ((Activity) getContext()).finish());
                }
            } else {
                // On success only a refresh is needed, because the step was already advanced in
                // the model callback.
                updateUI();
            }
        } );

        restartableFirst(TaskEnums.GET_ENGINE_STATE.ordinal(), os -> Observable.create( e ->
                $model().checkEngineState( o -> {
                    // A running engine advances to step 3, which opens the question about the MIL
                    // with the engine running; the next Next then goes on to the ECU check.
                    if( o.isSuccessful() ) {
                        o.setStep(3);
                    }
                    e.onNext(o);
                    e.onComplete();
                })
            ), (v, o)->{
            // The form is refreshed whether or not the engine is running, so the view shows either
            // the new or the unchanged step.
            updateUI();
            getUiHelper().dismissProgress();

            // On failure the step stays 2, so Retry repeats the engine check.
            if (!o.isSuccessful()) {
                getUiHelper().showTips(
                    R.string.text_annual_survey_engine_not_running_tips,
                    R.string.text_retry,
                    (DialogInterface.OnClickListener) (dialog, which) -> nextStep(),
                    R.string.dialog_button_cancel,
                    null);
            }
        });
    }

    @Override
    public void updateUI() {
        start(TaskEnums.UPDATE_UI.ordinal());
    }

    @Override
    public void nextStep() {
        // The step is read fresh on each call, so this one method serves both the Next action and
        // every retry button.
        int step = $model().getDataModel().getStep();
        if (step == 1) {
            getUiHelper().showProgress(R.string.text_annual_survey_ecu_connecting_tips);
            start(TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal());
        } else if (step == 2) {
            getUiHelper().showProgress(R.string.text_annual_survey_engine_checking);
            start(TaskEnums.GET_ENGINE_STATE.ordinal());
        } else if (step == 3) {
            // The view may already be detached, in which case the hand-off is skipped.
            IDefaultAnnualSurveyCarInfoFormFunction.View view = getViewType();
            if (null != view) {
                view.toEcuCheck();
            }
        } else {
            // Any other step value only refreshes the form.
            updateUI();
        }
    }
}
