/*
 * Drives the end-of-line rewrite screen by turning each user action into a numbered background
 * task whose result is handed to the view. Most tasks wrap one asynchronous model call in an
 * Observable that emits whatever the model's callback returns. There are two ways to rewrite. The
 * limit-checked path runs REWRITE_LIMIT first and starts progress polling and the rewrite only if
 * it succeeds, while rewrite(dataModel) starts them directly. Polling posts each changed progress
 * snapshot on the EolRewriteEvent bus, and the presenter's own subscriber on that bus stops the
 * polling once the status leaves REWRITING.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class DefaultEolRewritePresenterImpl extends DefaultPresenter<
        IDefaultEolRewriteFunction.View,
        IDefaultEolRewriteFunction.Model,
        EolRewriteDataModel
        > implements IDefaultEolRewriteFunction.Presenter {

    /**
     * Both rewrite paths pass these as the two arguments of UPDATE_PROGRESS (initial delay, then
     * period). Their unit is whatever ObservableHelper.interval expects.
     */
    public static final long UPDATE_INITIAL_DELAY = 100L, UPDATE_PERIOD = 500L;
    /**
     * Each constant's ordinal is the task id used in both restartable registration and start/stop
     * calls. Reordering or inserting constants changes the ids, so every caller must keep going
     * through ordinal().
     */
    public enum TaskEnums{
        SELECT_EOL_FILE,
        REWRITE,
        UPDATE_PROGRESS,
        REWRITE_RETURN,
        EXPERT_REWRITE_LOG,
        REWRITE_LIMIT,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this presenter to the progress events that UPDATE_PROGRESS posts, so polling
        // is stopped by the same bus it feeds. onDestroy removes the subscription.
        EolRewriteEvent.updateProgress()
                .register(this, new Consumer<UpdateProgressInfoEntity>() {
                    @Override
                    public void accept(@NonNull UpdateProgressInfoEntity entity) throws Exception {
                        // Every status other than REWRITING counts as finished, including failure.
                        // The step is set to STOP before the polling task is stopped.
                        if(entity.getRewriteStatus() != RewriteStatus.REWRITING){
                            $dataModel().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                            stop(TaskEnums.UPDATE_PROGRESS.ordinal());
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // The bus subscription is removed before the base class tears down, so a late progress
        // event cannot reach a destroyed presenter.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreateTask() {
        // selectEolFile passes the chosen file to start, and it comes back here as objects[0]. The
        // model fills in a data model for it, and the view receives that data model before it is
        // asked to show the file.
        restartableFirst(TaskEnums.SELECT_EOL_FILE.ordinal(),
                new Function<Object[], ObservableSource<EolRewriteDataModel>>() {
                    @Override
                    public ObservableSource<EolRewriteDataModel> apply(Object[] objects) throws Exception {
                        // The cast runs when the task is built rather than on subscribe, so a
                        // missing or wrong-typed argument fails at that point.
                        final EolFileEntity eolFile = (EolFileEntity)objects[0];
                        return Observable.create(new ObservableOnSubscribe<EolRewriteDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                                $model().selectEolFile(eolFile,
                                        new ExecuteConsumer<EolRewriteDataModel>() {
                                            @Override
                                            public void accept(EolRewriteDataModel dataModel) {
                                                emitter.onNext(dataModel);
                                            }
                                        });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEolRewriteFunction.View, EolRewriteDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultEolRewriteFunction.View view,
                                       @NonNull EolRewriteDataModel model) throws Exception {
                        view.onUpdateDataModel(model);
                        view.onShowEolFile(model.getEolFile());
                    }
                });

        // REWRITE runs with or without an argument. rewrite(dataModel) supplies an
        // EolRewriteDataModel, while the success branch of REWRITE_LIMIT starts it with no
        // arguments and so takes the model's argument-free rewrite.
        restartableFirst(TaskEnums.REWRITE.ordinal(),
                new Function<Object[], ObservableSource<EolRewriteDataModel>>() {
                    @Override
                    public ObservableSource<EolRewriteDataModel> apply(final Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<EolRewriteDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                                // An empty array or a first element of another type falls through
                                // to the argument-free model call instead of failing.
                                if (!Check.isEmpty(objects) && objects[0] instanceof EolRewriteDataModel) {
                                    $model().rewrite((EolRewriteDataModel) objects[0],
                                            new ExecuteConsumer<EolRewriteDataModel>() {
                                                @Override
                                                public void accept(EolRewriteDataModel dataModel) {
                                                    emitter.onNext(dataModel);
                                                }
                                            });
                                } else {
                                    $model().rewrite(
                                            new ExecuteConsumer<EolRewriteDataModel>() {
                                                @Override
                                                public void accept(EolRewriteDataModel dataModel) {
                                                    emitter.onNext(dataModel);
                                                }
                                            });
                                }
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEolRewriteFunction.View, EolRewriteDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultEolRewriteFunction.View view,
                                       @NonNull EolRewriteDataModel model) throws Exception {
                        // The outcome is only recorded as a behavior event tagged with the
                        // remote/offline type, file name, success flag and message. The view is
                        // not updated here, because progress reaches it through the bus.
                        boolean successful = model.isSuccessful();
                        String message = model.getMessage();
                        String fileName = model.getFileName();
                        UmengBehaviorCollector.create(getContext())
                                .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create(getRewriteType(), fileName, successful, message))
                                .exec();
                        // Clears the result after it has been recorded, so the success flag and
                        // message do not carry over to the next rewrite on the same data model.
                        model.clearResult();
                    }
                });

        // Unlike the other tasks, this one returns a subscription to a repeating interval, so it
        // keeps polling until stopped. That happens in the onCreate subscriber when the status
        // leaves REWRITING.
        restartable(TaskEnums.UPDATE_PROGRESS.ordinal(),
                objects -> {
                    // Arguments are parsed through their string form. For example, the boxed 100L
                    // becomes "100" and then 100. A non-integral value such as 0.5 would throw
                    // NumberFormatException.
                    long initialDelay = Long.parseLong(String.valueOf(objects[0]));
                    long period = Long.parseLong(String.valueOf(objects[1]));
                    return ObservableHelper.interval(initialDelay, period)
                            .subscribe(aLong -> $model().updateProgress(new ExecuteConsumer<UpdateProgressInfoEntity>() {
                                @Override
                                public void accept(UpdateProgressInfoEntity progressInfo) {
                                    // On the first tick there is no previous snapshot, so an empty
                                    // entity stands in for it. A first reading equal to an empty
                                    // entity is therefore skipped.
                                    if(mCurrentProgressInfo == null){
                                        mCurrentProgressInfo = new UpdateProgressInfoEntity();
                                    }

                                    //防止重复刷新数据页面
                                    if(mCurrentProgressInfo.equals(progressInfo)){
                                        return;
                                    }
                                    // The snapshot is stored before posting, so the next tick
                                    // compares against what was last published.
                                    mCurrentProgressInfo = progressInfo;
                                    EolRewriteEvent.updateProgress().post(progressInfo);
                                }
                            }));
                });

        // Asks the model to reconnect to the ECU. The view gets the resulting data model first and
        // is then told the rewrite flow has returned.
        restartableFirst(TaskEnums.REWRITE_RETURN.ordinal(),
                new Function<Object[], ObservableSource<EolRewriteDataModel>>() {
                    @Override
                    public ObservableSource<EolRewriteDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<EolRewriteDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                                $model().reconnectEcu(new ExecuteConsumer<EolRewriteDataModel>() {
                                    @Override
                                    public void accept(EolRewriteDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEolRewriteFunction.View, EolRewriteDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultEolRewriteFunction.View view,
                                       @NonNull EolRewriteDataModel model) throws Exception {
                        view.onUpdateDataModel(model);
                        view.onRewriteReturn();
                    }
                });

        // Exports the progress entries collected during the rewrite. The view only receives the
        // updated data model, which carries any result flags the model set.
        restartableFirst(TaskEnums.EXPERT_REWRITE_LOG.ordinal(),
                new Function<Object[], ObservableSource<EolRewriteDataModel>>() {
                    @Override
                    public ObservableSource<EolRewriteDataModel> apply(Object[] objects) throws Exception {
                        // The list type cannot be checked at runtime, so a list holding other
                        // element types would fail only when the model reads it.
                        final List<UpdateProgressInfoEntity> logList = (List<UpdateProgressInfoEntity>)objects[0];
                        return Observable.create(new ObservableOnSubscribe<EolRewriteDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                                $model().exportRewriteLog(logList, new ExecuteConsumer<EolRewriteDataModel>() {
                                    @Override
                                    public void accept(EolRewriteDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEolRewriteFunction.View, EolRewriteDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultEolRewriteFunction.View view,
                                       @NonNull EolRewriteDataModel model) throws Exception {
                        view.onUpdateDataModel(model);
                    }
                });
        // Gate for the argument-free rewrite. The model reduces the remaining rewrite count, and
        // the rewrite proceeds only if that succeeded.
        restartableFirst(TaskEnums.REWRITE_LIMIT.ordinal(),
                new Function<Object[], ObservableSource<EolRewriteDataModel>>() {
                    @Override
                    public ObservableSource<EolRewriteDataModel> apply(Object[] objects) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<EolRewriteDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                                $model().reduceRewriteTimes(new ExecuteConsumer<EolRewriteDataModel>() {
                                    @Override
                                    public void accept(EolRewriteDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEolRewriteFunction.View, EolRewriteDataModel>() {
                    @Override
                    public void accept(@NonNull IDefaultEolRewriteFunction.View view,
                                       @NonNull EolRewriteDataModel model) throws Exception {
                        // Polling is started before the rewrite, so progress is already being read
                        // when the rewrite begins. On failure nothing else is started, and the
                        // view only shows the message.
                        if(model.isSuccessful()){
                            start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);
                            start(TaskEnums.REWRITE.ordinal());
                        }else{
                            view.onShowRewriteResult(false, model.getMessage());
                        }
                    }
                });
    }

    @Override
    protected IDefaultEolRewriteFunction.Model onCreateModel(Context context) {
        return new DefaultEolRewriteModelImpl(context);
    }

    @Override
    public void selectEolFile(EolFileEntity eolFile) {
        start(TaskEnums.SELECT_EOL_FILE.ordinal(), eolFile);
    }

    /**
     * Goes through REWRITE_LIMIT, so the rewrite count is reduced before any rewrite runs.
     */
    @Override
    public void rewrite() {
        start(TaskEnums.REWRITE_LIMIT.ordinal());
    }

    /**
     * Skips REWRITE_LIMIT and starts polling and the rewrite immediately, passing the given data
     * model through to the model's rewrite.
     */
    @Override
    public void rewrite(EolRewriteDataModel dataModel) {
        start(TaskEnums.UPDATE_PROGRESS.ordinal(), UPDATE_INITIAL_DELAY, UPDATE_PERIOD);
        start(TaskEnums.REWRITE.ordinal(), dataModel);
    }

    @Override
    public void rewriteReturn() {
        start(TaskEnums.REWRITE_RETURN.ordinal());
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> logs) {
        start(TaskEnums.EXPERT_REWRITE_LOG.ordinal(), logs);
    }

    /**
     * Answers synchronously from the model, unlike the action methods, which run as tasks.
     */
    @Override
    public boolean checkLimit() {
        return $model().checkLimit();
    }

    /**
     * Last progress snapshot posted to the bus. The polling callback reads and replaces it to
     * suppress repeated posts of identical progress.
     */
    protected UpdateProgressInfoEntity mCurrentProgressInfo;

    /**
     * Supplies the type label recorded with each rewrite result, chosen from the remote agency's
     * current mode when the result arrives.
     */
    protected String getRewriteType(){
        if(RemoteAgency.getInstance().isRemoteMode()){
            return "Remote";
        }else{
            return "Offline";
        }
    }
}
