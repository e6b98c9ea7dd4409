/*
 * Runs a multi-step vehicle form for the annual OBD survey and then moves on to either an ECU
 * check screen or a failed-survey report. The layout is wrapped in a view holder. On display, the
 * presenter's data model is set back to step 1 and bound to the holder, and the next button
 * validates the form, refreshes the UI and advances one step. toEcuCheck and
 * createUnqualifiedReport are callbacks of the View interface this class implements, and each ends
 * by starting a routed screen and finishing this activity. In remote technician and expert-meeting
 * modes, listeners are registered with both the remote bridge and the controller handler, so
 * incoming data models and ECU or engine state requests reach this screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCarInfoFormViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DefaultAnnualSurveyCarInfoFormPresenterImpl.class)
public class DefaultAnnualSurveyCarInfoFormFragment
        extends BaseRemoteFragment<DefaultAnnualSurveyCarInfoFormPresenterImpl, AnnualSurveyCarInfoFormDataModel>
        implements IDefaultAnnualSurveyCarInfoFormFunction.View {

    /**
     * Created in onContentLayoutCreated, and every other method here dereferences it, so those
     * methods can only run after the content layout exists.
     */
    protected DefaultAnnualSurveyCarInfoFormViewHolder viewHolder;
    /**
     * Stays null until gson() first runs, so read it through that accessor rather than directly.
     */
    private Gson gson;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.title_annual_survey_obd);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCarInfoFormViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        // The holder starts at progress 0, with in-use vehicle and diesel preselected as the
        // default choices for steps 2 and 3.
        viewHolder = new DefaultAnnualSurveyCarInfoFormViewHolder(layout);
        viewHolder.updateProgress(0);
        viewHolder.getRgStep2().check(R.id.rb_in_use_vehicle);
        viewHolder.getRgStep3().check(R.id.rb_diesel);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        AnnualSurveyCarInfoFormDataModel dataModel = getPresenter().$model().getDataModel();
        // Each display forces the step back to 1, so showing the screen again restarts the form at
        // its first step while the model's other values are kept.
        dataModel.setStep(1);
        viewHolder.setData(dataModel);
        viewHolder.setOnNextListener(v -> {
            // A failed check returns early, so neither updateUI nor nextStep runs; on a valid form
            // the UI is refreshed before the step advances.
            if (!viewHolder.checkForm()) return;
            getPresenter().updateUI();
            getPresenter().nextStep();
        });
    }

    @Override
    public void updateUI(AnnualSurveyCarInfoFormDataModel dataModel) {
        // Expert-meeting updates also call this directly, bypassing the presenter.
        viewHolder.update(dataModel);
    }

    @Override
    public void onDestroy() {
        viewHolder.stopFlick();
        super.onDestroy();
    }

    @Override
    public void toEcuCheck() {
        AnnualSurveyCarInfoFormDataModel dataModel = getPresenter().$model().getDataModel();
        // Which list is sent depends on the stored client function mode, as getEcuList decides.
        List<?> list = getEcuList(dataModel);

        // Car type and fuel type travel as enum ordinals, so the receiving screen must decode them
        // in the same enum order; the ECU list goes as JSON. The same map builds the remote URL
        // string and the local navigation.
        Map<String, Object> param =
                RouterWrapper.ParameterBuilder.create()
                        .addParam("ecuListJson", gson().toJson(list))
                        .addParam("mileageAfterMILLightsUp", dataModel.getMileageAfterMILLightsUp())
                        .addParam("carType", dataModel.getCatType().ordinal())
                        .addParam("fuelType", dataModel.getFuelType().ordinal())
                        .addParam("obdChecked", dataModel.checkOBDDtcLight())
                        .addParam("obdMILCheck", dataModel.checkOBDSystemMILLight())
                        .build();
        String params = RouterWrapper.generateRouterParams(param);
        // The URL with its query string is used only for the forward message sent in expert remote
        // mode.
        String checkUrl = RouterWrapper.getRouterUrl("detection$annual_survey_check") + params;

        // In expert remote mode, a forward message carrying the URL is first sent through the
        // remote conversation on an io thread; local navigation and finish follow on the main
        // thread 2 seconds later. In any other mode, navigation happens at once.
        if (this.getRemoteModeBridge().isExpertRemote()) {
            Observable.just(checkUrl)
                    .doOnNext(routerName -> {
                        RouterDataModel model = new RouterDataModel();
                        model.setRouterName(routerName);
                        ConversationFactory.RemoteMessageGenerator generator = ConversationFactory.RemoteMessageGenerator.create(
                                new RouterControllerHandler.Methods.ForwardMethod(model));
                        RemoteMessage message = generator.get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(ignore -> {
                        RouterWrapper.newBuilder(getContext())
                                .setRouterName("detection$annual_survey_check")
                                .setParams(param)
                                .build()
                                .start();
                        // Finishing keeps the form's activity off the back stack once the check
                        // screen starts.
                        gainActivity().finish();
                    })
                    .subscribe();
        } else {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$annual_survey_check")
                    .setParams(param)
                    .build()
                    .start();
            gainActivity().finish();
        }
    }

    protected Gson gson() {
        // Built on first use and reused after that.
        if (null == gson) gson = new Gson();
        return gson;
    }

    @Override
    public void createUnqualifiedReport() {
        // In remote mode the creator name comes from the login controller's remote user info;
        // otherwise it comes from the technician entity stored in preferences.
        String userName = RemoteAgency.getInstance().isRemoteMode()
                ? ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                .$model()
                .getRemoteUserInfo()
                .getRealName()
                : PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class)
                .getRealName();

        // The report carries only the creation time, the creator and the fuel type ordinal. It
        // travels as JSON under "reportJson", the key the report fragment injects.
        AnnualSurveyReportDataModel reportDataModel = new AnnualSurveyReportDataModel();
        reportDataModel.setCreateTime(System.currentTimeMillis());
        reportDataModel.setCreator(userName);
        reportDataModel.setFuelType(getPresenter().$model().getDataModel().getFuelType().ordinal());

        Map<String, Object> param =
                RouterWrapper.ParameterBuilder.create()
                        .addParam("reportJson", gson().toJson(reportDataModel))
                        .build();
        String params = RouterWrapper.generateRouterParams(param);
        String reportUrl = RouterWrapper.getRouterUrl("detection$annual_survey_report");
        // The forward goes through the router controller bridge first. Only its result consumer
        // clears the result, starts the report screen locally and finishes this activity.
        RouterControllerBridge.router()
                .forward(reportUrl + params)
                .execute((ExecuteConsumer<RouterDataModel>) value -> {
                    value.clearResult();
                    RouterWrapper.newBuilder(getContext())
                            .setRouterName("detection$annual_survey_report")
                            .setParams(param)
                            .build()
                            .start();
                    gainActivity().finish();
                });
    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {
        // A received model replaces the presenter's model, and the refresh goes through the
        // presenter rather than straight to this view's updateUI.
        OnUpdateUIListener updateUIListener
                = new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                return AnnualSurveyCarInfoFormDataModel.class;
            }

            @Override
            protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel dataModel) {
                getPresenter().$model().setDataModel(dataModel);
                getPresenter().updateUI();
            }
        };
        // Each listener is registered with both the remote bridge and the controller handler.
        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);

        OnGetEcuConnectStateListener onGetEcuConnectStateListener
                = new OnGetEcuConnectStateListener() {
            @Override
            protected void onGetEcuConnectState(AnnualSurveyCarInfoFormDataModel dataModel) {
                // The cast needs the presenter's controller to be the Rmi variant in this mode;
                // any other type throws ClassCastException.
                RmiAnnualSurveyCarInfoFormController controller = (RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController();
                controller.checkEcuConnectState().execute((Consumer<AnnualSurveyCarInfoFormDataModel>) value -> {
                });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetEcuConnectStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEcuConnectStateListener(onGetEcuConnectStateListener);

        OnGetEngineStateListener onGetEngineStateListener
                = new OnGetEngineStateListener() {
            @Override
            protected void onGetEngineState(AnnualSurveyCarInfoFormDataModel dataModel) {
                // Same cast requirement as for the ECU connect listener.
                RmiAnnualSurveyCarInfoFormController controller = (RmiAnnualSurveyCarInfoFormController) getPresenter().$model().getController();
                controller.getEngineState().execute((Consumer<AnnualSurveyCarInfoFormDataModel>) value -> {
                });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetEngineStateListener);
        AnnualSurveyCarInfoFormControllerHandler.registerGetEngineStateListener(onGetEngineStateListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();

        // Unlike the technician listener, this one stores the model and updates the view holder
        // directly, without going through the presenter.
        OnUpdateUIListener updateUIListener
                = new OnUpdateUIListener<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected Class<AnnualSurveyCarInfoFormDataModel> getType() {
                return AnnualSurveyCarInfoFormDataModel.class;
            }

            @Override
            protected void onUpdateUI(AnnualSurveyCarInfoFormDataModel dataModel) {
                getPresenter().$model().setDataModel(dataModel);
                DefaultAnnualSurveyCarInfoFormFragment.this.updateUI(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(updateUIListener);
        AnnualSurveyCarInfoFormControllerHandler.registerUpdateUIListener(updateUIListener);
    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    private List<?> getEcuList(AnnualSurveyCarInfoFormDataModel dataModel) {
        ClientFunctionMode functionMode;

        // If reading the mode throws, the stack trace is printed and an empty list is returned,
        // which serializes as an empty JSON array.
        try {
            functionMode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }

        List<?> list;
        // Only Assembly selects the assembly list; every other value, including null, falls
        // through to the vehicle list.
        if (functionMode == ClientFunctionMode.Assembly) {
            list = dataModel.getAssemblyList();
        } else {
            list = dataModel.getVehicleList();
        }
        return list;
    }
}
