/*
 * Vehicle ECU switch screen. The user picks assembly, config and protocol from lists the presenter
 * supplies, then connects. Picking cascades: showing a list clears the lists below it and
 * auto-selects a single entry, and setting a value clears the texts below it. A connection picked
 * from history arrives through EcuConnectEvent, and its channel group is saved under the
 * preference key "stitch_group". onConnected reads that key back, and a failed connection resets
 * it. onShowProtocolList runs its body through EcuSwitchAspect's around advice.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.dao.EcuConnectionDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuConnectEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.aop.EcuSwitchAspect;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultVehicleEcuSwitchPresenterImpl.class)
public class DefaultVehicleEcuSwitchStandardFragment
        extends DefaultEcuSwitchFragment<DefaultVehicleEcuSwitchPresenterImpl>
        implements IDefaultEcuSwitchFunction.View.Vehicle {

    /**
     * Static join point for onShowProtocolList, built once in the static initializer and reused by
     * every call to create a per-call join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    protected List<String> mAssemblyList;
    protected List<String> mConfigList;
    protected List<String> mProtocolList;
    protected DefaultVehicleEcuSwitchViewHolder mSwitchViewHolder;
    /**
     * Same controller lookup as the history page; here it is used only to push the OBD channel of
     * a history connection.
     */
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
    private EcuConnectionDefaultTableDao mDao;
    /**
     * Last model passed to onDisplayData. In remote mode onEcueConnectFail writes its alert into
     * this object, so onDisplayData must have run before a remote failure.
     */
    private CarBoxDataModel carBoxDataModel;

    static {
        ajc$preClinit();
    }

    // join point of onShowProtocolList, advised by EcuSwitchAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultVehicleEcuSwitchStandardFragment.java",
                DefaultVehicleEcuSwitchStandardFragment.class);
        // Describes onShowProtocolList's declaring type, its single List parameter named list and
        // its void return, so the aspect can read them from the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onShowProtocolList",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchStandardFragment",
                        "java.util.List", "list", "", "void"), 252);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        /**
         * 隐藏标题栏
         */
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        mDao = new EcuConnectionDefaultTableDao();
        // The ECU selection layout is inflated into the base holder. mSwitchViewHolder must exist
        // before onDisplay attaches picker listeners and before any onSelected* call writes text.
        this.mSwitchViewHolder = new DefaultVehicleEcuSwitchViewHolder(mViewHolder.inflateEcuLayout(DefaultVehicleEcuSwitchViewHolder.LAYOUT_ID));
        // Checks assembly, then config, then protocol, and stops at the first empty one, so only
        // one tip shows at a time. Example: with assembly set and config empty, the control unit
        // type tip appears and protocol is not checked.
        mViewHolder.ecuSwitchButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mSwitchViewHolder.assemblySelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
                return;
            }

            if (TextUtils.isEmpty(mSwitchViewHolder.configSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }

            if (TextUtils.isEmpty(mSwitchViewHolder.protocolSelectView.getText())) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }
            /**
             * 开启转圈dialog
             */
            getUiHelper().showProgress();
            getPresenter().connectEcu();
        });

        //历史连接
        EcuConnectEvent.jumpEcuStandardConnection().register(this, entity -> {
            if (entity != null) {
                CarBoxDataModel model = new CarBoxDataModel();
                model.setEcuModel(entity.getEcuModel());
                model.setSeries(entity.getVehicleSeries());
                model.setModel(entity.getVehicleModel());
                model.setAssembly(entity.getAssembly());
                model.setConfig(entity.getVehicleConfig());
                model.setProtocol(entity.getProtocol());
                model.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                model.setEnableCanResistance1(entity.getCan_resistance_1() == 1);
                model.setEnableCanResistance2(entity.getCan_resistance_2() == 1);
                model.setStitchGroup(entity.getObd_channels());
                model.setStitchType(entity.getObd_type());
                // The channel group and type are also stored in preferences so that onConnected
                // can copy them onto the connected model.
                StitchTypeInfo info = new StitchTypeInfo();
                info.setParams(entity.getObd_channels());
                info.setStitchType(entity.getObd_type());
                PreferenceSettings.getInstance().saveTargetInfo("stitch_group", info);

                // The model is shown and connected through the presenter first; the OBD channel is
                // pushed after that.
                getPresenter().displayConnect(model);
             // The channel is pushed only when the channels string is non-empty and the type is
             // not -1, the same empty marker that onEcueConnectFail saves. The emitted model is
             // ignored by the consumer.
             if( !TextUtils.isEmpty(entity.getObd_channels())&&entity.getObd_type()!=-1){
                 controller.setObdChannel(model.getStitchGroup())
                         .execute(new Consumer<CarBoxDataModel>() {
                             @Override
                             public void accept(CarBoxDataModel carBoxDataModel) throws Exception {

                             }
                         });
             }

            }
        });

    }

    /**
     * Does nothing for null. The order matters: onSelectedAssembly clears config and protocol, and
     * onSelectedConfig clears protocol. Writing top-down leaves every value in place, while
     * writing protocol first would wipe it.
     */
    private void fullData(CarBoxDataModel carInfo) {
        if (carInfo == null) {
            return;
        }
        onSelectedSeries(carInfo.getSeries());
        onSelectedModel(carInfo.getModel());
        onSelectedAssembly(carInfo.getAssembly());
        onSelectedConfig(carInfo.getConfig());
        onSelectedProtocol(carInfo.getProtocol());
        onShowCanResistance1(carInfo.isEnableCanResistance1());
        onShowCanResistance2(carInfo.isEnableCanResistance2());
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        getPresenter().initData();
        // Each picker refuses to open on a null or empty list and shows the same tip as the
        // connect button. The chosen value goes to the presenter instead of being written to the
        // view here.
        mSwitchViewHolder.assemblySelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mAssemblyList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_config_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_vehicle_config, mAssemblyList, assembly -> {
                getPresenter().selectAssembly(assembly);
            });
        });
        mSwitchViewHolder.configSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mConfigList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_control_unit_type_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_control_unit_type, mConfigList, config -> {
                getPresenter().selectConfig(config);
            });
        });
        mSwitchViewHolder.protocolSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(mProtocolList)) {
                getUiHelper().showTips(R.string.detection_switch_tips_vehicle_protocol_invalid);
                return;
            }
            mSwitchViewHolder.showSelectDialog(R.string.detection_switch_label_vehicle_protocol, mProtocolList, protocol -> {
                getPresenter().selectProtocol(protocol);
            });
        });
    }

    /**
     * Keeps the model for failure reporting, fills the texts, then takes the lists under the keys
     * "assembly", "config" and "protocol". A missing key gives a null list, which the pickers
     * treat as empty.
     */
    @Override
    public void onDisplayData(CarBoxDataModel carInfo) {
        /**动态赋值
         */
        carBoxDataModel = carInfo;
        fullData(carInfo);
        mAssemblyList = carInfo.getSelectListMap().get("assembly");
        mConfigList = carInfo.getSelectListMap().get("config");
        mProtocolList = carInfo.getSelectListMap().get("protocol");

    }


    @Override
    public void onSelectedSeries(String series) {
        mSwitchViewHolder.seriesSelectView.setText(series);
    }

    @Override
    public void onSelectedModel(String model) {
        mSwitchViewHolder.modelSelectView.setText(model);
    }

    /**
     * Stores the list and clears the config list, which in turn clears the protocol list. Exactly
     * one entry is auto-selected: ["A"] calls selectAssembly("A"), while two entries wait for the
     * user.
     */
    @Override
    public void onShowAssemblyList(List<String> assemblyList) {
        this.mAssemblyList = assemblyList;
        onShowConfigList(null);
        if (assemblyList != null && assemblyList.size() == 1) {
            getPresenter().selectAssembly(assemblyList.get(0));
        }
    }

    /**
     * Clearing config here also clears protocol through onSelectedConfig.
     */
    @Override
    public void onSelectedAssembly(String assembly) {
        mSwitchViewHolder.assemblySelectView.setText(assembly);
        onSelectedConfig(null);
    }

    /**
     * Same cascade one level down: clears the protocol list and auto-selects a single config.
     */
    @Override
    public void onShowConfigList(List<String> sourceList) {
        this.mConfigList = sourceList;
        onShowProtocolList(null);
        if (sourceList != null && sourceList.size() == 1) {
            getPresenter().selectConfig(sourceList.get(0));
        }
    }

    @Override
    public void onSelectedConfig(String config) {
        mSwitchViewHolder.configSelectView.setText(config);
        onSelectedProtocol(null);
    }

    /**
     * Body of onShowProtocolList, reached only when the aspect proceeds through the closure.
     * Protocol is the last level, so there is no lower list to clear; a single entry is
     * auto-selected.
     */
    static final void onShowProtocolList_aroundBody0(DefaultVehicleEcuSwitchStandardFragment fragment,
            List sourceList, JoinPoint joinPoint) {
        fragment.mProtocolList = sourceList;
        if (sourceList != null && sourceList.size() == 1) {
            fragment.getPresenter().selectProtocol((String) sourceList.get(0));
        }
    }

    /**
     * Packs this, the list and a new join point into the closure. EcuSwitchAspect's around advice
     * decides whether and when the body runs.
     */
    @Override
    public void onShowProtocolList(List<String> sourceList) {
        // the body runs through EcuSwitchAspect's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, sourceList);
        EcuSwitchAspect aspect = EcuSwitchAspect.aspectOf();
        Object[] args = {this, sourceList, joinPoint};
        aspect.onShowProtocolList(new DefaultVehicleEcuSwitchStandardFragment$AjcClosure1(args)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onSelectedProtocol(String protocol) {
        mSwitchViewHolder.protocolSelectView.setText(protocol);
    }


    /**
     * The same listener is registered with both the remote bridge and the controller handler. A
     * connect request shows progress and connects with the received model.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCarBoxConnectEcuListener listener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                getUiHelper().showProgress();
                getPresenter().connectEcu(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerConnectEcuListener(listener);
    }

    /**
     * Unlike the technician variant, this listener only displays the received model and does not
     * start a connection or show progress.
     */
    @Override
    public void onDisplayExpertMeeting() {
        final OnCarBoxConnectEcuListener listener = new OnCarBoxConnectEcuListener() {
            @Override
            public void onConnectEcu(CarBoxDataModel model) {
                getPresenter().displayConnect(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerConnectEcuListener(listener);
    }


    /**
     * Copies the saved channel group onto the model when its params are non-empty; otherwise it
     * marks the model with type -1 and an empty group. The record is stored only when the client
     * type is Technician.
     */
    @Override
    public void onConnected(CarBoxDataModel ecuInfo) {
        super.onConnected(ecuInfo);
        StitchTypeInfo stitchTypeInfo = PreferenceSettings.getInstance().obtainTargetInfo("stitch_group", StitchTypeInfo.class);
        if (stitchTypeInfo != null &&!TextUtils.isEmpty(stitchTypeInfo.getParams())) {
            ecuInfo.setStitchType(stitchTypeInfo.getStitchType());
            ecuInfo.setStitchGroup(stitchTypeInfo.getParams());
        } else {
            ecuInfo.setStitchType(-1);
            ecuInfo.setStitchGroup("");
        }

        //记录当前连接时间
        ecuInfo.setConnectTime(DateUtils.TimeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        //存入数据库 客户端为技师端
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician)
            EcuConnectionDefaultTableDao.getInstance().saveEcuConnection(ecuInfo);
        }
    /**
     * Resets the saved channel group to (-1, ""), so a later onConnected without a new history
     * pick records no group. Locally the failure opens a dialog; in remote mode it is sent as an
     * Alert through the data model.
     */
    @Override
    public void onEcueConnectFail(String message) {
        StitchTypeInfo stitchTypeInfo = new StitchTypeInfo(-1, "");
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", stitchTypeInfo);
        getUiHelper().dismissProgress();

        if (!RemoteAgency.getInstance().isRemoteMode()) {
            showEcuConnFailDialog(message);
        } else {
            carBoxDataModel.setMessageType(DataModel.MessageType.Alert);
            carBoxDataModel.setMessage(message);
            onUpdateDataModel(carBoxDataModel);
        }
    }


    /**
     * An empty message falls back to the generic failure text. Confirming routes to "stitch_can"
     * when the protocol text starts with "CAN" (case-sensitive), and to "stitch_k" otherwise.
     */
    public void showEcuConnFailDialog(String message) {
        if (TextUtils.isEmpty(message))
        {
            message = getResources().getString(R.string.failure_of_device_connection);
        }
        getUiHelper().showTips("", message, getResources().getString(R.string.config_stitch_group_with_pins),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (mSwitchViewHolder.protocolSelectView.getText().
                            toString().startsWith("CAN")) {
                        RouterWrapper.startActivity(getContext(), "stitch_can");
                    } else {
                        RouterWrapper.startActivity(getContext(), "stitch_k");
                    }

                }, getResources().getString(R.string.action_cancel), (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
