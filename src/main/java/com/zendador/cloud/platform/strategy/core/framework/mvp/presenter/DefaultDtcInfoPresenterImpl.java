/*
 * Reads and clears diagnostic trouble codes for the current target and shows the results. onCreate
 * reads a DTC style from preferences, and the INIT_DTC_TYPES task uses that style to build the
 * clear-action map and the lists of readable and clearable types, passes both lists to the model,
 * picks the first readable type and emits the list to the view. Reads and clears come from the
 * public readDtc or from bus events; each one shows progress, records a behavior event and calls
 * the model, and the model's callback hides progress and updates the view if one is still
 * attached. currentDtcType is shared state: init and every read set it, and clearDtc compares
 * against it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDtcInfoBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDtcInfoPresenterImpl
        extends DefaultPresenter<IDefaultDtcInfoFunction.View,
                IDefaultDtcInfoFunction.Model,
                DtcInfoDataModel>
        implements IDefaultDtcInfoFunction.Presenter {

    protected enum TaskEnums {
        INIT_DTC_TYPES,
    }

    /**
     * Stays null if the lookup in onCreate throws, and the helper calls in the init task then
     * receive null.
     */
    protected String dtcStyle;
    
    /**
     * A fresh copy of the readable types, filled in by the init task.
     */
    protected List<DtcType> readDtcTypes;
    /**
     * Maps a type to the clear operations offered for it; it stays null until the init task has
     * run.
     */
    protected Map<DtcType, List<DtcType>> dtcActionsMap;

    /**
     * The type whose codes are on screen; it is null until init picks the first readable type or a
     * read sets it.
     */
    protected DtcType currentDtcType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while fetching the target info or its style is printed and swallowed, so
        // presenter creation continues.
        try {
            dtcStyle = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getDtcStyle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRegisterEvent() {
        // Both events carry the DtcType to act on; progress is shown here and shown again inside
        // readDtc and clearDtc.
        DtcInfoEvent.readDtcInfo().register(this, dtcType -> {
            getUiHelper().showProgress();
            readDtc(dtcType);
        });

        DtcInfoEvent.clearDtcInfo().register(this, dtcType -> {
            getUiHelper().showProgress();
            clearDtc(dtcType);
        });
    }

    @Override
    protected void onUnregisterEvent() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected DefaultDtcInfoModelImpl onCreateModel(Context context) {
        return new DefaultDtcInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        this.<List<DtcType>>restartableFirst(TaskEnums.INIT_DTC_TYPES.ordinal(),
                observerUpdaterSource -> Observable.<List<DtcType>>create(e -> {
                    // The map is assigned as a side effect inside the Observable, so
                    // obtainClearOperations returns an empty list until this task runs.
                    dtcActionsMap = DtcOperationHelper.getCurrentDtcActionsMap(dtcStyle);
                    List<DtcType> dtcTypes = DtcOperationHelper.getReadDtcTypes(dtcStyle);
                    List<DtcType> clearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);

                    $model().initDtcType(dtcTypes, clearDtcTypes);

                    // The types are copied into a new list, and the first one becomes current; for
                    // example, [A, B] makes A current, while an empty list leaves currentDtcType
                    // unchanged.
                    readDtcTypes = new ArrayList<>();
                    for (int i = 0; i < dtcTypes.size(); i++) {
                        readDtcTypes.add(dtcTypes.get(i));
                    }
                    if(!Check.isEmpty(readDtcTypes)) {
                        currentDtcType = readDtcTypes.get(0);
                    }
                    // Emits exactly one list and completes.
                    e.onNext(readDtcTypes);
                    e.onComplete();
                }), (view, types) -> {
                    // Hides the progress indicator that initDtcTypes showed.
                    getUiHelper().dismissProgress();
                    view.showDtcTypes(types);
                });
    }

    @Override
    public void initDtcTypes() {
        getUiHelper().showProgress();
        start(TaskEnums.INIT_DTC_TYPES.ordinal());
    }

    @Override
    public List<DtcType> obtainClearOperations(DtcType dtcType) {
        // When Check.isEmpty judges the map empty, a new empty list is returned; otherwise Map.get
        // returns null for a type that has no entry.
        return Check.isEmpty(dtcActionsMap) ? new ArrayList<>() : dtcActionsMap.get(dtcType);
    }

    @Override
    public void readDtc() {
        // Does nothing until init has picked a type.
        if(currentDtcType != null) {
            readDtc(currentDtcType);
        }
    }

    protected void readDtc(DtcType currentDtcType) {
        //统计读取故障操作
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IDtcInfoBehaviorHandler.Read.create(currentDtcType)).exec();
        // The type is stored before the model call, and the callbacks read this field instead of
        // the parameter, so if another read changes it before a callback runs, that callback shows
        // the newer type.
        this.currentDtcType = currentDtcType;
        getUiHelper().showProgress();
        // Type D goes through readFreezeFrame and every other type through readDtc; the two
        // callbacks are identical.
        if (this.currentDtcType == DtcType.D) {
            $model().readFreezeFrame(currentDtcType, model -> {
                // No codes but a non-empty source is turned into a failed Alert that carries the
                // permission-level message.
                if (Check.isEmpty(model.getDtcItems()) && !Check.isEmpty(model.getSource())) {
                    model.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setSuccessful(false);
                }
                getUiHelper().dismissProgress();
                // The view may have detached before the callback runs.
                if (getViewType() != null) {
                    getViewType().showDtcInfo(this.currentDtcType, model.getDtcItems());
                    getViewType().onUpdateDataModel(model);
                }
            });
        } else {
            $model().readDtc(currentDtcType, model -> {
                if (Check.isEmpty(model.getDtcItems()) && !Check.isEmpty(model.getSource())) {
                    model.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                    model.setMessageType(DataModel.MessageType.Alert);
                    model.setSuccessful(false);
                }
                getUiHelper().dismissProgress();
                if (getViewType() != null) {
                    getViewType().showDtcInfo(this.currentDtcType, model.getDtcItems());
                    getViewType().onUpdateDataModel(model);
                }
            });
        }
    }

    protected void clearDtc(DtcType clearType) {
        // A null type is ignored; nothing is recorded and no progress is shown.
        if(clearType != null){
            // 统计清除故障操作
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDtcInfoBehaviorHandler.Clear.create(clearType)).exec();
            getUiHelper().showProgress();
            $model().clearDtc(clearType, model -> {
                getUiHelper().dismissProgress();
                // The on-screen list is emptied only when the clear succeeded for the type being
                // shown; otherwise only the data model is updated. The view may have detached
                // before the callback runs.
                if (model.isSuccessful() && clearType == currentDtcType) {
                    // The model's items are nulled as well, so the model passed to
                    // onUpdateDataModel below holds no codes.
                    model.setDtcItems(null);
                    if (getViewType() != null) {
                        getViewType().showDtcInfo(clearType, new ArrayList<>());
                    }
                }
                if (getViewType() != null) {
                    getViewType().onUpdateDataModel(model);
                }
            });
        }
    }
}
