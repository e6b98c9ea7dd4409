package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static com.zendador.cloud.platform.syh.app.TechnicianCallsExpertJobTest.await;
import static com.zendador.cloud.platform.syh.app.TechnicianCallsExpertJobTest.readAsync;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.privobex.core.app.ui.activities.RemoteCallActivity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationTest.RemoteRelayPeer;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.ExpertUserDetailActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihExpertUserListActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A technician calls an expert from the screens: the expert list shows the platform's experts,
 * the online one's detail offers the call, and after the ECU style dialog the calling screen's
 * request reaches the expert's session on the relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class ExpertCallJobTest {

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    @Test
    public void callButtonOnTheExpertDetailReachesTheExpert() throws Exception {
        RemoteRelayPeer expert = new RemoteRelayPeer(Integer.getInteger("remote_server.hostPort"), "expert01");
        JobSteps.logInAsTechnician();
        // The linked box's vehicles, and the vehicle picked on the vehicle home screen.
        RmiCarBoxController carBox = ControllerSupportWrapper.getController("carBoxController");
        JobSteps.await(carBox.configConnect("localhost", 8899));
        JobSteps.await(carBox.getVehicleInfos());
        carBox.$model().setSeries("H5");
        carBox.$model().setModel("H5-460");

        Activity list = Robolectric.buildActivity(SihExpertUserListActivity.class).setup().get();
        RecyclerView experts = list.findViewById(R.id.expert_user_recycler_view);
        waitFor(() -> experts.getAdapter().getItemCount() == 2);
        experts.measure(0, 0);
        experts.layout(0, 0, 1080, 1920);
        experts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Robolectric.buildActivity(ExpertUserDetailActivity.class, started(ExpertUserDetailActivity.class, 0)).setup().get();
        View call = detail.findViewById(R.id.request_button);
        waitFor(() -> call.getVisibility() == View.VISIBLE);
        assertEquals("Eric Expert", ((TextView) detail.findViewById(R.id.display_name_view)).getText().toString());

        // The latency to the platform, measured from the first screen with a title bar on.
        waitFor(() -> NetworkLatencyManager.getCurrentDelay() > 0);
        call.performClick();
        // The ECU style dialog: the engine, then the picked vehicle's configuration.
        Dialog ecu = ShadowDialog.getLatestDialog();
        ((Spinner) ecu.findViewById(R.id.ecu_style_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) ecu.findViewById(R.id.ecu_config_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ecu.findViewById(R.id.btn_confirm).performClick();
        Robolectric.buildActivity(RemoteCallActivity.class, started(RemoteCallActivity.class, 0)).setup();

        RemoteMessage request = await(readAsync(expert));
        assertEquals("request", request.getMethod());
        assertEquals("tech01", request.getFrom());
        expert.close();
    }
}
