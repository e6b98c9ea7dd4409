/*
 * Drives a CAN monitor screen. Channel open and close, pausing and tab changes go straight to the
 * bus controller. DBC file selection goes through the DBC controller and leaves behind
 * dbcAssistantBuilder, which parseDbcData reads later. DBC decoding therefore yields empty lists
 * until a selection has succeeded with data. Raw monitor strings are parsed into frame entities
 * and decoded signals, and both accumulate across calls in the loop lists. Consumer exceptions are
 * printed instead of propagated, and upstream errors reach the consumer as empty lists or a failed
 * data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.CanBusDataParseTools;
import com.zendador.cloud.platform.strategy.core.business.tools.DbcAssistant;
import com.zendador.cloud.platform.strategy.core.business.tools.SortingTools;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultCanDataModelImpl extends DefaultModel<CanBusDataModel> implements IDefaultCanDataFunction.Model {

    @ControllerInject(name = "canBusController")
    protected RmiCanBusController controller;
    @ControllerInject(name = "dbcFileController")
    protected RmiCanDbcFileController canDbcFileController;
    @ControllerInject(name = "canFilterController")
    protected RmiCanFilterController canFilterController;

    /**
     * Frames merged across parseCanData calls. It is only updated while the data model is looped
     * and is never cleared here.
     */
    private List<CanMonitorInfoEntity> loopCanMonitorInfos = new ArrayList<>();
    /**
     * Decoded signals merged across parseDbcData calls. parseDbcData rebuilds it from the current
     * batch alone while a filter is active.
     */
    private List<CanDbcDataInfoEntity> loopCanDbcInfos = new ArrayList<>();

    /**
     * Null until a successful DBC selection that returns data, and set back to null when a
     * selection succeeds with no data or fails in the map.
     */
    private DbcAssistant.Builder dbcAssistantBuilder;

    public DefaultCanDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return controller;
    }

    @Override
    public CanBusDataModel initDataModel() {
        // Returns the base's own data model instance, so any later change to it shows through this
        // result.
        return super.getDataModel();
    }

    @Override
    public void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud, ExecuteConsumer<CanBusDataModel> subscriber) {
        controller.openCanChannel(channel, baud).execute(subscriber);
    }
    @Override
    public void closeCanChannel(ExecuteConsumer<CanBusDataModel> subscriber) {
        controller.closeCanChannel().execute(subscriber);
    }

    @Override
    public void getCanMonitorResult(ExecuteConsumer<List<String>> subscriber) {
        // The consumer is wrapped so its exceptions are printed and do not reach the stream. On an
        // upstream error the screen receives an empty list, which clears it.
        controller.getCanMonitorResult().execute(new DisposableObserver<List<String>>() {

            @Override
            public void onNext(List<String> monitorInfos) {
                try {
                    subscriber.accept(monitorInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    subscriber.accept(new ArrayList<>());
                } catch (Exception exception) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> subscriber) {
        controller.pauseDisplaying(pause)
                .execute(subscriber);
    }

    @Override
    public void selectDbcFile(String path, ExecuteConsumer<CanBusDataModel> subscriber) {
        // Only the last path segment is passed on; for example "/sdcard/can/engine.dbc" gives
        // "engine.dbc".
        String fileName = new File(path).getName();
        canDbcFileController.selectDbcFile(path, fileName)
                .transform(upstream -> upstream.map(canBusDataModel -> {
                    if (canBusDataModel.isSuccessful() && !Check.isEmpty(canBusDataModel.getDbcInfos())) {
                        dbcAssistantBuilder = DbcAssistant.Builder.create(canBusDataModel.getDbcInfos());
                    } else {
                        dbcAssistantBuilder = null;
                    }
                    return canBusDataModel;
                }))
                .execute(new DisposableObserver<CanBusDataModel>() {
                    @Override
                    public void onNext(CanBusDataModel canBusDataModel) {
                        try {
                            subscriber.accept(canBusDataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the shared data model is marked unsuccessful and has no
                        // selected file name. That same instance is then sent to the consumer, so
                        // the screen shows the failure.
                        e.printStackTrace();
                        getDataModel().setSelectedDbcFileName(null);
                        getDataModel().setSuccessful(false);
                        try {
                            subscriber.accept(getDataModel());
                        } catch (Exception exception) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void parseCanData(List<String> sources, ExecuteConsumer<List<CanMonitorInfoEntity>> subscriber) {
        MutableObservable.<List<CanMonitorInfoEntity>>create(emitter -> {
            // Each call parses only the strings given to it; sorting by index comes before any
            // merge with earlier frames.
            List<CanMonitorInfoEntity> currentInfos = CanBusDataParseTools.parseCanMonitorData(sources);
            SortingTools.sortCanMonitorDataByIndex(currentInfos);
            // When looped, this batch is merged into the accumulated list and the whole
            // accumulated list is emitted. Otherwise only this batch is emitted and the
            // accumulated list stays as it was.
            if (getDataModel().isLooped()) {
                loopCanMonitorInfos = CanBusDataParseTools.filterCanMonitorData(loopCanMonitorInfos, currentInfos, true);
                emitter.onNext(loopCanMonitorInfos);
            } else {
                emitter.onNext(currentInfos);
            }
        }).execute(new DisposableObserver<List<CanMonitorInfoEntity>>() {

            @Override
            public void onNext(List<CanMonitorInfoEntity> monitorInfos) {
                try {
                    subscriber.accept(monitorInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    subscriber.accept(new ArrayList<>());
                } catch (Exception exception) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void parseDbcData(List<String> sources, ExecuteConsumer<List<CanDbcDataInfoEntity>> subscriber) {

        MutableObservable.<List<CanDbcDataInfoEntity>>create(emitter -> {
            // With no DBC loaded there is nothing to decode against, so an empty list is emitted
            // and parsing is skipped.
            if (dbcAssistantBuilder == null) {
                emitter.onNext(new ArrayList<>());
                return;
            }
            List<CanMonitorInfoEntity> monitorInfos = CanBusDataParseTools.parseCanMonitorData(sources);
            List<CanDbcDataInfoEntity> currentDbcInfos = CanBusDataParseTools.parseDbcAnalysisData(dbcAssistantBuilder, monitorInfos);
            // with an active filter the accumulated list is rebuilt from the current frames only
            if (canFilterController.getDataModel().execute().isActive()) {
                // Clearing first means the merge starts from an empty list, so the emitted result
                // holds only signals decoded from this batch.
                loopCanDbcInfos.clear();
                loopCanDbcInfos = CanBusDataParseTools.filterCanDbcData(loopCanDbcInfos, currentDbcInfos, true);
            } else {
                loopCanDbcInfos = CanBusDataParseTools.filterCanDbcData(loopCanDbcInfos, currentDbcInfos, true);
            }

            // The shared list instance itself is emitted, and the next call replaces or rebuilds
            // it.
            emitter.onNext(loopCanDbcInfos);
        }).execute(new DisposableObserver<List<CanDbcDataInfoEntity>>() {

            @Override
            public void onNext(List<CanDbcDataInfoEntity> dbcInfos) {
                try {
                    subscriber.accept(dbcInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // As with monitor parsing, a decode error reaches the screen as an empty list.
                    subscriber.accept(new ArrayList<>());
                } catch (Exception exception) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void changeTab(int position) {
        // Each emitted data model has its result cleared, and the caller gets no callback for the
        // tab change.
        controller.changeTab(position)
                .execute(DataModel::clearResult);
    }
}
