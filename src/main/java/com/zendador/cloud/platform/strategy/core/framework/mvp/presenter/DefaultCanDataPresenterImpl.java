/*
 * Drives the CAN bus diagnosis screen. Public methods record a behaviour event where relevant,
 * then start one of four tasks registered in onCreateTask, keyed by the ordinal of a TaskEnums
 * constant. The one-shot tasks wrap a model callback in an Observable and pass the resulting data
 * model to the view. Opening a channel successfully also starts a repeating poll, and its raw
 * frames flow through parseCanData into bus events for the CAN or DBC display. Event-bus
 * subscriptions made in onRegisterEvent are dropped in onUnregisterEvent.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanDataModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import java.util.List;

public class DefaultCanDataPresenterImpl
        extends DefaultPresenter<IDefaultCanDataFunction.View, IDefaultCanDataFunction.Model, CanBusDataModel>
        implements IDefaultCanDataFunction.Presenter {

    /**
     * Each constant's ordinal is the task id given to restartableFirst or restartable and later to
     * start and stop, so the same constant must be used on both sides.
     */
    public enum TaskEnums {
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        SELECT_DBC_FILE,
        MONITOR_CAN_DATA
    }

    @Override
    protected IDefaultCanDataFunction.Model onCreateModel(Context context) {
        return new DefaultCanDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        /**
         * 打开CAN通道
         */
        restartableFirst(TaskEnums.OPEN_CAN_CHANNEL.ordinal(),
                os -> Observable.create(emitter ->
                                $model().openCanChannel(
                                        (CanBusType.Channel) os[0],
                                        (CanBusType.Baud) os[1],
                                        emitter::onNext)
                        ),
                (view, model) -> {
                    // Monitoring starts only after the model reports the channel as open, so a
                    // failed open leaves no poll running. The view still receives the status and
                    // the data model in both cases.
                    boolean opened = model.isOpened();
                    if (opened) {
                        startMonitorCanData();
                    }

                    view.onShowCanChannelStatus(opened);
                    view.onUpdateDataModel(model);
                }
        );

        /**
         * 关闭CAN通道
         */
        restartableFirst(TaskEnums.CLOSE_CAN_CHANNEL.ordinal(),
                os -> Observable.create(emitter -> $model().closeCanChannel(emitter::onNext)),
                (view, model) -> {
                    // The poll is stopped before the view is refreshed, whatever isOpened now
                    // reports, so closing always ends the frame poll started on open.
                    stopMonitorCanData();

                    view.onShowCanChannelStatus(model.isOpened());
                    view.onUpdateDataModel(model);
                }
        );

        /**
         * 选择dbc配置文件
         */
        restartableFirst(TaskEnums.SELECT_DBC_FILE.ordinal(),
                os -> Observable.create(emitter ->
                                $model().selectDbcFile(
                                        (String) os[0],
                                        emitter::onNext)
                        ),
                (view, model) -> view.onUpdateDataModel(model)
        );

        /**
         * 开始拉取报文数据
         */
        restartable(TaskEnums.MONITOR_CAN_DATA.ordinal(),
                os -> ObservableHelper.interval(Long.parseLong(String.valueOf(os[0])), Long.parseLong(String.valueOf(os[1])))
                        .subscribe(l -> {
                            // On each tick the model is asked for the latest monitor result, and
                            // the raw lines are routed to parseCanData. os[0] and os[1] are the
                            // two numbers given to start, turned into longs through String.valueOf
                            // so that boxed Integer values such as 100 and 500 parse without a
                            // cast.
                            $model().getCanMonitorResult(this::parseCanData);
                        })
        );
    }

    @Override
    protected void onRegisterEvent() {
        // Pause requests from the bus are forwarded to the model with an empty callback, so their
        // result never reaches the view. Looping only toggles the flag on the data model.
        CanBusEvent.pauseDisplay().register(this, (pause) -> $model().pauseDisplaying(pause, model -> { }));
        CanBusEvent.dataLooped().register(this, (isLooped) -> $dataModel().setLooped(isLooped));
    }

    @Override
    protected void onUnregisterEvent() {
        // Drops the bus subscriptions that were registered with this presenter as owner, including
        // both made in onRegisterEvent.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        UmengBehaviorCollector.create(getContext()).setBehavior(ICanBusBehaviorHandler.OpenCanChannel.create(channel, baud)).exec();

        // channel and baud arrive in the task as os[0] and os[1] and are cast back to their types
        // there, so the argument order here must match.
        start(TaskEnums.OPEN_CAN_CHANNEL.ordinal(), channel, baud);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
    @Override
    public void closeCanChannel() {
        //发送 停止发送 事件
        CanMessageEvent.stopSend().post(false);
        //发送 停止数据显示 事件
        CanBusEvent.pauseDisplay().post(true);
        //过滤功能关闭
        CanFilterEvent.disable().post(false);

        // The three events are posted before the close task starts, so sending, display and
        // filtering are switched off ahead of the channel closing.
        start(TaskEnums.CLOSE_CAN_CHANNEL.ordinal());
    }

    @Override
    public void selectDbcFile(String dbcFile) {
        UmengBehaviorCollector.create(getContext()).setBehavior(ICanBusBehaviorHandler.SelectDbcFile.create(dbcFile)).exec();

        start(TaskEnums.SELECT_DBC_FILE.ordinal(), dbcFile);
    }

    @Override
    public void startMonitorCanData() {
        //专家模式下禁止开启拉取数据
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) return;
        //每间隔500毫秒调用一次接口以保证CAN/DBC数据可以正常显示
        start(TaskEnums.MONITOR_CAN_DATA.ordinal(), 100, 500);
    }

    /**
     * The same Expert guard as in startMonitorCanData applies here, and in that mode no poll was
     * started.
     */
    @Override
    public void stopMonitorCanData() {
        //专家模式下禁止开启拉取数据
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert) return;

        stop(TaskEnums.MONITOR_CAN_DATA.ordinal());
    }

    /**
     * Raw lines are first parsed into monitor entities and broadcast for transmit handling,
     * whatever tab is selected. Then only the selected tab's parser runs, so if the tab is neither
     * INDEX_CAN nor INDEX_DBC, nothing is sent for display.
     */
    @Override
    public void parseCanData(List<String> rawData) {
        //整理后的CAN数据
        List<CanMonitorInfoEntity> canInfos = CanBusDataParseTools.parseCanMonitorData(rawData);
        //发送 处理CAN事件
        CanMessageEvent.handleTransmit().post(canInfos);

        //根据当前选中的标签页解析数据
        if($dataModel().getSelectedTab().equals(CanBusDataModel.INDEX_CAN)){
            //解析CAN数据
            $model().parseCanData(rawData,messages -> CanBusEvent.displayCan().post(messages));
        }else if ($dataModel().getSelectedTab().equals(CanBusDataModel.INDEX_DBC)){
            //解析DBC数据
            $model().parseDbcData(rawData,messages -> CanBusEvent.displayDbc().post(messages));
        }
    }

    @Override
    public void changeTab(int index) {
        // Only the model is told here. parseCanData reads the selected tab from $dataModel() each
        // time it runs.
        $model().changeTab(index);
    }

}
