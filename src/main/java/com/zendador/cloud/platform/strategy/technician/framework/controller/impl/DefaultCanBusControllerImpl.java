/*
 * Drives a CAN bus channel on the car box and keeps its state in the controller's CanBusDataModel.
 * Three flags are shared across the methods. openCanChannel clears paused and sets opened and
 * hasOnceOpened on success. closeCanChannel sets paused and clears opened. prepareReturn and
 * getCanMonitorResult read these flags to choose their behaviour. Results of opening and closing
 * are sent as remote messages and then given to mDelegate. Monitor lines are optionally joined
 * into a Recording message and always passed to mDelegate.acceptRecording.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "canBusController")
@RequiresDataModel(CanBusDataModel.class)
@RequiresRoleModule(power = PowerType.Can)
public class DefaultCanBusControllerImpl extends AbstractDetectionController<CanBusDataModel> implements RmiCanBusController {


    /**
     * The delegate is bound to this controller. getDelegate returns it, and the transforms here
     * feed it open, close and recording results.
     */
    protected DefaultCanBusControllerDelegate mDelegate = new DefaultCanBusControllerDelegate(this);

    @Override
    public DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud) {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            // Paused is cleared, and the index and baud are recorded, before the car box call.
            // They stay in the model even if opening fails.
            $model().setPaused(Boolean.FALSE);
            $model().setCanIndex(channel.getChannelId());
            $model().setBaud(baud.getBaud());
            $carbox().getCanBusAction().openCanBus(channel, baud).execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    super.onSuccessful(result);
                    $model().setOpened(Boolean.TRUE);
                    // hasOnceOpened is only ever set to true in this class. It tells prepareReturn
                    // that an ECU reconnect is needed once the channel is closed.
                    $model().setHasOnceOpened(Boolean.TRUE);
                }

                @Override
                public void onFailure(JsonResult result) {
                    super.onFailure(result);
                    // A failed open clears opened but leaves hasOnceOpened as set by any earlier
                    // successful open.
                    $model().setOpened(Boolean.FALSE);
                }
            });
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                // A fresh model is relayed rather than the controller's own, carrying the result
                // plus the index and baud the remote side needs.
                CanBusDataModel dataModel = new CanBusDataModel();
                dataModel.setResult(model);
                dataModel.setCanIndex(model.getCanIndex());
                dataModel.setBaud(model.getBaud());

                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.OpenCanChannelMethod(dataModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptStartCanChannel(model);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> closeCanChannel() {
        return DataModelObservable.<CanBusDataModel>put(emitter -> {
            // Paused is set before the close request, so polling in getCanMonitorResult stops even
            // if closing fails.
            $model().setPaused(Boolean.TRUE);
            $carbox().getCanBusAction().closeCanBus().execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                @Override
                public void onSuccessful(JsonResult result) {
                    super.onSuccessful(result);
                    $model().setOpened(Boolean.FALSE);
                }

                @Override
                public void onFailure(JsonResult result) {
                    super.onFailure(result);
                    // Opened is cleared on failure as well, so a later prepareReturn does not keep
                    // asking the user to close the channel.
                    $model().setOpened(Boolean.FALSE);
                }
            });
        }).transform(new RemoteConversationFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                // Unlike the open message, only the result is copied here, with no index or baud.
                CanBusDataModel dataModel = new CanBusDataModel();
                dataModel.setResult(model);
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CanBusControllerHandler.Methods.CloseCanChannelMethod(dataModel))
                        .withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<CanBusDataModel>() {
            @Override
            protected void accept(CanBusDataModel model) {
                mDelegate.acceptCloseCanChannel(model);
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> prepareReturn() {
        return DataModelObservable.put(emitter -> {
            // Three cases are handled. While open, an Alert marked unsuccessful is emitted. After
            // an open and a close, the ECU is reconnected before success is emitted. If the
            // channel was never opened, success is emitted at once. For example, open then close
            // leaves opened false and hasOnceOpened true, which takes the reconnect branch.
            if ($model().isOpened()) {
                $model().setMessage(getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.detection_can_data_tips_without_close_can_channel));
                $model().setSuccessful(Boolean.FALSE);
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
            } else if ($model().hasOnceOpened()) {
                // The reconnect result is not inspected. The model is reported successful once the
                // callback fires.
                $carbox().getEcuAction().reconnectEcu().execute(result -> {
                    $model().setSuccessful(Boolean.TRUE);
                    $model().setMessageType(DataModel.MessageType.Null);
                    emitter.onNext($model());
                });
            } else {
                $model().setSuccessful(Boolean.TRUE);
                $model().setMessageType(DataModel.MessageType.Null);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public MutableObservable<List<String>> getCanMonitorResult() {
        return MutableObservable.<List<String>>create(emitter -> {
            // While paused the subscription returns without emitting, so that poll produces no
            // list at all.
            if ($model().isPaused()) {
                return;
            }
            $carbox().getCanBusAction().obtainCanBusMonitorResult().execute(result -> {
                // A null result or null infos becomes an empty list, so downstream steps always
                // receive a non-null list.
                if (result != null && result.infos!=null) {
                    emitter.onNext(result.infos);
                } else {
                    emitter.onNext(new ArrayList());
                }
            });
        }).transform(observable -> {
            return observable.map(list -> {
                // The recording is relayed only in remote mode cache. Lines are joined with
                // newlines, so ["a","b","c"] becomes "a\nb\nc".
                if (RemoteAgency.getInstance().isRemoteModeCache()) {
                    String recoding = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            recoding = list.get(i);
                        } else {
                            recoding = recoding + "\n" + list.get(i);
                        }
                    }
                    // An empty list, or a single empty line, gives an empty string, and then no
                    // message is sent.
                    if (!TextUtils.isEmpty(recoding)) {
                        CanBusMsg.Recording recordingMsg = new CanBusMsg.Recording();
                        recordingMsg.data = recoding;
                        recordingMsg.sentTimes = $model().getSendTimes();
                        // This message is built without withResponse(), unlike the open and close
                        // messages.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanBusControllerHandler.Methods.RecordingMethod(recordingMsg)).get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                }
                // The list is returned unchanged, so the remote relay does not alter what later
                // steps see.
                return list;
            });
        }).transform(new Function<Observable<List<String>>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> apply(Observable<List<String>> upstream) throws Exception {
                return upstream.map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(List<String> list) throws Exception {
                        // The delegate receives every emitted list, whether or not remote mode is
                        // on, after any remote send.
                        mDelegate.acceptRecording(list);
                        return list;
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> pauseDisplaying(final boolean value) {
        return DataModelObservable.put(emitter -> {
            $model().setSuccessful(Boolean.TRUE);
            // Only the flag changes. getCanMonitorResult checks it when it next subscribes, and
            // nothing is sent to the car box.
            $model().setPaused(value);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<CanBusDataModel> changeTab(Integer position) {
        return DataModelObservable.put(new ObservableOnSubscribe<CanBusDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {
                // The position is stored as given, with no range or null check.
                $model().setSelectedTab(position);
                $model().setSuccessful(Boolean.TRUE);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    public DataModelObservable<CanBusDataModel> getSelectedDbcFile() {
        return null;
    }
}
