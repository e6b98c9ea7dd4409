/*
 * Reads ECU INI info through the model and shows it in the view, with a fallback when the read
 * fails. The READ_INI_INFO task wraps the model's callback in an Observable. The result handler
 * dismisses the progress and shows the info list on success. On failure, the stored write-info
 * JSON decides whether to show an empty list and replace the message with a restart hint. The view
 * receives the data model last on every path.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.JsonFileHelper;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;

public class IniInfoRewritePresenterImpl extends DefaultPresenter<IIniInfoRewriteFunction.View, IIniInfoRewriteFunction.Model, IniInfoDataModel> implements IIniInfoRewriteFunction.Presenter {

    protected enum TaskEnums {
        READ_INI_INFO
    }

    final String eventId = "detection.rewrite.ini_info.action.read";

    @Override
    protected IIniInfoRewriteFunction.Model onCreateModel(Context context) {
        return new IniInfoRewriteModelImpl(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateTask() {
        super.onCreateTask();
        // Registers the task under the enum ordinal, so readIniInfo can trigger it by the same id.
        restartableFirst(TaskEnums.READ_INI_INFO.ordinal(),
                arguments -> Observable.create(e -> $model().readIniInfo(v -> {
                    // The model answers through a single callback, so the emitter sends that one
                    // value and completes straight away.
                    e.onNext(v);
                    e.onComplete();
                })),
                (view, response) -> {
                    getUiHelper().dismissProgress();
                    if (response.isSuccessful()) {
                        view.showIniInfo(response.getInfos());
                    } else {
                        // A null result or enOK false leaves the failed response as it is, and the
                        // view only gets the data model below.
                        WriteInfoJsonResult jsonResult = JsonFileHelper.readJsonFile(JsonFileType.WriteInfo, WriteInfoJsonResult.class);
                        if (null != jsonResult && jsonResult.enOK) {
                            view.showIniInfo(new ArrayList<>());
                            IniInfoDataModel infoDataModel = response;
                            // The target's restart-function setting is checked by isNeedrestart;
                            // when it names ini, the message becomes the restart hint, otherwise
                            // the existing message is kept.
                            String target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getNeedRestartFunction();
                            infoDataModel.setMessage(isNeedrestart(target) ? getContext().getResources().getString(R.string.car_brush_write_success_hint3) : infoDataModel.getMessage());
                        }
                    }
                    // Reached on both branches, so the view gets the response even when no info
                    // list was shown.
                    view.onUpdateDataModel(response);
                });
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.rewrite.ini_info.action.read")
    public void readIniInfo() {
        start(TaskEnums.READ_INI_INFO.ordinal());
    }

    /**
     * Matching is exact with no trimming, and empty text gives false. Example: "ecu,ini" splits to
     * [ecu, ini] and returns true, while " ini" or "inix" return false.
     */
    private boolean isNeedrestart(String target) {
        if(Utils.isTextEmpty(target)) return false;
        if(target.contains(",")) {
            String[] targets = target.split(",");
            for(String ta : targets){
                if(ta.equals("ini")){
                    return true;
                }
            }
        }else{
            return target.equals("ini");
        }
        return false;
    }

}
