/*
 * Runs reading, writing, importing and exporting of code info as presenter tasks, each keyed by a
 * TaskEnums ordinal. Each public method only starts its task, passing any argument through as
 * params[0]. Each task factory turns the model's callback-style call into an Observable that emits
 * the single result and then completes. The handler then passes that result to the view. Read and
 * import also show the returned info and parameter lists, while write and export only forward the
 * data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCodeInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class DefaultCodeInfoPresenterImpl extends DefaultPresenter<IDefaultCodeInfoFunction.View, IDefaultCodeInfoFunction.Model, CodeInfoDataModel> implements IDefaultCodeInfoFunction.Presenter {

    /**
     * Each constant's ordinal is the task id. It is used both when registering in onCreateTask and
     * when calling start, so both sides stay in step as long as each uses ordinal().
     */
    protected enum TaskEnums { READ_QR_IQA_INFO,WRITE_QR_IQA_INFO,IMPORT_QR_IQA_INFO, EXPORT_QR_IQA_INFO }

    @Override
    protected DefaultCodeInfoModelImpl onCreateModel(Context context) {
        return new DefaultCodeInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Emitting and then completing inside the model callback makes the Observable deliver
        // exactly one data model per run.
        restartableFirst(TaskEnums.READ_QR_IQA_INFO.ordinal(),
                params -> Observable.create(emitter -> $model().readCodeInfo(model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    // On failure the view gets null for both lists rather than stale data.
                    if (model.isSuccessful()) {
                        List<CodeInfoEntity> infos = model.getInfos();
                        List<CodeParameterInfoEntity> parameterInfos = model.getParameterInfos();
                        if (view != null) { view.showCodeInfo(infos, parameterInfos); }
                    } else {
                        if (view != null) { view.showCodeInfo(null, null); }
                    }
                    // The whole data model is forwarded in both outcomes, so the view can react to
                    // its status as well.
                    view.onUpdateDataModel(model);
                });
        restartableFirst(TaskEnums.WRITE_QR_IQA_INFO.ordinal(),
                params -> Observable.create(emitter -> $model().writeCodeInfo((List<CodeInfoEntity>)params[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> { view.onUpdateDataModel(model); });
        restartableFirst(TaskEnums.IMPORT_QR_IQA_INFO.ordinal(),
                params -> Observable.create(emitter -> $model().importCodeInfo((File)params[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    // Unlike the read handler, this one shows the lists without checking
                    // isSuccessful, so failed imports display whatever lists the model carries.
                    List<CodeInfoEntity> infos = model.getInfos();
                    List<CodeParameterInfoEntity> parameterInfos = model.getParameterInfos();
                    if (view != null) { view.showCodeInfo(infos, parameterInfos); } else {
                        if (view != null) { view.showCodeInfo(null, null); }
                    }
                    view.onUpdateDataModel(model);
                });
        restartableFirst(TaskEnums.EXPORT_QR_IQA_INFO.ordinal(),
                params -> Observable.create(emitter -> $model().exportCodeInfo((List<CodeInfoEntity>)params[0], model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> { view.onUpdateDataModel(model); });
    }

    /**
     * Each public entry point carries a behavior-trace event id and just starts its task; all
     * model work and view updates happen in the handlers registered in onCreateTask.
     */
    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.read")
    @Override
    public void readCodeInfo() {
        start(TaskEnums.READ_QR_IQA_INFO.ordinal());
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.write")
    @Override
    public void writeCodeInfo(List<CodeInfoEntity> infos) {
        start(TaskEnums.WRITE_QR_IQA_INFO.ordinal(), infos);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.import")
    @Override
    public void importCodeInfo(File selectedFile) {
        start(TaskEnums.IMPORT_QR_IQA_INFO.ordinal(), selectedFile);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.code_info.action.export")
    @Override
    public void exportCodeInfo(List<CodeInfoEntity> infos) {
        start(TaskEnums.EXPORT_QR_IQA_INFO.ordinal(), infos);
    }

}
