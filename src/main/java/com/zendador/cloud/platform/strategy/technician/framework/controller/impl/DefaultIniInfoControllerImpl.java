/*
 * Controller that reads, writes and exports INI settings on the car box and mirrors the results to
 * a remote peer. readIniInfo and writeIniInfo each run three stages. First, subscribe runs the
 * car-box action and fills the IniInfoDataModel. Next, RemoteConversationFunc sends a message that
 * wraps that model over the remote conversation. Last, SupportDataModelFunc hands the model to a
 * DefaultIniInfoControllerDelegate. writeIniInfo sends only the entries whose value differs from
 * the model's default for their sid. exportIniInfo writes nothing itself and only reports whether
 * the given file is there.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultIniInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(IniInfoDataModel.class)
@RequiresRoleModule(power = PowerType.Ini)
@Controller(name = "iniInfoController")
public class DefaultIniInfoControllerImpl extends AbstractDetectionController<IniInfoDataModel> implements RmiIniInfoController {

    /**
     * Created in the constructor around this controller. It is called only in the last stage of
     * the read and write chains.
     */
    DefaultIniInfoControllerDelegate delegate;

    public DefaultIniInfoControllerImpl() {
        delegate = new DefaultIniInfoControllerDelegate(this);
    }

    @Override
    public DataModelObservable<IniInfoDataModel> readIniInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<IniInfoDataModel> emitter) throws Exception {
                // The consumer gets the emitter, and both overrides call super first so the
                // consumer's own result handling still runs.
                $carbox().getIniInfoAction().readIniInfo().execute(new DefaultCarBoxResultConsumer<IniInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(IniInfoJsonResult result) {
                        super.onSuccessful(result);
                        // Device entries go into the model before traversalValue runs over them.
                        $model().setInfos(result.infos);
                        $model().traversalValue();
                    }

                    @Override
                    public void onFailure(IniInfoJsonResult result) {
                        super.onFailure(result);
                    }
                });
            }
        }).transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {

                // Wraps the filled model in a ReadIniInfoMethod message that expects a response,
                // then sends it over the remote conversation.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .<ConversationFactory.RemoteMessageGenerator>create(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                // The delegate receives $model(), the controller's model, after the remote stage.
                delegate.acceptReadIniInfo($model());
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> writeIniInfo(final List<IniInfoEntity> infos) {
        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<IniInfoDataModel> emitter) throws Exception {
                // Each changed entry is copied with only its sid and value. For example, of two
                // entries where one still equals its default, only one is written. info.value must
                // be non-null, since equals is called on it.
                List<IniInfoEntity> writeInfos = new ArrayList<>();
                for ( IniInfoEntity info : infos ) {
                    String defaultValue = $model().getDefaultValueBySid(info.sid);
                    if (info.value.equals(defaultValue) == false){
                        IniInfoEntity writeInfo = new IniInfoEntity();
                        writeInfo.sid = info.sid;
                        writeInfo.value = info.value;
                        writeInfos.add(writeInfo);
                    }
                }
                // writeInfos is always a new list, so the size check alone decides. Empty input,
                // or every value equal to its default, goes to the else branch without touching
                // the car box.
                if (writeInfos != null && writeInfos.size() > 0){
                    // The write payload reuses IniInfoJsonResult, marked enOK and carrying only
                    // the changed entries.
                    IniInfoJsonResult action = new IniInfoJsonResult();
                    action.enOK = true;
                    action.infos = writeInfos;
                    $carbox().getIniInfoAction().writeIniInfo(action).execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                        @Override
                        public void onSuccessful(WriteInfoJsonResult result) {
                            super.onSuccessful(result);
                            // Success follows the device's enOK. When it is true, the device
                            // message is shown and traversalValue runs again; when false, the
                            // device error text is shown instead.
                            $model().setSuccessful(result.enOK);
                            if(result.enOK){
                                $model().setMessage(result.message);
                                $model().traversalValue();
                            } else {
                                $model().setMessage(result.error);
                            }
                            $model().setMessageType(DataModel.MessageType.Alert);
                        }

                        @Override
                        public void onFailure(WriteInfoJsonResult result) {
                            super.onFailure(result);
                        }
                    });
                } else {
                    // Nothing to write, so the model reports failure with a localized empty-write
                    // Alert and is emitted here, because no car-box consumer exists on this path.
                    $model().setSuccessful(false);
                    $model().setMessage(getContext().getResources().getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_write_info_empty));
                    $model().setMessageType(DataModel.MessageType.Alert);
                    emitter.onNext($model());
                }
            }
        }).transform(new RemoteConversationFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {

                // Same remote mirroring as in readIniInfo, using WriteIniInfoMethod.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .<ConversationFactory.RemoteMessageGenerator>create(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(dataModel))
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }

        }).transform(new SupportDataModelFunc<IniInfoDataModel>() {
            @Override
            protected void accept(IniInfoDataModel dataModel) {
                delegate.acceptWriteIniInfo($model());
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> exportIniInfo(final File file) {
        return DataModelObservable.put(new ObservableOnSubscribe<IniInfoDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<IniInfoDataModel> emitter) throws Exception {

                // Only an existing regular file counts as success; a null file, a missing path or
                // a directory counts as failure.
                if (file != null && file.exists() && file.isFile()){
                    $model().setSuccessful(true);
                    // A message already in the model is kept. The success text with the absolute
                    // path on a new line is used only when the message is empty.
                    if (Check.isEmpty($model().getMessage())){
                        $model().setMessage(getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.dialog_message_info_export_success)+"\r\n"+file.getAbsolutePath());
                    }
                } else {
                    $model().setSuccessful(false);
                    if (Check.isEmpty($model().getMessage())){
                        $model().setMessage(getContext().getString(com.zendador.cloud.platform.strategy.technician.R.string.dialog_message_info_export_failure));
                    }
                }

                // Both branches end as an Alert emitted to the caller.
                $model().setMessageType(DataModel.MessageType.Alert);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<IniInfoDataModel> importIniInfo(List<IniInfoEntity> infos) {
        return null;
    }
}
