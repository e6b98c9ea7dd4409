/*
 * Drives the EOL rewrite screen as a presenter built from restartable tasks, each keyed by a
 * TaskEnums ordinal and producing an EolRewriteDataModel for the view. The rewrite path starts at
 * REWRITE_LIMIT: when the model reduces the rewrite count successfully, it starts progress
 * polling, the rewrite itself and a 240-second countdown. Polling posts only changed progress to
 * EolRewriteEvent, and the handler registered in onCreate stops polling once a terminal status
 * arrives. The presenter owns the countdown timer, cancelling it before each restart and on
 * destroy.
 */
package com.privobex.core.framework.mvp.presenter;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewritePresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * The rewrite detection's presenter interface implement
 */
public class SihEolRewritePresenterImpl extends DefaultEolRewritePresenterImpl {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregisters this presenter from BusProvider after super.onCreate and before subscribing
        // to the progress event below.
        BusProvider.getInstance().unregister(this);
        EolRewriteEvent.updateProgress().register(this, contact -> {
            RewriteStatus rewriteStatus = contact.getRewriteStatus();
            // SUCCESS, FAILURE and ERROR end the rewrite: the step becomes STOP and the
            // UPDATE_PROGRESS polling task is stopped; any other status leaves polling running.
            switch (rewriteStatus) {
                case SUCCESS:
                case FAILURE:
                case ERROR:
                    $dataModel().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                    stop(TaskEnums.UPDATE_PROGRESS.ordinal());
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.SELECT_EOL_FILE.ordinal(),
                objects -> {
                    // The file entity must be the first start argument; any other type fails this
                    // cast. The model answers through a callback that feeds the emitter.
                    EolFileEntity eolFileEntity = (EolFileEntity) objects[0];
                    return Observable.create((ObservableOnSubscribe<EolRewriteDataModel>) emitter -> {
                        $model().selectEolFile(eolFileEntity, emitter::onNext);
                    });
                }, (view, $dataModel) -> {
                    view.onUpdateDataModel($dataModel);
                    view.onShowEolFile($dataModel.getEolFile());
                });
        restartableFirst(TaskEnums.REWRITE.ordinal(),
                objects -> Observable.create((ObservableOnSubscribe<EolRewriteDataModel>) emitter -> {
                    // Uses a passed EolRewriteDataModel when the first argument is one; no
                    // arguments, a null argument or another type fall through to the model's
                    // no-argument rewrite.
                    if (!Check.isEmpty(objects)) {
                        Object object = objects[0];
                        if (object instanceof EolRewriteDataModel) {
                            EolRewriteDataModel dataModel = (EolRewriteDataModel) object;
                            $model().rewrite(dataModel, emitter::onNext);
                            return;
                        }
                    }
                    $model().rewrite(emitter::onNext);
                }), (view, $dataModel) -> {
                    boolean isSuccess = $dataModel.isSuccessful();
                    String resultDesc = $dataModel.getMessage();
                    String fileName = $dataModel.getFileName();
                    // Reports the file name, success flag and message to the behavior collector,
                    // then clears the result held on the data model.
                    UmengBehaviorCollector.create(getContext())
                            .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create(getRewriteType(), fileName, isSuccess, resultDesc))
                            .exec();
                    $dataModel.clearResult();
                });

        restartable(TaskEnums.UPDATE_PROGRESS.ordinal(),
                objects -> ObservableHelper.interval(Long.parseLong(String.valueOf(objects[0])), Long.parseLong(String.valueOf(objects[1])))
                        .subscribe(aLong -> {
                            $model().updateProgress(contact -> {
                                // The first poll compares against an empty entity; results equal
                                // to the last one are dropped, so only changes are stored and
                                // posted to the event the onCreate handler listens for.
                                if (mCurrentProgressInfo == null) {
                                    mCurrentProgressInfo = new UpdateProgressInfoEntity();
                                }
                                if (mCurrentProgressInfo.equals(contact)) {
                                    return;
                                }
                                mCurrentProgressInfo = contact;
                                EolRewriteEvent.updateProgress().post(contact);
                            });
                        }));

        restartableFirst(TaskEnums.REWRITE_RETURN.ordinal(),
                objects -> Observable.create((ObservableOnSubscribe<EolRewriteDataModel>) emitter -> {
                    $model().reconnectEcu(emitter::onNext);
                }), (view, $dataModel) -> {
                    view.onUpdateDataModel($dataModel);
                    view.onRewriteReturn();
                });

        restartableFirst(TaskEnums.EXPERT_REWRITE_LOG.ordinal(),
                objects -> {
                    // Unchecked cast: the first start argument must be a list of log lines.
                    List<CharSequence> logs = (List<CharSequence>) objects[0];
                    return Observable.create((ObservableOnSubscribe<EolRewriteDataModel>) emitter -> {
                        $model().exportRewriteLog(logs, emitter::onNext);
                    });
                }, (view, $dataModel) -> view.onUpdateDataModel($dataModel));

        restartableFirst(TaskEnums.REWRITE_LIMIT.ordinal(),
                objects -> Observable.create((ObservableOnSubscribe<EolRewriteDataModel>) emitter -> {
                    $model().reduceRewriteTimes(emitter::onNext);
                }), (view, $dataModel) -> {
                    // On failure nothing is started and the view shows a failed result with the
                    // model's message.
                    if ($dataModel.isSuccessful()) {
                        start(TaskEnums.UPDATE_PROGRESS.ordinal(), 100L, 500L);
                        start(TaskEnums.REWRITE.ordinal());
                        startCountDown();
                    } else {
                        view.onShowRewriteResult(false, $dataModel.getMessage());
                    }
                });
    }
    /**
     * Countdown owned by this presenter; null before the first start and after cancelCountDown.
     */
    private CountDownTimer msgTimer;

    /**
     * 启动倒计时
     */
    protected void startCountDown() {
        cancelCountDown();
        // 240000 ms in total with 1000 ms ticks gives 240 seconds; ticks do nothing, only the
        // finish acts.
        msgTimer = new CountDownTimer(240000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                IDefaultEolRewriteFunction.View viewType = getViewType();
                // Skipped when no view is attached at finish time.
                if (viewType == null) {
                    return;
                }
                // A new entity, so the last polled value stays unchanged.
                UpdateProgressInfoEntity progressInfo = new UpdateProgressInfoEntity();
                // The DISMISS_DIALOG status code tells the view to close its progress dialog
                // through the normal progress path.
                progressInfo.statusCode = RewriteStatus.DISMISS_DIALOG.getStatusCode();
                viewType.onUpdateProgress(progressInfo);
            }
        };
        msgTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Repeated calls return here because the field is cleared after cancel, and startCountDown
        // relies on this to keep a single timer.
        if (msgTimer == null) {
            return;
        }
        msgTimer.cancel();
        msgTimer = null;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before super.onDestroy so onFinish cannot reach the view after
        // teardown.
        cancelCountDown();
        super.onDestroy();
    }
}
