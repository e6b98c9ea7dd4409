/*
 * Dialog shown when a remote session's status changes. On view creation it clears the remote call
 * and remote mode flags and posts finish events so other remote screens close, then shows the
 * routed title and message. Confirming opens login when a re-login is needed, posts the finish
 * event again and closes.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.remote;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.SimpleDialogActivity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.rxbus.BusProvider;

@RouterName(value = "remote$status")
@UmengPageTrace
public class DefaultRemoteStatusDialogActivity extends SimpleDialogActivity {

    @RouterParam(value = "title")
    protected String title;

    @RouterParam(value = "message")
    protected String message;

    /**
     * Stays false unless the router passes isNeedReLogin.
     */
    @RouterParam(value = "isNeedReLogin")
    protected boolean isNeedReLogin = false;

    @Override
    protected void onViewCreated(View view) {
        RemoteAgency.getInstance().setRemoteCall(false);
        RemoteAgency.getInstance().setRemoteMode(false);
        RemoteActivityFinishEvent.getInstance().post();
        RemoteCallEvent.finish().post();
        // Router params are injected before super.onViewCreated, after the remote flags are
        // cleared and the finish events are posted.
        Router.inject(this);
        super.onViewCreated(view);
    }

    @Override
    protected void onViewHolder(ViewHolder h) {
        h.setTitle(title);
        h.setMessage(message);
        h.setConfirmButton(v -> {
            if (isNeedReLogin)
                RouterWrapper.startActivity(this, "user$login");
            RemoteActivityFinishEvent.getInstance().post();
            finish();
        });
        // When a re-login is needed, logout happens as soon as the dialog is built and no finish
        // events are listened for, so only confirm closes it; otherwise either finish event closes
        // it as well.
        if (isNeedReLogin) {
            StrategyApplication.getInstance().logout();
        } else {
            RemoteCallEvent.finish().register(this, v -> finish());
            RemoteActivityFinishEvent.getInstance().register(this, v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the finish event registrations made in onViewHolder.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
