/*
 * Writes a list of INI info entities through the model and routes each write request through a
 * behavior-trace aspect. writeIniInfo builds a join point and hands the aspect a closure. When
 * that closure runs, writeIniInfo_aroundBody0 starts the WRITE_INI_INFO task, whose factory in
 * onCreateTask calls the model's writeEol. The result dismisses the progress indicator and then
 * either shows the write result or updates the data model. The apply item entity is stored in the
 * data model apart from this flow.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteCacheDetailsModelImpl;

import io.reactivex.Observable;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IniInfoRewriteCacheDetailsPresenterImpl
        extends DefaultPresenter<
        IIniInfoRewriteCacheDetailsFunction.View,
        IIniInfoRewriteCacheDetailsFunction.Model,
        IniInfoRewriteCacheDetailsDataModel> implements IIniInfoRewriteCacheDetailsFunction.Presenter {

    /**
     * Set once by the static initializer, before any instance exists, and reused for every join
     * point that writeIniInfo makes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final String eventId = "detection.rewrite.ini_info.action.write";

    static {
        ajc$preClinit();
    }

    // Static join point describing writeIniInfo for the Umeng behavior aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("IniInfoRewriteCacheDetailsPresenterImpl.java",
                IniInfoRewriteCacheDetailsPresenterImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "writeIniInfo",
                        "com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteCacheDetailsPresenterImpl",
                        "java.util.List", "infoEntityList", "", "void"), 65);
    }

    @Override
    protected IniInfoRewriteCacheDetailsModelImpl onCreateModel(Context context) {
        return new IniInfoRewriteCacheDetailsModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(TaskEnums.WRITE_INI_INFO.ordinal(),
                arguments -> Observable.create(emitter -> $model().writeEol((List<IniInfoEntity>) arguments[0], result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                })),
                (view, result) -> {
                    // The progress indicator is dismissed for every result, before the outcome is
                    // checked.
                    getUiHelper().dismissProgress();
                    if (result.isSuccessful()) {
                        view.showWriteResult();
                    } else {
                        view.onUpdateDataModel(result);
                    }
                });
    }

    // Original body of writeIniInfo, invoked through the aspect closure
    static final void writeIniInfo_aroundBody0(IniInfoRewriteCacheDetailsPresenterImpl presenter, List infoEntityList, JoinPoint joinPoint) {
        // Starting by ordinal runs the factory registered in onCreateTask, with infoEntityList as
        // arguments[0].
        presenter.start(TaskEnums.WRITE_INI_INFO.ordinal(), infoEntityList);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.rewrite.ini_info.action.write")
    public void writeIniInfo(List<IniInfoEntity> infoEntityList) {
        try {
            // The join point records this object as both the executing object and the target, with
            // the list as the only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, infoEntityList);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] closureState = {this, infoEntityList, joinPoint};
            // The state order here (presenter, list, join point) must match the indices that the
            // closure's run method reads.
            aspect.aroundJoinPoint(new IniInfoRewriteCacheDetailsPresenterImpl$AjcClosure1(closureState)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, reaches the caller unchanged.
            throw rethrow$(throwable);
        }
    }

    @Override
    public void setIniInfoRewriteApplyItemEntity(IniInfoRewriteApplyItemEntity itemEntity) {
        // Only stores the item in the data model; no task is started.
        $dataModel().setIniInfoRewriteApplyItemEntity(itemEntity);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected enum TaskEnums {
        WRITE_INI_INFO
    }
}
