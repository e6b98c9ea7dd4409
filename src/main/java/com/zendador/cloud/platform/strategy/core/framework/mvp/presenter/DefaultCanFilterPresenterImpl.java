/*
 * Manages the list of CAN ID filters. Each public call starts one task registered in onCreateTask
 * under a TaskEnums ordinal. LIST turns the model's stored filter records into
 * CanFilterSettingsInfoEntity rows, marking a row active when its canId is among the IDs currently
 * set, and shows them on the view. SAVE, DELETE and SET_ACTIVE each pass their result to the view
 * and then call list() again, so the shown rows reflect the change. A successful SET_ACTIVE also
 * posts a bus event to clear the displayed data.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanFilterModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanFilterBehaviorHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DefaultCanFilterPresenterImpl
        extends DefaultPresenter<IDefaultCanFilterFunction.View, IDefaultCanFilterFunction.Model, CanFilterDataModel>
        implements IDefaultCanFilterFunction.Presenter {

    public enum TaskEnums {
        LIST,
        SAVE,
        DELETE,
        SET_ACTIVE
    }

    @Override
    protected IDefaultCanFilterFunction.Model onCreateModel(Context context) {
        return new DefaultCanFilterModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        /**
         * 查询CAN过滤信息
         */
        restartableFirst(TaskEnums.LIST.ordinal(),
                os -> Observable.create(emitter -> $model().list(model -> {

                            //查询到的所有符合条件的记录
                            List<CanFilterSettingsInfoEntity> entities = new ArrayList<>();

                            // When the model has no info list, an empty list is still emitted, so
                            // the view shows no rows instead of getting nothing.
                            if (model.getInfos() != null) {
                                //转换至统一的实体类对象
                                for (CanFilterInfoEntity rawEntity : model.getInfos()) {
                                    CanFilterSettingsInfoEntity entity = new CanFilterSettingsInfoEntity();
                                    // The entity id comes from the canId string's hashCode, so two
                                    // records with the same canId get the same id.
                                    entity.setEntityId(rawEntity.canId.hashCode());
                                    entity.setCanId(rawEntity.canId);
                                    entity.setRemark(rawEntity.remark);
                                    //默认非激活状态
                                    entity.setActive(false);

                                    //若当前过滤项的canId与目前已设置的存在一条相同,则设定激活状态
                                    if (!Check.isEmpty(model.getCanFilterIds())
                                            && model.getCanFilterIds().contains(entity.getCanId())) {
                                        // For example, if the filter IDs hold "1A0" and "2B0", a
                                        // row with canId "2B0" is marked active and one with "3C0"
                                        // stays inactive. When Check.isEmpty reports the ID list
                                        // empty, every row stays inactive.
                                        entity.setActive(true);
                                    }

                                    entities.add(entity);
                                }
                            }

                            // The whole converted list is emitted once per model callback and
                            // handed to onShowCanFilters.
                            emitter.onNext(entities);
                        })
                ),
                IDefaultCanFilterFunction.View::onShowCanFilters
        );

        /**
         * 保存CAN过滤信息
         */
        restartableFirst(TaskEnums.SAVE.ordinal(),
                os -> Observable.create(emitter -> $model().saveOrUpdate((CanFilterSettingsInfoEntity)os[0], emitter::onNext)),
                (view, model) -> {
                    view.onUpdateDataModel(model);

                    // Re-running LIST after the save reloads the rows, including their active
                    // flags.
                    list();
                }
        );

        /**
         * 删除过滤信息
         */
        restartableFirst(TaskEnums.DELETE.ordinal(),
                os -> Observable.create(emitter -> $model().delete((List<CanFilterSettingsInfoEntity>) os[0], emitter::onNext)),
                (view, model) -> {
                    view.onUpdateDataModel(model);

                    // As after a save, the view gets the result and the list is reloaded for any
                    // outcome of the delete.
                    list();
                }
        );

        /**
         * 设置激活状态
         */
        restartableFirst(TaskEnums.SET_ACTIVE.ordinal(),
                os -> Observable.create(emitter ->
                        $model().setActive(
                                (String) os[0],
                                (boolean) os[1],
                                (boolean) os[2],
                                emitter::onNext
                        )
                ),
                (view, model) -> {
                    // Display data is cleared only on success and before the view update, while
                    // the list is reloaded either way.
                    if (model.isSuccessful()) {
                        //清空显示数据
                        CanBusEvent.dataClear().post();
                    }

                    view.onUpdateDataModel(model);

                    list();
                }
        );
    }

    @Override
    public void list() {
        start(TaskEnums.LIST.ordinal());
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.insertFilter")
    @Override
    public void save(CanFilterSettingsInfoEntity entity) {
        // The entity reaches the task as os[0] and is handed to saveOrUpdate with its cast back.
        start(TaskEnums.SAVE.ordinal(), entity);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.deleteFilter")
    @Override
    public void delete(List<CanFilterSettingsInfoEntity> entities) {
        // The list reaches the task as os[0] and is cast back to a list of
        // CanFilterSettingsInfoEntity there.
        start(TaskEnums.DELETE.ordinal(), entities);
    }

    @Override
    public void setActive(String canId, boolean isActive, boolean receiveAll) {
        //激活设置
        if (isActive) {
            UmengBehaviorCollector.create(getContext()).setBehavior(new ICanFilterBehaviorHandler.StartSetFilter()).exec();
        }
        else {
            UmengBehaviorCollector.create(getContext()).setBehavior(new ICanFilterBehaviorHandler.StopSetFilter()).exec();
        }

        // The argument order must match the task, which reads canId, isActive and receiveAll from
        // os[0], os[1] and os[2] and unboxes the two flags.
        start(TaskEnums.SET_ACTIVE.ordinal(), canId, isActive, receiveAll);
    }

}
