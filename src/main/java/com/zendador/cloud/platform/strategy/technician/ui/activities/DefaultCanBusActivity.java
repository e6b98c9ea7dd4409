/*
 * Extends the core CAN bus screen so that, in technician remote mode, each incoming remote CAN
 * command becomes a local action: a controller call, an event post, or a DBC file download through
 * a bound service. onCreate binds CanBusDataService, and the connection callback stores the
 * service in mCanBusDataService; onDestroy releases that binding. onDisplayTechnicianRemote builds
 * one listener per command and registers each both on the remote mode bridge and with the matching
 * controller handler. Binding is asynchronous, so the DBC download listener checks that the
 * service has actually connected before using it.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusGetSelectedDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSendCanMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusStopSendingListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import okhttp3.ResponseBody;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity
        extends com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity {
    /**
     * Assigned only in onServiceConnected; until then it is null and DBC select requests are not
     * acted on.
     */
    private CanBusDataService mCanBusDataService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindService returns before the connection is made, so the service can still be missing
        // when remote listeners start receiving commands.
        bindCanBusDataService();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate, before the base class tears the activity down.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    private ServiceConnection mServiceConnection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the IBinder handed back by CanBusDataService to be its own Binder
            // class, from which the service instance is fetched.
            mCanBusDataService = ((CanBusDataService.Binder)service).getService();
            mCanBusDataService.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void onComplete(String savePath) {

                }

                @Override
                public void update(long bytesRead, long contentLength, boolean done) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void bindCanBusDataService() {
        Intent intent = new Intent(this, CanBusDataService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the binder then
        // arrives through onServiceConnected.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The base remote setup runs first; the controllers below are looked up by string key and
        // cast to their remote interfaces, and the listeners capture these locals.
        super.onDisplayTechnicianRemote();
        RmiCanBusController canBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        RmiCanMessageController canMessageController = (RmiCanMessageController) ControllerSupportWrapper.getController("canMessageController");
        RmiCanFilterController canFilterController = (RmiCanFilterController) ControllerSupportWrapper.getController("canFilterController");

        OnCanBusGetSelectedDbcFileListener getSelectedDbcFileListener = new OnCanBusGetSelectedDbcFileListener() {
            @Override
            protected void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile data) {
                canBusController.getSelectedDbcFile();
            }
        };
        // Each listener is added to the remote mode bridge and also registered with the controller
        // handler for its command; every command below repeats this pair of calls.
        getRemoteModeBridge().addRemoteMessageListener(getSelectedDbcFileListener);
        CanBusControllerHandler.registerGetSelectedDbcFileListener(getSelectedDbcFileListener);

        OnCanBusOpenChannelListener canBusOpenChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel data) {
                // Missing index or baud is passed on as -1
                CanBusDataModel transData = new CanBusDataModel();
                // The null check comes before unboxing, so a missing value cannot throw; a present
                // index such as 2 passes through unchanged. Only index and baud are copied into
                // the new model, so no other field of the incoming data is forwarded.
                transData.setCanIndex(data.getCanIndex() == null ? -1 : data.getCanIndex());
                transData.setBaud(data.getBaud() == null ? -1 : data.getBaud());
                // Opening the channel is left to whoever observes this event rather than a direct
                // controller call.
                CanBusEvent.openCanChannel()
                        .post(transData);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(canBusOpenChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(canBusOpenChannelListener);

        OnCanBusCloseChannelListener canBusClsoeChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                // Closing likewise goes through an event, with no payload.
                CanBusEvent.closeCanChannel()
                        .post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(canBusClsoeChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(canBusClsoeChannelListener);

        OnCanBusSendCanMessageListener canBusSendCanMessageListener = new OnCanBusSendCanMessageListener() {
            @Override
            protected void onSendCanMessage(CanBusMsg.SendCanMessage args) {
                // Send count, the two intervals and the messages are passed on from the remote
                // message unchanged; DataModel::clearResult is given to execute as the result
                // handler.
                canMessageController.sendCanMessage(args.sendTimes, args.timesInterval, args.frameInterval, args.messages)
                        .execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(canBusSendCanMessageListener);
        CanMessageControllerHandler.registerSendCanMessageListener(canBusSendCanMessageListener);

        OnCanBusStopSendingListener canBusStopSendingListener = new OnCanBusStopSendingListener() {
            @Override
            protected void onStopSending() {
                // Stopping uses the same execute pattern as sending, with no arguments.
                canMessageController.stopSendCanMessage()
                        .execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(canBusStopSendingListener);
        CanMessageControllerHandler.registerStopSendingListener(canBusStopSendingListener);

        OnCanBusSetFilterActiveListener canBusSetActiveListener = new OnCanBusSetFilterActiveListener() {
            @Override
            protected void onSetFilterActive(CanBusMsg.SetFilterActive active) {
                // This is a reference comparison: it is true only when enabled is the Boolean.TRUE
                // instance (as autoboxed true is), and a null enabled counts as inactive.
                boolean isActive = (active.enabled == Boolean.TRUE);
                // Disabling discards whatever ids arrived, so an inactive request always reaches
                // setActive as an empty string with false.
                String ids = (isActive ? active.filterIds : "");
                canFilterController.setActive(ids, isActive)
                        .execute(DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(canBusSetActiveListener);
        CanFilterControllerHandler.registerSetActiveListener(canBusSetActiveListener);

        OnCanBusSelectDbcFileListener dbcFileOpenListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel data) {
                // A request arriving before the service connects is dropped here, not queued for
                // later.
                if(mCanBusDataService != null) {
                    // URL and file name come straight from the remote model; the service reports
                    // progress to the callback set in onServiceConnected.
                    mCanBusDataService.downloadFile(data.getDbcFileUrl(), data.getDbcFileName());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(dbcFileOpenListener);
        DbcFileControllerHandler.registerOpenListener(dbcFileOpenListener);

        OnCanBusChangeTabListener changeTabListener = new OnCanBusChangeTabListener() {
            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab args) {
                // The tab index is posted as the event payload without any range check here.
                CanBusEvent.changeTab()
                        .post(args.index);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        CanBusControllerHandler.registerChangeTabListener(changeTabListener);

        OnCanBusPauseDisplayingListener pauseDisplayingListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying args) {
                // The pause flag from the remote message is posted unchanged for observers to
                // apply.
                CanBusEvent.pauseDisplay()
                        .post(args.flag);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(pauseDisplayingListener);
        CanBusControllerHandler.registerPauseDisplayingListener(pauseDisplayingListener);
    }

}
