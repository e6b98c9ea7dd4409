/*
 * An abstract activity base that changes its behavior in remote-assistance modes through a
 * RemoteModeBridge, which is built in the constructor alongside a panel value reflected from the
 * concrete subclass. onCreate notifies the bridge and subscribes to the mask show/hide and
 * remote-finish events. For Technician clients with a panel value, it also records a fresh
 * operation category and a forward. onResume shows or dismisses a floating RemoteStatusView
 * according to the mode, and back presses are ignored or redirected in remote modes. finish() can
 * wait until observables registered in an ObserverChain complete, showing progress meanwhile, and
 * onDestroy unregisters bus and remote listeners.
 */
package com.zendador.cloud.platform.strategy.core.ui.base.remote;

import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ObserverChain;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ViewPnlFactory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultMenuForwardDelegate;
import com.zendador.cloud.platform.strategy.core.widget.RemoteStatusView;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

import java.util.UUID;

public abstract class BaseRemoteActivity<P extends DefaultPresenter,DM extends DataModel>
    extends DefaultFragmentActivity<P,DM>
    implements RemoteModeBridge.IRemoteModeHolder {

    /**
     * The panel value is reflected from the runtime subclass when the activity is constructed. An
     * empty value disables both operation recording in onCreate and re-forwarding in
     * onRemoteNotifyForwarded.
     */
    private final String mViewPnlValue;

    private RemoteModeBridge mRemoteModeBridge;
    private RemoteStatusView mRemoteStatusView;

    /**
     * This field is created lazily by registerFinishObserverChain. While it is null or empty,
     * finish() closes the activity immediately.
     */
    private ObserverChain mFinishObserverChain;

    public BaseRemoteActivity(){
        // Because it uses this.getClass(), the reflected panel belongs to the concrete subclass
        // being instantiated, not to this base class.
        mViewPnlValue = ViewPnlFactory.reflectViewPnl(this.getClass()).getValue();
        mRemoteModeBridge = new RemoteModeBridge(this);
    }

    @Override
    protected boolean isKeepScreenOn() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRemoteModeBridge.onDisplay();

        ShowRemoteMaskEventImpl.getInstance()
            .register(
                this,
                (show) -> {
                    // A true value shows the status view, and any other value (false or null)
                    // dismisses it.
                    if (show == Boolean.TRUE) {
                        showRemoteStatusView();
                    } else {
                        dismissRemoteStatusView();
                    }
                }
            );
        RemoteActivityFinishEvent.getInstance()
            .register(
                this,
                o -> {
                    // Calling super.finish() skips the observer chain in finish(), so the activity
                    // closes at once. With the default isFinishRemote, only non-Technician clients
                    // close on this event.
                    if ( isFinishRemote() ) { super.finish(); }
                }
            );

        if ( getRemoteModeBridge().obtainClientType() == ClientType.Technician
            && !Check.isEmpty(mViewPnlValue) ) {

            // Each Technician screen with a panel value stores a new random UUID as the operation
            // category before its forward is recorded.
            TaskCodeManager.getInstance().saveOperationCategory(UUID.randomUUID().toString());
            taskInfoRecord(mViewPnlValue);
        }
    }

    private void taskInfoRecord(String viewPnlValue) {
        // The delegate is built here only to record a forward for the given panel value.
        DefaultMenuForwardDelegate menuForwardDelegate = new DefaultMenuForwardDelegate(null);
        menuForwardDelegate.recordForward(viewPnlValue);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent leads to onRemoteNotifyForwarded only in technician-remote mode, and that
        // call re-forwards this activity's panel.
        if ( getRemoteModeBridge().isTechnicianRemote() ) {
            onRemoteNotifyForwarded();
        }
    }

    @Override
    protected void onResume() {
        // The status view is settled before super.onResume. Both remote modes show it and every
        // other mode dismisses it.
        if ( getRemoteModeBridge().isTechnicianRemote() ) {
            showRemoteStatusView();
        } else if ( getRemoteModeBridge().isRemoteMettingMode() ) {
            showRemoteStatusView();
        } else {
            dismissRemoteStatusView();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);

        unregisterRemoteMessageListeners();

        super.onDestroy();
    }

    protected RemoteModeBridge getRemoteModeBridge(){
        return mRemoteModeBridge;
    }

    /**
     * The view is built at most once, while the field is null. For Technician clients it appears
     * in any mode, and for other clients only in remote meeting mode. In both cases tapping it
     * starts the "remote$calling" route.
     */
    protected void showRemoteStatusView(){
        if ( getRemoteModeBridge().obtainClientType() == ClientType.Technician ) {
            if ( mRemoteStatusView == null ) {
                mRemoteStatusView = new RemoteStatusView.Builder(this)
                                        .show();

                mRemoteStatusView.setOnOperationListener(
                    (view) -> {
                        RouterWrapper
                            .newBuilder(BaseRemoteActivity.this)
                            .setRouterName("remote$calling").build()
                            .start();
                    }
                );
            }
        } else if ( getRemoteModeBridge().isRemoteMettingMode() ) {
            if ( mRemoteStatusView == null ) {
                mRemoteStatusView = new RemoteStatusView.Builder(this).show();

                mRemoteStatusView.setOnOperationListener(
                    (view) -> {
                        RouterWrapper
                            .newBuilder(BaseRemoteActivity.this)
                            .setRouterName("remote$calling").build()
                            .start();
                    }
                );
            }
        }
    }
    protected void dismissRemoteStatusView(){
        if ( mRemoteStatusView != null ) {
            mRemoteStatusView.dismiss();
            // Clearing the field lets the next showRemoteStatusView build a new view.
            mRemoteStatusView = null;
        }
    }

    @Override
    public void addRemoteMessageListener(OnMessageListener l) {
        mRemoteModeBridge.addRemoteMessageListener(l);
    }

    @Override
    public void unregisterRemoteMessageListeners() {
        mRemoteModeBridge.unregisterRemoteMessageListeners();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // do nothing.

    }

    @Override
    public void onBackPressed() {
        // In technician-remote or remote meeting mode the back press is swallowed. In
        // expert-remote mode it goes to onRemoteBackMenu, which by default performs the normal
        // back action.
        if ( mRemoteModeBridge.isTechnicianRemote()
            || mRemoteModeBridge.isRemoteMettingMode()) {

            return;
        }

        if ( mRemoteModeBridge.isExpertRemote() ) {
            onRemoteBackMenu();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        // When observables are pending, progress is shown, and the real finish runs only in the
        // callback after the chain executes.
        if ( mFinishObserverChain != null
            && !mFinishObserverChain.isEmpty() ) {

            getUiHelper().showProgress();

            mFinishObserverChain
                .execute(() -> {
                    getUiHelper().dismissProgress();
                    super.finish();
                });

        } else {
            super.finish();
        }
    }

    public void onExitRemote(){
        // Closes the activity directly, bypassing the finish observer chain.
        super.finish();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // Forwards to this activity's own panel and clears the result on the DataModel handed to
        // the consumer.
        if ( !Check.isEmpty(mViewPnlValue) ) {
            RouterControllerBridge
                .router()
                .forward(mViewPnlValue)
                .execute((ExecuteConsumer<DataModel>) DataModel::clearResult);
        }
    }

    protected void onRemoteBackMenu(){
        super.onBackPressed();
    }

    protected boolean isFinishRemote(){
        // By default every client type except Technician closes on the remote-finish event.
        // Subclasses override this to change that.
        return getRemoteModeBridge().obtainClientType() != ClientType.Technician;
    }

    /**
     * The chain is created on the first call, and later calls append to it. A null array only
     * ensures the chain exists. For example, calling with (a, b) and then with (c) leaves three
     * entries, and all of them must finish before finish() closes the activity.
     */
    protected void registerFinishObserverChain(Observable<?>... observables){
        if ( mFinishObserverChain == null ) {
            mFinishObserverChain = new ObserverChain();
        }

        if ( observables != null ) {
            for (Observable<?> observable : observables) {
                mFinishObserverChain.put(observable);
            }
        }
    }

}
