/*
 * Runs an annual-survey check over a list of ECUs and fills one report model with the results.
 * check() first clears the model's result lists. It then walks either the assembly ECU list or the
 * vehicle ECU list, chosen by the saved client function mode. For each ECU it connects, reads
 * basic info, stores the DTC read types in the shared car box holder, reads type-A DTCs and the
 * ready-state items, and then disconnects. Progress events go to eventBus, which
 * subjectCheckStatus exposes and, in remote mode, also forwards as response messages. The
 * subscriber collects each ECU's result into the model and emits the model once, on completion or
 * on the first error; the transform then sends that model back as a CheckMethod response.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * 年检操作控制器
 *
 */
@RequiresDataModel(AnnualSurveyReportDataModel.class)
@Controller(name = "annualSurveyCheckController")
public class DefaultAnnualSurveyCheckControllerImpl extends AbstractDetectionController<AnnualSurveyReportDataModel> implements RmiAnnualSurveyCheckController {


    /**
     * Subscription of the current check run, set in onSubscribe. onNext uses it to ask for one
     * more item and onError uses it to cancel, and each new check() call overwrites it.
     */
    protected Subscription subscription;
    /**
     * Hot subject for progress events. Events pushed before anyone subscribes through
     * subjectCheckStatus are not replayed to later subscribers.
     */
    protected PublishSubject<IDefaultAnnualSurveyCheckFunction.CheckEvent> eventBus = PublishSubject.create();

    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
        return DataModelObservable
                .<AnnualSurveyReportDataModel>put(emitter -> {
                    // Results of an earlier run are dropped so the lists hold only this run's
                    // entries. The VIN is not cleared here, so a VIN left from an earlier run
                    // stays and onNext will not replace it.
                    $model().getItemCheckResultList().clear();
                    $model().getEcuList().clear();
                    $model().getDtcList().clear();
                    $model().getReadyStateItemList().clear();
                    (PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class) == ClientFunctionMode.Assembly
                            ? Flowable
                            .fromIterable($model().getAssemblyEcuList())
                            .flatMap(entity -> {
                                // Assembly mode passes each assembly ECU entity straight to
                                // connectSearchEcu. On a good result it builds a fresh item result
                                // whose ECU summary copies the entity's model, name, style and DTC
                                // style.
                                return $carbox()
                                        .getEcuAction()
                                        .connectSearchEcu(entity)
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .map(result -> {
                                            // A failed connect becomes an IOException carrying the
                                            // box's message. That ends the whole stream, so
                                            // doOnError disconnects, onError reports it, and no
                                            // further ECUs are checked.
                                            if (!result.enOK) {
                                                throw new IOException(result.message);
                                            }
                                            AnnualSurveyEcuItemCheckResult itemResult = new AnnualSurveyEcuItemCheckResult();
                                            itemResult.setCreateTime(System.currentTimeMillis());
                                            EcuSummary ecuSummary = new EcuSummary();
                                            ecuSummary.setModel(entity.ecuModel);
                                            ecuSummary.setName(entity.ecuName);
                                            ecuSummary.setType(entity.ecuStyle);
                                            ecuSummary.setDtcTypes(entity.dtcStyle);
                                            itemResult.setEcu(ecuSummary);
                                            return itemResult;
                                        });
                            })
                            : Flowable
                            .fromIterable($model().getVehicleEcuList())
                            .flatMap(entity -> {
                                // Vehicle mode connects with only the first protocol of each ECU,
                                // and takes the DTC style from that same protocol. An empty
                                // protocols list makes get(0) throw, which ends the run through
                                // onError just like a failed connect.
                                return $carbox()
                                        .getEcuAction()
                                        .connectSearchEcu(entity.protocols.get(0))
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .map(result -> {
                                            if (!result.enOK) {
                                                throw new IOException(result.message);
                                            }
                                            AnnualSurveyEcuItemCheckResult itemResult = new AnnualSurveyEcuItemCheckResult();
                                            itemResult.setCreateTime(System.currentTimeMillis());
                                            EcuSummary ecuSummary = new EcuSummary();
                                            ecuSummary.setModel(entity.ecuModel);
                                            ecuSummary.setName(entity.ecuModel);
                                            ecuSummary.setType(entity.assemblyStyle);
                                            ecuSummary.setDtcTypes(entity.protocols.get(0).dtcStyle);
                                            itemResult.setEcu(ecuSummary);
                                            return itemResult;
                                        });
                            }))
                            .doOnNext(itemResult -> {
                                // Event code 0 with the ECU's model, name and type announces the
                                // ECU now being checked. It fires only after its connect succeeded
                                // and before its basic info is read.
                                IDefaultAnnualSurveyCheckFunction.CheckEvent event = new IDefaultAnnualSurveyCheckFunction.CheckEvent(0, itemResult.getEcu().getModel(), itemResult.getEcu().getName(), itemResult.getEcu().getType());
                                eventBus.onNext(event);
                            })
                            .flatMap(itemResult -> {
                                // Reads basic info for the connected ECU. A null info list is
                                // stored as an empty list, so the VIN loop in onNext always has a
                                // list to iterate.
                                return $carbox()
                                        .getBasicInfoAction()
                                        .readBasicInfo()
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .doOnNext(result -> {
                                            if (!result.enOK) {
                                                throw new IOException(result.message);
                                            }
                                            itemResult.setBasicInfo(result.infos == null ? new ArrayList<BasicInfoEntity>() : result.infos);
                                        })
                                        .doOnNext(result -> {
                                            // This second doOnNext runs only if the first one did
                                            // not throw, so EVENT_BASIC_INFO_CHECKED is published
                                            // only after a successful read.
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_BASIC_INFO_CHECKED);
                                        })
                                        .map(result -> itemResult);
                            })
                            .flatMap(itemResult -> {
                                // Turns the ECU's DTC types into read types with
                                // DtcOperationHelper and puts them in the CarBoxDataHolder
                                // singleton. Doing it as a chain step places it after the basic
                                // info read and before readDtc is issued for the same item.
                                return Flowable.just(itemResult.getEcu().getDtcTypes())
                                        .map(dtcTypes -> DtcOperationHelper.getReadDtcTypes(dtcTypes))
                                        .doOnNext(dtcTypes -> {
                                            CarBoxDataHolder.getInstance().setEcuReadDtcTypes(dtcTypes);
                                        })
                                        .map(dtcTypes -> itemResult);
                            })
                            .flatMap(itemResult -> {
                                // Only DtcType.A codes are read. The result map has that single
                                // key, with an empty list when the box returns null, and it is set
                                // on the item before EVENT_DTC_CHECKED fires.
                                return $carbox()
                                        .getDtcInfoAction()
                                        .readDtc(DtcType.A)
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .map(result -> {
                                            if (!result.enOK) {
                                                throw new IOException(result.message);
                                            }
                                            Map dtcMaps = new HashMap<>();
                                            dtcMaps.put(DtcType.A, result.infos == null ? new ArrayList<>() : result.infos);
                                            itemResult.setDtcInfoMap(dtcMaps);
                                            return dtcMaps;
                                        })
                                        .doOnNext(dtcMaps -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_DTC_CHECKED);
                                        })
                                        .map(dtcResult -> itemResult);
                            })
                            .flatMap(itemResult -> {
                                // Reads the ini entries classified as "ReadyStateDrivingCycle"
                                // into the item's ready-state list, using an empty list when infos
                                // is null. EVENT_READY_STATE_CHECKED follows only if the read
                                // succeeded.
                                return $carbox()
                                        .getIniInfoAction()
                                        .readIniInfoByClassify("ReadyStateDrivingCycle")
                                        .get()
                                        .toFlowable(BackpressureStrategy.ERROR)
                                        .doOnNext(result -> {
                                            if (!result.enOK) {
                                                throw new IOException(result.message);
                                            }
                                            itemResult.setReadyStateList(result.infos == null ? new ArrayList<>() : result.infos);
                                        })
                                        .doOnNext(result -> {
                                            eventBus.onNext(IDefaultAnnualSurveyCheckFunction.CheckEvent.EVENT_READY_STATE_CHECKED);
                                        })
                                        .map(readyStateInfoResult -> itemResult);
                            })
                            .doOnNext(itemResult -> {
                                // Disconnects once per ECU after all its reads succeed.
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute();
                            })
                            .doOnError(e -> {
                                // An error bypasses the per-ECU disconnect above, so the ECU is
                                // disconnected here once before the subscriber's onError runs.
                                $carbox().getEcuAction()
                                        .disconnectEcu()
                                        .execute();
                            })
                            .subscribe(new FlowableSubscriber<AnnualSurveyEcuItemCheckResult>() {
                                // Demand starts at one item, and onNext asks for one more each
                                // time an item arrives.
                                @Override
                                public void onSubscribe(Subscription s) {
                                    s.request(1);
                                    subscription = s;
                                }

                                @Override
                                public void onNext(AnnualSurveyEcuItemCheckResult itemResult) {
                                    // Requests the next result before storing this one, then
                                    // appends this ECU's result to the model.
                                    subscription.request(1);
                                    $model().getItemCheckResultList().add(itemResult);

                                    // Scans the basic info for a code equal to "VIN", ignoring
                                    // case. Only a non-empty value is taken, and only while the
                                    // model has no VIN, so the first ECU that reports one wins and
                                    // later VINs are ignored.
                                    for (BasicInfoEntity basicInfo : itemResult.getBasicInfo()) {
                                        if (basicInfo.code.equalsIgnoreCase("VIN")) {
                                            String vin = basicInfo.value;
                                            if (vin != null && !vin.isEmpty()) {
                                                if ($model().getVin() == null || $model().getVin().isEmpty()) {
                                                    $model().setVin(vin);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Cancels the stream, logs the stack trace, and turns the
                                    // failure into a user-facing message on the model.
                                    subscription.cancel();
                                    ThrowableExtension.printStackTrace(t);

                                    // A message such as "timeout" gives the crash text followed by
                                    // "\n(timeout)". A null or empty message gives the crash text
                                    // alone.
                                    String errorMessage = t.getMessage();
                                    if (errorMessage != null && !errorMessage.isEmpty()) {
                                        errorMessage = getContext().getString(R.string.text_annual_survey_ecu_check_crash)
                                                + "\n("
                                                + errorMessage
                                                + ")";
                                    } else {
                                        errorMessage = getContext().getString(R.string.text_annual_survey_ecu_check_crash);
                                    }

                                    // Marks the run failed with an alert, then emits the model
                                    // once. The ECU results collected before the error stay in the
                                    // model's list.
                                    $model().setSuccessful(false);
                                    $model().setMessage(errorMessage);
                                    $model().setMessageAlert(true);
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onComplete() {
                                    // Runs after every ECU has passed all steps. An empty ECU list
                                    // completes at once, giving successful true with empty result
                                    // lists.
                                    $model().setSuccessful(true);
                                    emitter.onNext($model());
                                }
                            });
                })
                .transform(new RemoteConversationFunc<AnnualSurveyReportDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyReportDataModel model) {
                        // Wraps the emitted model in a CheckMethod response and sends it over the
                        // remote conversation.
                        RemoteMessage responseMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(responseMessage);
                    }
                });
    }

    @Override
    public MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        // The remote send sits in doOnNext, so it runs once per event for each subscriber of the
        // returned observable, and only while RemoteAgency reports remote mode.
        return MutableObservable.create(eventBus.doOnNext(e -> {
            if (RemoteAgency.getInstance().isRemoteMode()) {
                RemoteMessage responseMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new AnnualSurveyCheckControllerHandler.Methods.SubjectCheckStatusMethod(e))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator
                        .obtainRemote().get()
                        .send(responseMessage);
            }
        }));
    }
}
