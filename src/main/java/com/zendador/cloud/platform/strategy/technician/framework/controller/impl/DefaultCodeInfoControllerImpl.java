/*
 * Reads, writes, imports and exports code information entries for the connected box, and reports
 * each outcome through the controller's CodeInfoDataModel. Read and write start a call on the
 * box's code info action and fill the model from the JSON reply inside a result consumer. Each
 * then passes the observable through two transform steps: one wraps the model in a handler method
 * and sends it as a remote message, and the other hands the model to a shared delegate. Import
 * only marks the model successful. Export writes the given entries to a file chosen from the
 * stored ECU target and reports the file's path.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.CodeInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCodeInfoControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(CodeInfoDataModel.class)
@Controller(name = "codeInfoController")
@RequiresRoleModule(power = PowerType.QrIQa)
public class DefaultCodeInfoControllerImpl
        extends AbstractDetectionController<CodeInfoDataModel>
        implements RmiCodeInfoController {

    /**
     * Built once per controller with this instance and shared by readCodeInfo and writeCodeInfo,
     * which give it the controller's current model in their support transform steps.
     */
    DefaultCodeInfoControllerDelegate delegate = new DefaultCodeInfoControllerDelegate(this);

    @Override
    public DataModelObservable<CodeInfoDataModel> readCodeInfo() {
        // The source lambda runs the box's readCodeInfo action and hands the reply to a
        // DefaultCarBoxResultConsumer bound to the emitter; the model fields below are written
        // inside that consumer's callbacks.
        return DataModelObservable.<CodeInfoDataModel>put(
                emitter -> $carbox()
                        .getCodeInfoAction()
                        .readCodeInfo()
                        .execute(new DefaultCarBoxResultConsumer<CodeInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(CodeInfoJsonResult result) {
                                // The base consumer's success handling runs first; the model
                                // fields are written only after it returns.
                                super.onSuccessful(result);
                                List<CodeInfoEntity> codeInfoEntities = new ArrayList<>();
                                // A reply with null infos leaves the list empty, so the model's
                                // infos are replaced with an empty list rather than kept from an
                                // earlier read.
                                if (result.infos != null) {
                                    for (int i = 0; i < result.infos.size(); i++) {
                                        CodeInfoEntity info = result.infos.get(i);
                                        // Entries without a positive sid get their 1-based
                                        // position: an entry at index 2 with sid 0 becomes sid 3,
                                        // while an entry with sid 7 keeps 7.
                                        if (info.sid <= 0) {
                                            info.sid = i + 1;
                                        }
                                        // The cylinder label is overwritten whatever the box sent,
                                        // with the unit string followed by the 1-based position,
                                        // so the first entry gets the unit text plus 1.
                                        info.cylinder = getContext()
                                                .getResources()
                                                .getString(
                                                        com.zendador.cloud.platform.strategy.core.R.string.qr_qia_info_unit) + (i + 1);
                                        codeInfoEntities.add(info);
                                    }
                                }

                                $model().setInfos(codeInfoEntities);
                                // Parameter infos are copied from the reply unchanged, including
                                // null when the reply has none.
                                $model().setParameterInfos(result.parameterInfos);
                                // Only a non-empty reply message is stored and marked as an Alert;
                                // otherwise the message and message type are not touched here.
                                if (!Check.isEmpty(result.message)) {
                                    $model().setMessage(result.message);
                                    $model().setMessageType(DataModel.MessageType.Alert);
                                }
                            }

                            @Override
                            public void onFailure(CodeInfoJsonResult result) {
                                // Failures are left entirely to the base consumer; no model field
                                // is changed here.
                                super.onFailure(result);
                            }
                        })
        )

                .transform(new RemoteConversationFunc<CodeInfoDataModel>() {
                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        // Wraps the model passed to this step in a ReadMethod, builds a remote
                        // message that expects a response, and sends it through the remote
                        // conversation obtained from ConversationFactory.
                        RemoteMessage remoteMessage = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new CodeInfoControllerHandler.Methods.ReadMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                })

                .transform(new SupportDataModelFunc<CodeInfoDataModel>() {
                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        // The delegate receives the controller's own model from $model(), not the
                        // step's model argument.
                        delegate.readCodeInfo($model());
                    }
                })
                ;
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> writeCodeInfo(final List<CodeInfoEntity> codeInfoEntities) {
        // Write follows the same shape as read: a box call whose reply fills the model, then the
        // same remote and delegate transform steps, with WriteMethod in place of ReadMethod.
        return DataModelObservable.<CodeInfoDataModel>put(
                        emitter -> {
                            // The request reuses CodeInfoJsonResult as its payload, with enOK set
                            // to true and infos pointing at the caller's list, so entries go out
                            // as given, without the sid and label numbering that read applies.
                            CodeInfoJsonResult result = new CodeInfoJsonResult();
                            result.enOK = true;
                            result.infos = codeInfoEntities;
                            $carbox().getCodeInfoAction().writeCodeInfo(result).execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(WriteInfoJsonResult result) {
                                    super.onSuccessful(result);
                                    // Success follows the reply's enOK flag: with enOK true the
                                    // reply message is stored, otherwise the reply's error text,
                                    // and in both cases the type is Alert.
                                    $model().setSuccessful(result.enOK);
                                    if (result.enOK) {
                                        $model().setMessage(result.message);
                                    } else {
                                        $model().setMessage(result.error);
                                    }
                                    $model().setMessageType(DataModel.MessageType.Alert);
                                }

                                @Override
                                public void onFailure(WriteInfoJsonResult result) {
                                    // As in read, failure handling is left to the base consumer.
                                    super.onFailure(result);
                                }
                            });
                        }
        )

                .transform(new RemoteConversationFunc<CodeInfoDataModel>() {
                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        // Same send as in read, but the handler method is a WriteMethod built from
                        // this step's model.
                        RemoteMessage remoteMessage = ConversationFactory
                                .RemoteMessageGenerator
                                .create(new CodeInfoControllerHandler.Methods.WriteMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory
                                .ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                })

                .transform(new SupportDataModelFunc<CodeInfoDataModel>() {
                    @Override
                    protected void accept(CodeInfoDataModel model) {
                        delegate.writeCodeInfo($model());
                    }
                })
                ;
    }


    @Override
    public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> codeInfoEntities) {
        // Import does not call the box: it marks the model successful with the Alert type and
        // emits it at once, keeping whatever message the model already holds.
        return DataModelObservable.put(
                        emitter -> {
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Alert);
                            emitter.onNext($model());
                        }
                )
                ;
    }

    @Override
    public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> codeInfoEntities) {
        return DataModelObservable.put(
                emitter -> {
                    // The export target comes from the stored DiagnoseEcuInfoCompat preference;
                    // its ECU style string is parsed into an EcuStyle and passed, with the ECU
                    // model, to the export tool.
                    DiagnoseEcuInfoCompat diagnoseInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                    EcuStyle ecuStyle = EcuStyle.parseStyle(diagnoseInfo.getEcuStyle());
                    File file = ImportExportTools.getInstance().exportCodeInfo(ecuStyle, diagnoseInfo.getEcuModel(), codeInfoEntities);
                    // Success needs an actual regular file on disk: a null return, a missing path
                    // or a directory all count as failure.
                    if (file != null && file.exists() && file.isFile()) {
                        $model().setSuccessful(true);
                        // The success message is the localized text, a CRLF line break, then the
                        // file's absolute path.
                        $model().setMessage(getContext().getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_info_export_success) + "\r\n" + file.getAbsolutePath());
                    } else {
                        $model().setMessage(getContext().getString(com.zendador.cloud.platform.strategy.core.R.string.dialog_message_info_export_failure));
                        $model().setSuccessful(false);
                    }
                    $model().setMessageType(DataModel.MessageType.Alert);
                    // The model is emitted in both branches, with the Alert type set just above.
                    emitter.onNext($model());
                }
        );
    }

}
