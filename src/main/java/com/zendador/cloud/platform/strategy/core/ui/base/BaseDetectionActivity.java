/*
 * Base screen for detection flows. It inflates a layout with a fragment container and a bottom
 * control bar, and on first creation inserts the fragment a subclass provides. It then configures
 * the bar's remote controls from the client type and connection mode. A car-box status event is
 * registered in initCreate and unregistered in onDestroy, and its updates reach the bar only while
 * the activity is resumed.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.BottomControlBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.RemoteView;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

public abstract class BaseDetectionActivity<P extends DefaultPresenter, DM extends DataModel>
    extends BaseRemoteActivity<P,DM> {

    protected LinearLayout mBottomLinearLayout;
    protected BottomControlBar mBottomControlBar;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_detection);

        // On recreation the fragment manager restores the earlier fragment, so adding it only when
        // there is no saved state avoids stacking a second copy.
        if(savedInstanceState == null){
            Fragment target = onProvideFragment();
            // On a fresh start with no fragment, the method returns here. The bar fields then stay
            // null, and the status event is never registered.
            if(target == null) return;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, target)
                    .commit();
        }

        mBottomLinearLayout = (LinearLayout)findViewById(R.id.bottomLinearLayout);
        mBottomControlBar = (BottomControlBar)findViewById(R.id.bottomControlBar);
        updateBottomControlBar();

        // Status codes that arrive while paused are dropped, not queued. The bar shows only
        // updates received while resumed.
        UpdateCarBoxStatusEvent.create().register(this, (invoker) -> {
            if( isNeedUpdateBottomControlBar )
                mBottomControlBar.setCarBoxStatus(invoker.getStatusCode());
        });
    }

    /**
     * These display callbacks from the remote base are no-ops here; subclasses override the ones
     * they need.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    /**
     * True between onResume and onPause. It gates the status updates registered in initCreate.
     */
    protected boolean isNeedUpdateBottomControlBar;

    @Override
    protected void onResume() {
        super.onResume();
        isNeedUpdateBottomControlBar = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isNeedUpdateBottomControlBar = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpdateCarBoxStatusEvent.create().unregister(this);
    }

    /**
     * Technician plus isShowRemoteButton enables remote: operation mode when technician-remote,
     * status mode otherwise. An expert always gets operation mode, and every other case disables
     * remote. Offline connection mode then disables it regardless, so an offline expert ends up
     * disabled. Both listeners are attached in every case.
     */
    protected void updateBottomControlBar(){
        if(mBottomControlBar == null) return;

        if(getRemoteModeBridge().obtainClientType() == ClientType.Technician
            && isShowRemoteButton()){
            mBottomControlBar.setRemoteEnable(true);
            if(getRemoteModeBridge().isTechnicianRemote()){
                mBottomControlBar.enableRemoteOperation();
            }else {
                mBottomControlBar.enableRemoteStatus();
            }
        }else if(getRemoteModeBridge().obtainClientType() == ClientType.Expert){
            mBottomControlBar.setRemoteEnable(true);
            mBottomControlBar.enableRemoteOperation();
        }else{
            mBottomControlBar.setRemoteEnable(false);
        }

        if(ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE){
            mBottomControlBar.setRemoteEnable(false);
        }

        // A remote tap first mirrors the new status on the bar, then opens the expert list route.
        mBottomControlBar.setRemoteListener(new RemoteView.OnRemoteListener() {
            @Override
            public void onRemote(RemoteView.RemoteStatus status) {
                mBottomControlBar.setRemoteStatus(status);
                RouterWrapper.newBuilder(BaseDetectionActivity.this)
                    .setRouterName("user$expert_list")
                    .build()
                    .start();
            }
        });

        mBottomControlBar.setOperationListener(new RemoteView.OnOperationListener() {
            @Override
            public void showOperation() {
                RouterWrapper.newBuilder(BaseDetectionActivity.this)
                    .setRouterName("remote$calling")
                    .build()
                    .start();
            }
        });
    }

    /**
     * Defaults to false, so technicians see no remote button unless a subclass overrides this.
     */
    protected boolean isShowRemoteButton(){
        return false;
    }

    /**
     * Shows or hides the whole bottom container. The container is looked up in initCreate, so this
     * needs initCreate to have reached that point.
     */
    protected void enableBottomControlBar(boolean isEnable){
        mBottomLinearLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

}
