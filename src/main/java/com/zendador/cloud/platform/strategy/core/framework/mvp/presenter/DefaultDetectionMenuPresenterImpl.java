/*
 * Drives a detection menu by turning each user action into a task and passing the task's result to
 * the view. Every public action method starts a task, and each task is registered in onCreateTask
 * under the ordinal of a TaskEnums constant. A task's Observable wraps one model call and emits
 * each DetectionMenuDataModel that the model hands back; the paired lambda then applies that
 * result to the view. Menu clicks pass through shared state: the clicked item is stored in the
 * model's data model before the task starts, and the task reads it back from there.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDetectionModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public class DefaultDetectionMenuPresenterImpl
        extends DefaultPresenter<IDefaultDetectionMenuFunction.View,
        IDefaultDetectionMenuFunction.Model,
        DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.Presenter {

    /**
     * Each constant's ordinal is the integer id under which a task is both registered and started,
     * so registration and start must use the same constant.
     */
    public enum TaskEnums {
        CONFIG, FORWARD_MENU, FORWARD_ONE_KEY, SHOW_MENU_LIST, MENU_CLICK, DISCONNECT
    }

    @Override
    protected IDefaultDetectionMenuFunction.Model onCreateModel(Context context) {
        return new DefaultDetectionModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // Observable.create with e::onNext emits one item for every time the model invokes its
        // callback.
        restartableFirst(TaskEnums.CONFIG.ordinal(),
                observerUpdaterSource -> Observable.<DetectionMenuDataModel>create(e -> $model().config(e::onNext)),
                (view, model) -> {
                    // A null successful flag only hides the progress indicator, a false flag
                    // reports the model's message as a check box failure, and only success reaches
                    // onConfig and onUpdateDataModel.
                    if(model.getSuccessful() == null){
                        getUiHelper().dismissProgress();
                    }else if(!model.isSuccessful()){
                        view.onCheckBoxFailure(model.getMessage());
                    } else {
                        view.onConfig();
                        view.onUpdateDataModel(model);
                    }
                });

        restartableFirst(TaskEnums.FORWARD_ONE_KEY.ordinal(),
                observerUpdaterSource -> Observable.<DetectionMenuDataModel>create(e -> $model().forwardOneKey(e::onNext)),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.onForwardOneKey();
                });

        restartableFirst(TaskEnums.SHOW_MENU_LIST.ordinal(),
                observerUpdaterSource -> Observable.<DetectionMenuDataModel>create(e -> $model().onShowMenuList(e::onNext)),
                (view, model) -> {
                    // This task does not pass the model to the view; the view is told to show the
                    // list, and then the result held in the model is cleared.
                    view.onShowMenuList();
                    model.clearResult();
                });

        // The clicked item is read from the data model when the Observable runs, so onMenuClick
        // must store it before calling start.
        restartableFirst(TaskEnums.MENU_CLICK.ordinal(),
                observerUpdaterSource -> Observable.<DetectionMenuDataModel>create(e ->
                        $model().onMenuClick($model().getDataModel().getClickMenuInfo(), e::onNext)
                ),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.onMenuClick(model.getClickMenuInfo());
                });

        restartableFirst(TaskEnums.DISCONNECT.ordinal(),
                observerUpdaterSource -> Observable.<DetectionMenuDataModel>create(e ->
                        $model().disconnect(e::onNext)
                ),
                (view, model) -> {
                    view.onUpdateDataModel(model);
                    view.onDisconnect();
                });

    }

    @Override
    public void config() {
        start(TaskEnums.CONFIG.ordinal());
    }

    @Override
    public void onShowMenuList() {
        start(TaskEnums.SHOW_MENU_LIST.ordinal());
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        // The item is stored here for the MENU_CLICK task to read; setting it after start would
        // let the task pick up a stale or null item.
        $model().getDataModel().setClickMenuInfo(menuInfo);
        start(TaskEnums.MENU_CLICK.ordinal());
    }

    /**
     * The annotation tags this action with a named behavior event id; the call itself only starts
     * the FORWARD_ONE_KEY task.
     */
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardOneKey")
    @Override
    public void forwardOneKey() {
        start(TaskEnums.FORWARD_ONE_KEY.ordinal());
    }

    @Override
    public void disconnect() {
        start(TaskEnums.DISCONNECT.ordinal());
    }
}
