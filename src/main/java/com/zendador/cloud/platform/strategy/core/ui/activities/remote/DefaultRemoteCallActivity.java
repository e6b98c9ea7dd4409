/*
 * Full-screen portrait call screen for remote sessions that keeps the display on. Its finish is
 * overridden to post a prepare-return event, so ordinary finish requests do not close it. The
 * screen truly closes through super.finish when a RemoteCallEvent finish arrives, or when a router
 * forward listener fires in technician local or technician remote mode. The remote status view is
 * suppressed here and isFinishRemote reports true.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultRemoteCallFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.sdk.rxbus.BusProvider;

@RouterName(value = "remote$calling")
@UmengPageTrace
public class DefaultRemoteCallActivity extends BaseRemoteActivity {

    protected DefaultRemoteCallFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These calls come before super.onCreate because requestWindowFeature must be called
        // before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        // The layout is drawn behind a transparent status bar only on Lollipop and later, since
        // setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // super.finish skips the overridden finish, so this event is a real way to close the
        // screen; the registration is dropped by the bus unregister in onDestroy.
        RemoteCallEvent.finish().register(this, result -> {
            super.finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultRemoteCallFragment();
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly but goes through the operation's finish.
        getOperation().finish();
    }

    @Override
    public void finish() {
        // Closing is replaced by posting a prepare-return event; the actual close waits for the
        // finish event registered in onCreate.
        RemoteCallEvent.prepareReturn().post();
    }

    @Override
    protected void showRemoteStatusView() {
        // do nothing.
    }

    @Override
    protected void dismissRemoteStatusView() {
        // do nothing.
    }

    @Override
    protected boolean isFinishRemote() {
        return true;
    }

    /**
     * 当前设备处于本地可视模式
     */
    @Override
    public void onDisplayTechnicianLocal() {
        // DefaultRemoteCallActivity.super.finish bypasses the overridden finish, so any router
        // forward closes this page at once.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                // 关闭当前页面
                DefaultRemoteCallActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertPlayback() {
        // do nothing.
    }

    @Override
    public void onDisplayExpertRemote() {
        // do nothing.
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Same behaviour as technician local mode: the listener goes to both the remote bridge and
        // the router handler, and a forward closes the page.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                // 关闭当前页面
                DefaultRemoteCallActivity.super.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }
}
