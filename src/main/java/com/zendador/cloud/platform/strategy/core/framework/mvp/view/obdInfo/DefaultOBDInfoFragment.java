/*
 * Hosts the OBD information screen: a radio group choosing between ECU and DCU devices, a menu
 * list, and a frame that holds one child page per menu entry. User taps and remote messages both
 * go to the presenter (switchDevice, loadModule, initEcuList, loadMenuList), and its results come
 * back through showEcuList, switchDevice, showMenuList and loadModule to rebuild the child page.
 * fragmentId and moduleFragment track which child is showing, and fragmentId is cleared on each
 * device switch so the same menu id builds a fresh page. Which remote listeners are registered
 * depends on the display mode callback that runs. In Assembly mode, a new expert joining triggers
 * an ECU list reload followed two seconds later by a DTC page reload.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoDtcPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoMenuListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.AbsBaseFragment;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DefaultOBDInfoPresenter.class)
public class DefaultOBDInfoFragment extends BaseRemoteFragment<DefaultOBDInfoPresenter, DefaultOBDInfoDataModel> implements IDefaultOBDInfoFunction.View {

    @RouterParam("ecuModels") protected String ecuListJson;     // 可选：可诊测 ECU 列表（JSON）
    /**
     * Read in onDisplayTechnicianLocal as the index into the parsed ECU list; with no value
     * injected it keeps the int default 0, selecting the first entry.
     */
    @RouterParam("selected")  protected int selectIndex;        // 可选：选择项ECU的索引号

    @ControllerInject(name ="lightController")
    protected RmiStatusLightController lightController;

    /**
     * Time of the last accepted menu click, used to drop clicks that come less than 1000 ms after
     * it.
     */
    protected long lastTimeMillis;
    /**
     * Id of the radio button last accepted by the check listener; rechecking it when a switch is
     * refused fires the listener again with this same id, which the first guard ignores.
     */
    protected int lastCheckedId;
    /**
     * Menu id of the child page on screen; loadModule skips rebuilding when asked for the same id,
     * and null forces the next loadModule to rebuild.
     */
    protected String fragmentId;
    /**
     * Child fragment last committed by loadModule; isModuleRunLoop and syncDtcPage inspect it.
     */
    protected Fragment moduleFragment;

    protected RadioGroup radioGroup;
    protected DefaultOBDInfoMenuListAdapter adapter;

    /**
     * Subscription created by lightState; it is disposed before each new one and in onDestroy.
     */
    protected Disposable lightStateDisposable = null;

    // 专家会诊模式，新专家加入会议后的检验标记
    protected boolean hasNewExpertInMeeting = false;
    // 专家会诊模式，新专家加入会议后的事件
    protected PublishSubject<Object> newExpertInEventBus = PublishSubject.create();
    // 新专家加入后的延时动作
    protected Disposable newExpertInDisposable = null;
    // 暂停期间新专家加入后，恢复时的延时动作
    protected Disposable newExpertResumeDisposable = null;

    /**
     * 重载用于注入路由参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route parameters are injected before the base onCreate, so ecuListJson and selectIndex
        // already hold their values when base setup runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override protected int     onBindContentLayoutId() { return R.layout.fragment_obd_info;}

    /**
     * OBD信息采集组件初始化
     * @param contentLayoutView 内容 view
     */
    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        radioGroup = (RadioGroup) contentLayoutView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            // The check(lastCheckedId) call below re-enters this listener with the old id;
            // returning here keeps it from starting another switch.
            if (id == lastCheckedId)
                return;
            // A child page reading in a loop blocks switching: the tip is shown and the previous
            // button is checked again.
            if (isModuleRunLoop()) {
                getUiHelper().showTips(R.string.tips_stop_cycle_reading);
                radioGroup.check(lastCheckedId);
                return;
            }
            lastCheckedId = id;
            getUiHelper().showProgress();
            // Clearing fragmentId makes the next loadModule build a new child page even when the
            // menu id is unchanged, so the page is built for the new device.
            fragmentId = null;
            // rb_ecu maps to ECU; any other checked id maps to DCU.
            DefaultOBDInfoDataModel.DeviceType deviceType = id == R.id.rb_ecu ?
                    DefaultOBDInfoDataModel.DeviceType.ECU :
                    DefaultOBDInfoDataModel.DeviceType.DCU;
            getPresenter().switchDevice(deviceType);
        });
        adapter = new DefaultOBDInfoMenuListAdapter();
        adapter.setOnItemClickListener(menu -> {
            // Menu changes are refused while the current child page loops.
            if (isModuleRunLoop()) {
                getUiHelper().showTips(R.string.tips_stop_cycle_reading);
                return;
            }
            // Clicks within 1000 ms of the last accepted one are dropped. With an accepted click
            // at 5000 ms, one at 5600 ms is ignored (600 < 1000), while one at 6100 ms goes
            // through and becomes the new reference.
            long timeMillis = System.currentTimeMillis();
            if (timeMillis - lastTimeMillis < 1000L)
                return;
            lastTimeMillis = timeMillis;
            getUiHelper().showProgress();
            getPresenter().loadModule(menu);
        });
        RecyclerView recyclerView = (RecyclerView) contentLayoutView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        // Starts the car box status light subscription once the views exist.
        lightState();
    }


    /**
     * 专家会诊模式下订阅新专家加入事件，并处理暂停期间发生的新专家加入
     */
    @Override
    public void onResume() {
        super.onResume();

        // 专家会诊模式，新专家加入会议后的自动触发
        if(getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            // Subscribed only while resumed. Each event clears the pending flag and reloads the
            // ECU list at once, then after a 2000 ms delay on the main thread reloads the DTC page
            // if it is showing. PublishSubject does not replay to later subscribers, so events
            // emitted while paused are lost and only the flag records them.
            newExpertInDisposable = newExpertInEventBus
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(event -> {        // 清除标记，该事件已处理
                        hasNewExpertInMeeting = false;
                    })
                    .doOnNext(event -> {        // 重新初始化 ECU 列表
                        getPresenter().initEcuList();
                    })
                    .delay(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) // 延时2秒
                    .doOnNext(event -> {        // 同步 DTC 子页面
                        syncDtcPage();
                    })
                    .subscribe();
            // The flag can still be set here if the event arrived while no subscriber existed; the
            // same reload plus delayed DTC sync is then run by hand.
            if(hasNewExpertInMeeting) {         // 当新专家加入会诊时，需要同步更新测试菜单列表的数据
                hasNewExpertInMeeting = false;
                getPresenter().initEcuList();
                // Any earlier pending delayed sync is cancelled, so at most one is queued.
                if(newExpertResumeDisposable != null) newExpertResumeDisposable.dispose();
                newExpertResumeDisposable = Observable
                        .timer(2000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) // 延时2秒
                        .subscribeOn(Schedulers.io())
                        .doOnNext(heartBeat -> {
                            syncDtcPage();
                        }).subscribe();
            }
        }
    }

    @Override public void onDisplayExpertPlayback() { }

    /**
     * 释放新专家加入事件的订阅
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only the live event subscription ends here; a delayed resume sync already queued keeps
        // running until onDestroy.
        if(newExpertInDisposable != null) {
            newExpertInDisposable.dispose();
            newExpertInDisposable = null;
        }
    }

    /**
     * 车盒状态灯监听器反注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscriptions that may outlive a pause are released here.
        if(lightStateDisposable != null) {
            lightStateDisposable.dispose();
            lightStateDisposable = null;
        }
        if(newExpertResumeDisposable != null) {
            newExpertResumeDisposable.dispose();
            newExpertResumeDisposable = null;
        }
    }

    /**
     * True only when the current child page implements the OBD base view and reports that it is
     * looping; any other child, or none, counts as not looping.
     */
    public boolean isModuleRunLoop() {
        if(moduleFragment instanceof IDefaultOBDInfoBaseFunction.View) {
            return ((IDefaultOBDInfoBaseFunction.View) moduleFragment).isLoop();
        }
        return false;
    }

    /**
     * 显示与车辆底盘信息对应的 OBD信息采集-ECU列表
     * @param model 车辆底盘信息数据
     */
    @Override
    public void showEcuList(DefaultOBDInfoDataModel model) {
        // Assembly mode reads ECU entities from the assembly list. Other modes read the vehicle
        // list and look only at the first protocol of each vehicle, so every vehicle needs at
        // least one protocol.
        if(model.getClientFunctionMode() == ClientFunctionMode.Assembly) {
            List<EcuInfoEntity> ecuList = model.getEcuListOnAssembly();
            for (EcuInfoEntity ecu : ecuList) {
                updateECUListRadioButton(ecu);
            }
        } else {
            List<VehicleInfoEntity> vehicleInfoEntities = model.getEcuListOnVehicle();
            for (VehicleInfoEntity vehicle : vehicleInfoEntities) {
                VehicleProtocolEntity ecu = vehicle.protocols.get(0);
                updateECUListRadioButton(ecu);
            }
        }
        // Skipped only when the app is both technician remote and in meeting mode. For example,
        // technician remote without meeting mode still switches, since the second operand is true.
        if (!getRemoteModeBridge().isTechnicianRemote() || !getRemoteModeBridge().isRemoteMettingMode()) {
            // Checking the button fires the radio group listener, which asks the presenter to
            // switch device when the id differs from lastCheckedId.
            switchDevice(model.getDeviceType());
        }
    }

    @Override public void onDisplayTechnicianLocal() {
        if(getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            // 已有燃料类型时不再初始化
            if (!getDataModel().getFuelType().isEmpty()) {
                // Returning here also skips the progress dialog and the initEcuList call at the
                // end.
                return;
            }
            // 使用路由传入的可诊测ECU列表
            if (ecuListJson != null && !ecuListJson.isEmpty()) {
                // Gson needs a TypeToken to keep the List element type at run time.
                Type resultType = new TypeToken<List<EcuInfoEntity>>() {
                }.getType();
                try {
                    // JsonSyntaxException from malformed text extends JsonParseException, so it is
                    // caught below and the data model is left unchanged.
                    List<EcuInfoEntity> result = new Gson().fromJson(ecuListJson, resultType);
                    if (result != null) {
                        getDataModel().setEcuListOnAssembly(result);
                        // selectIndex must be within the parsed list. Its entry decides the
                        // starting device: ecuType 1 gives ECU, any other value gives DCU.
                        EcuInfoEntity ecuInfo = result.get(selectIndex);
                        getDataModel().setDeviceType(ecuInfo.ecuType == 1 ?
                                DefaultOBDInfoDataModel.DeviceType.ECU :
                                DefaultOBDInfoDataModel.DeviceType.DCU);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached in non-Assembly modes, and in Assembly mode when no fuel type is set yet,
        // whether or not route JSON was given.
        getUiHelper().showProgress();
        getPresenter().initEcuList();
    }

    /**
     * 技师端远程模式下注册远程消息监听器
     */
    @Override
    public void onDisplayTechnicianRemote() {
        // In Assembly mode, a finished task, an offline expert or a host cancel triggers refresh,
        // which removes the registered listeners and redisplays. Other status codes are ignored.
        if(getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            OnTaskFinishListener onTaskFinishListener = new OnTaskFinishListener() {
                @Override
                protected void onTaskFinish(TaskFinishMsg msg) {
                    refresh();
                }
            };
            addRemoteMessageListener(onTaskFinishListener);
            // Each listener is kept by addRemoteMessageListener, so refresh can remove it, and is
            // also registered with its controller handler.
            TaskFinishControllerHandler.registerFinishListener(onTaskFinishListener);

            OnAssistantUpdateStatusListener onAssistantUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg msg) {
                    ConversationCode conversationCode = ConversationCode.parseCode(msg.getStatus());
                    switch (conversationCode) {
                        case ASSISTANT_EXPERT_OFFLINE:
                        case TASK_STATUS_HOST_CANCELED:
                            refresh();
                            break;
                    }
                }
            };
            addRemoteMessageListener(onAssistantUpdateStatusListener);
            AssistantControllerHandler.registerUpdateStatusListener(onAssistantUpdateStatusListener);
        }

        // On the technician side, every remote request is forwarded to the presenter to do the
        // work locally; the payloads of the init and menu messages are not used.
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel model) {
                Log.d("OBD_INFO", "onInitEcuListListener：" + this.toString());
                getPresenter().initEcuList();
            }
        };
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        OnLoadMenuListListener onLoadMenuListListener = new OnLoadMenuListListener() {
            @Override
            protected void onLoadMenuList(List<OBDInfoMenuInfo> model) {
                Log.d("OBD_INFO", "onLoadMenuListListener：" + this.toString());
                getPresenter().loadMenuList();
            }
        };
        addRemoteMessageListener(onLoadMenuListListener);
        ObdInfoControllerHandler.registerLoadMenuListListener(onLoadMenuListListener);

        // Unlike local clicks, remote module loads are not debounced and are not blocked while the
        // child page loops.
        OnLoadModuleListener onLoadModuleListener = new OnLoadModuleListener() {
            @Override
            protected void onLoadModule(OBDInfoMenuInfo menu) {
                Log.d("OBD_INFO", "onLoadModuleListener(" + menu.getId() + ")：" + this.toString());
                getUiHelper().showProgress();
                getPresenter().loadModule(menu);
            }
        };
        addRemoteMessageListener(onLoadModuleListener);
        ObdInfoControllerHandler.registerLoadModuleListener(onLoadModuleListener);

        OnSwitchDeviceListener onSwitchDeviceListener = new OnSwitchDeviceListener() {
            @Override
            protected void onSwitchDevice(DefaultOBDInfoDataModel.DeviceType model) {
                Log.d("OBD_INFO", "onSwitchDeviceListener(" + model.name() + ")：" + this.toString());
                getPresenter().switchDevice(model);
            }
        };
        addRemoteMessageListener(onSwitchDeviceListener);
        ObdInfoControllerHandler.registerSwitchDeviceListener(onSwitchDeviceListener);
    }

    /**
     * 专家远程模式下注册远程消息监听器，并初始化 ECU 列表
     */
    @Override
    public void onDisplayExpertRemote() {
        // Agreement to an invite raises the flag and emits an event. onResume handles it
        // immediately when the fragment is resumed, or on the next resume otherwise.
        if(getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly){
            OnAssistantUpdateStatusListener onAssistantUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg msg) {
                    ConversationCode conversationCode = ConversationCode.parseCode(msg.getStatus());
                    switch (conversationCode){
                        case TASK_STATUS_AGREE_INVITE:
                            Log.d("OBD_INFO", "有新专家（" + msg.userName + "）加入会诊");
                            hasNewExpertInMeeting = true;
                            newExpertInEventBus.onNext(true);
                            break;
                    }
                }
            };
            addRemoteMessageListener(onAssistantUpdateStatusListener);
            AssistantControllerHandler.registerUpdateStatusListener(onAssistantUpdateStatusListener);
        }

        // The expert side receives the technician's init result. A successful model replaces the
        // presenter's data model and is shown; any other model is passed to onUpdateDataModel.
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel model) {
                if (model.isSuccessful()) {
                    getPresenter().$model().setDataModel(model);
                    showEcuList(model);
                } else {
                    onUpdateDataModel(model);
                }
            }
        };
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        // The expert starts the initial ECU list request itself.
        getUiHelper().showProgress();
        getPresenter().initEcuList();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Meeting mode mirrors the full state from each init message: ECU list, device, menu list
        // and current menu. Models with no client function mode are ignored.
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel model) {
                if (model.getClientFunctionMode() == null)
                    return;
                getPresenter().setDataModel(model);
                showEcuList(model);
                // switchDevice is called here without the mode check that showEcuList applies.
                switchDevice(model.getDeviceType());
                showMenuList(model.getMenuList());
                // showMenuList may already ask the presenter for a module; a current menu in the
                // message is then loaded directly into the view.
                if (model.getCurrentMenu() != null)
                    loadModule(model.getCurrentMenu());
            }
        };
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        // Menu, module and device messages in meeting mode are applied to the view directly,
        // without the presenter.
        OnLoadMenuListListener onLoadMenuListListener = new OnLoadMenuListListener() {
            @Override
            protected void onLoadMenuList(List<OBDInfoMenuInfo> model) {
                getDataModel().setMenuList(model);
                showMenuList(model);
            }
        };
        addRemoteMessageListener(onLoadMenuListListener);
        ObdInfoControllerHandler.registerLoadMenuListListener(onLoadMenuListListener);

        OnLoadModuleListener onLoadModuleListener = new OnLoadModuleListener() {
            @Override
            protected void onLoadModule(OBDInfoMenuInfo model) {
                loadModule(model);
            }
        };
        addRemoteMessageListener(onLoadModuleListener);
        ObdInfoControllerHandler.registerLoadModuleListener(onLoadModuleListener);

        OnSwitchDeviceListener onSwitchDeviceListener = new OnSwitchDeviceListener() {
            @Override
            protected void onSwitchDevice(DefaultOBDInfoDataModel.DeviceType model) {
                switchDevice(model);
            }
        };
        addRemoteMessageListener(onSwitchDeviceListener);
        ObdInfoControllerHandler.registerSwitchDeviceListener(onSwitchDeviceListener);
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        // Cleared before the button changes, so the page for the new device is rebuilt even for
        // the same menu id.
        fragmentId = null;
        // DCU maps to rb_dcu; ECU, or any other value, maps to rb_ecu.
        int id = deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? R.id.rb_dcu : R.id.rb_ecu;
        RadioButton radioButton = radioGroup.findViewById(id);
        // Checking a different button fires the radio group listener; checking the button already
        // checked changes nothing.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public void showMenuList(List<OBDInfoMenuInfo> menus) {
        adapter.setMenuList(menus);
        // Same rule as in showEcuList: no module is auto-loaded only when technician remote and
        // meeting mode both hold. Without a current menu the first entry is chosen, so the list
        // must not be empty here.
        if (!getRemoteModeBridge().isTechnicianRemote() || !getRemoteModeBridge().isRemoteMettingMode()) {
            OBDInfoMenuInfo selected = getDataModel().getCurrentMenu();
            if (selected == null) {
                selected = menus.get(0);
            }
            getPresenter().loadModule(selected);
        }
    }

    @Override
    public synchronized void loadModule(OBDInfoMenuInfo menu) {
        String id = menu.getId();
        // The adapter selection is updated before the check, so a repeated id still highlights the
        // entry.
        adapter.setSelected(menu);
        // Same menu id as the page on screen: nothing is rebuilt, and the progress shown by the
        // caller is closed.
        if (id.equals(fragmentId)) {
            getUiHelper().dismissProgress();
            return;
        }
        // fragmentId is set before the id is matched, so an unknown id is also recorded, and a
        // repeat of it returns through the same-id branch.
        fragmentId = id;
        AbsBaseFragment fragment;
        switch (id) {
            case "basicInfo":
                fragment = new DefaultOBDInfoBasicInfoFragment();
                break;
            case "readyState":
                fragment = new DefaultOBDInfoReadyStateFragment();
                break;
            case "dataStream":
                fragment = new DefaultOBDInfoDataStreamFragment();
                break;
            case "iupr":
                fragment = new DefaultOBDInfoIuprFragment();
                break;
            case "track":
                fragment = new DefaultOBDInfoTrackFragment();
                break;
            case "testResult":
                fragment = new DefaultOBDInfoTestResultsFragment();
                break;
            case "dtc":
                fragment = new DefaultOBDInfoDtcFragment();
                break;
            default:
                // Unknown ids leave moduleFragment and the frame as they were.
                getUiHelper().dismissProgress();
                return;
        }
        // Each OBD base page gets the fuel type and emission stage before it is committed.
        if (fragment instanceof IDefaultOBDInfoBaseFunction.View) {
            IDefaultOBDInfoBaseFunction.View view = (IDefaultOBDInfoBaseFunction.View) fragment;
            view.setFuelType(getDataModel().getFuelType());
            EmissionRegulation stage = getStageByEcuList(getDataModel());
            view.setStageOfEmissionRegulation(stage);
        }
        // replace removes whatever page the frame held; moduleFragment is updated right after, so
        // the loop and DTC checks see the new page.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        moduleFragment = fragment;
        getUiHelper().dismissProgress();
    }

    public void refresh() {
        Log.d("OBD_INFO", "refresh");
        // Order matters: the light subscription is renewed, then all listeners added through
        // addRemoteMessageListener are dropped, and only then does the bridge display again, so
        // listeners are not registered twice.
        lightState();
        unregisterRemoteMessageListeners();
        getRemoteModeBridge().onDisplay();
    }

    /**
     * 注册车盒状态灯监听
     */
    protected void lightState() {
        // Only one light subscription exists at a time; the previous one is disposed first.
        if(lightStateDisposable != null) lightStateDisposable.dispose();
        // The unregister call's result is subscribed on the io scheduler, and for each item the
        // status light is registered again. Every status data model it delivers is posted as an
        // UpdateCarBoxStatusEvent carrying the car box status.
        lightStateDisposable = lightController.unregisterStatusLight().get()
                .subscribeOn(Schedulers.io())
                .doOnNext(heartBeat -> {
                    lightController.registerStatusLight().execute((ExecuteConsumer<StatusLightDataModel>) dataModel -> {
                        UpdateCarBoxStatusEvent.create().post(dataModel.getCarBoxStatus());
                    });
                })
                .subscribe();
    }

    /**
     * Only makes buttons visible, never hides them. A code containing "_S" shows the DCU button,
     * one of the two exact codes shows the ECU button, and any other code changes nothing. For
     * example, "15765_E" shows ECU while "15765_S" shows DCU.
     */
    protected void updateECUListRadioButton(EcuInfoEntity ecuInfo) {
        if (ecuInfo.ecuCode.contains("_S")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.rb_dcu);
            radioButton.setVisibility(View.VISIBLE);
        } else if (ecuInfo.ecuCode.equals("27145") || ecuInfo.ecuCode.equals("15765_E")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.rb_ecu);
            radioButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the EcuInfoEntity overload, applied to a vehicle protocol entry.
     */
    protected void updateECUListRadioButton(VehicleProtocolEntity ecuInfo) {
        if (ecuInfo.ecuCode.contains("_S")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.rb_dcu);
            radioButton.setVisibility(View.VISIBLE);
        } else if (ecuInfo.ecuCode.equals("27145") || ecuInfo.ecuCode.equals("15765_E")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.rb_ecu);
            radioButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads through the presenter's model, so it reflects setDataModel calls made by the remote
     * listeners.
     */
    protected DefaultOBDInfoDataModel getDataModel() {
        return getPresenter().$model().getDataModel();
    }

    /**
     * Only the first entry of the active list is examined. An ecuModel containing "27145" gives
     * STAGE_G6 and anything else gives STAGE_G5; for example, "A27145" gives G6 and "15765" gives
     * G5. The active list must not be empty.
     */
    protected EmissionRegulation getStageByEcuList(DefaultOBDInfoDataModel model) {
        String ecuModel = model.getClientFunctionMode() == ClientFunctionMode.Assembly ?
                model.getEcuListOnAssembly().get(0).ecuModel :
                model.getEcuListOnVehicle().get(0).ecuModel;
        return ecuModel.contains("27145") ?
                EmissionRegulation.STAGE_G6 : EmissionRegulation.STAGE_G5;
    }

    /**
     * 当前子页面为 DTC 页面时，重新加载其数据
     */
    protected void syncDtcPage() {
        // This only acts while the DTC page is the current child.
        if(moduleFragment instanceof DefaultOBDInfoDtcFragment) {
            // Reloads the DTC data through the child page's presenter controller; other child
            // pages are left as they are.
            DefaultOBDInfoDtcPresenterImpl dtcPresenter =
                    ((DefaultOBDInfoDtcFragment) moduleFragment).getPresenter();
            dtcPresenter.getController().loadData().execute();
        }
    }
}
