/*
 * Runs a one-key diagnosis: the button starts a sweep animation and asks the presenter for the
 * vehicle's trouble codes. Results go to the view holder through setDtInfos, which also passes a
 * prebuilt join point to DtcInfoCollectAspect. Tapping a grid cell that has codes records a
 * behavior event and routes to the code list with that assembly style. Remote modes register
 * listeners with both the remote bridge and OneKeyDiagnoseControllerHandler; in a meeting,
 * incoming results are copied into the presenter's model and shown.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultOneKeyDiagnoseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnosePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.syh.aop.DtcInfoCollectAspect;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The presenter comes from the annotation, and the base fragment calls the onDisplay method that
 * matches the current mode.
 */
@RequiresPresenter(DefaultOneKeyDiagnosePresenterImpl.class)
public class DefaultOneKeyDiagnoseFragment
        extends BaseRemoteFragment<DefaultOneKeyDiagnosePresenterImpl, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.View {

    /**
     * Assigned in onContentLayoutCreated; every method that starts or stops the sweep or shows
     * codes relies on it being non-null.
     */
    DefaultOneKeyDiagnoseViewHolder defaultOneKeyDiagnoseViewHolder;

    @Override
    public void setDtInfos(List<DtcInfoEntity> dtcs, List<VehicleInfoEntity> vehicleInfoEntities) {
        // The join point carries this fragment and both lists. Because the aspect call is in
        // finally, it runs even when setDtcsData throws.
        JoinPoint joinPoint = Factory.makeJP(setDtInfosJoinPoint, this, this, dtcs, vehicleInfoEntities);
        try {
            defaultOneKeyDiagnoseViewHolder.setDtcsData(dtcs, vehicleInfoEntities);
        } finally {
            // DTC collection runs after the data has been shown
            DtcInfoCollectAspect.aspectOf().readOneKeyDtcInfo(joinPoint);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.one_key_diagnose_quick_diagnose);
    }

    @Override
    public void viewStopLoading() {
        // Stops the sweep animation that readVehicleDtcInfo starts.
        defaultOneKeyDiagnoseViewHolder.stopSweep();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultOneKeyDiagnoseViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        defaultOneKeyDiagnoseViewHolder = new DefaultOneKeyDiagnoseViewHolder(view);
        // Each click starts a new read with its sweep; nothing here blocks a second click during a
        // read.
        defaultOneKeyDiagnoseViewHolder.diagnosisButton.setOnClickListener(v -> readVehicleDtcInfo());

        defaultOneKeyDiagnoseViewHolder.assemblyDtcGridView.setOnItemClickListener((parent, view1, position, l) -> {
            // Cells with no codes do nothing, so a tap on an empty assembly opens no code list.
            if(defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getCurrentDtcodeNum(position)==0){
                return;
            }

            // Each grid item is an Integer vehicle entry (sid), which the code list filters by and
            // titles by its assembly style. Unboxing fails if the adapter returns
            // null or another type.
            int assemblyStyle = (Integer) parent.getItemAtPosition(position);
            selectAssemblyStyle(assemblyStyle);
        });
    }

    /**
     * The behavior event is sent before routing, so it is recorded even if the route does not
     * open.
     */
    protected void selectAssemblyStyle(int assemblyStyle) {
        // 友盟埋点统计
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectAssemblyStyle.create(assemblyStyle))
                .exec();
        // The route name must match a registered route; assemblyStyle is the only parameter
        // passed.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$one_key$dtc_info")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("assemblyStyle", assemblyStyle)
                        .build())
                .build().start();
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // A local technician reads as soon as the view is displayed.
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // A remote read message runs the same local read; a remote assembly selection opens the
        // same code list as a tap.
        OnOneKeyDiagnoseReadListener onOneKeyDtcRemoteReadListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
                DefaultOneKeyDiagnoseFragment.this.readVehicleDtcInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOneKeyDtcRemoteReadListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(onOneKeyDtcRemoteReadListener);

        OnOneKeyDiagnoseSelectAssemblyListener onOneKeySelectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer assemblyStyle) {
                // A null style is replaced by 0, so selectAssemblyStyle(0) runs rather than
                // failing when Integer is unboxed.
                DefaultOneKeyDiagnoseFragment.this.selectAssemblyStyle(assemblyStyle != null ? assemblyStyle : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOneKeySelectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(onOneKeySelectAssemblyListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnOneKeyDiagnoseReadListener onOneKeyDtcRemoteReadListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
                // The sweep stops on both success and failure, since no read is running on this
                // side in meeting mode.
                viewStopLoading();
                if(dataModel.isSuccessful()) {
                    onUpdateDataModel(dataModel);
                    List<VehicleInfoEntity> vehicleInfoEntities = dataModel.getVehicleInfoEntities();
                    List<DtcInfoEntity> dtcs = dataModel.getDtcItems();
                    // Null lists become empty lists, so the model and the holder never receive
                    // null.
                    if (vehicleInfoEntities == null) {
                        vehicleInfoEntities = new ArrayList<>();
                    }
                    if (dtcs == null) {
                        dtcs = new ArrayList<>();
                    }
                    // The presenter's model is marked as not reading and given both lists before
                    // they are shown, so later presenter work sees the same data.
                    getPresenter().$model().getDataModel().setReading(false);
                    getPresenter().$model().getDataModel().setDtcItems(dtcs);
                    getPresenter().$model().getDataModel().setVehicleInfoEntities(vehicleInfoEntities);

                    setDtInfos(dtcs, vehicleInfoEntities);
                }else{
                    // The message is cleared and its type set to Null before the update, so the
                    // base fragment gets no message to show; a fixed failure toast is shown
                    // instead.
                    dataModel.setMessage("");
                    dataModel.setMessageType(DataModel.MessageType.Null);
                    onUpdateDataModel(dataModel);
                    getUiHelper().showToast(R.string.onekeydiagnose_fail);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOneKeyDtcRemoteReadListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(onOneKeyDtcRemoteReadListener);

        OnOneKeyDiagnoseSelectAssemblyListener onOneKeySelectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer assemblyStyle) {
                DefaultOneKeyDiagnoseFragment.this.selectAssemblyStyle(assemblyStyle != null ? assemblyStyle : 0);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOneKeySelectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(onOneKeySelectAssemblyListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Expert remote mode reads at once, like local technician mode.
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * The sweep starts before the request; viewStopLoading ends it.
     */
    private void readVehicleDtcInfo() {
        defaultOneKeyDiagnoseViewHolder.startSweep();
        getPresenter().readVehicleDtcInfo();
    }

    // AspectJ join point describing setDtInfos
    private static JoinPoint.StaticPart setDtInfosJoinPoint = null;
    /**
     * Builds the static part for setDtInfos from its declaring class, name, parameter types and
     * names and void return type; setDtInfos passes it to Factory.makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultOneKeyDiagnoseFragment.java", DefaultOneKeyDiagnoseFragment.class);
        setDtInfosJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig
                ("1", "setDtInfos", "com.zendador.cloud.platform.strategy" +
                        ".core.framework.mvp.view.DefaultOneKeyDiagnoseFragment",
                        "java.util.List:java.util.List", "dtcs:vehicleInfoEntities",
                        "", "void"), 38);
    }
    static {
        // Runs once when the class loads, so setDtInfosJoinPoint is set before any instance can
        // call setDtInfos.
        initJoinPoints();
    }
}
