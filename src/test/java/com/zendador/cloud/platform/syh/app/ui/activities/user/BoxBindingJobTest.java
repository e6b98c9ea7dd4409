package com.zendador.cloud.platform.syh.app.ui.activities.user;

import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.JobSteps;
import com.zendador.cloud.platform.syh.app.StandInServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Activate account" on the login screen: binding with no box picked is refused by the form's own
 * check; with the box picked from the Wi-Fi list the platform binds it and the form closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class BoxBindingJobTest {

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    @Test
    public void refusedWithoutABoxAndBoundWithAListedOne() throws Exception {
        Activity login = Robolectric.buildActivity(SihUserLoginActivity.class).setup().get();
        login.findViewById(R.id.activate_account).performClick();
        Activity binding = Robolectric.buildActivity(SihBindingBoxActivity.class, started(SihBindingBoxActivity.class, 0)).setup().get();

        ((EditText) binding.findViewById(R.id.etext_username)).setText("tech01");
        ((EditText) binding.findViewById(R.id.etext_password)).setText("tech01pass");
        binding.findViewById(R.id.btn_binding).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(binding.getString(R.string.user_binding_box_input_wifi_name),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        Button wifiSelect = binding.findViewById(R.id.btn_wifi_select);
        wifiSelect.performClick();
        Intent listRequest = shadowOf(binding).getNextStartedActivityForResult().intent;
        assertEquals(SihWifiSelectActivity.class.getName(), listRequest.getComponent().getClassName());
        shadowOf(binding).receiveResult(listRequest, Activity.RESULT_OK, new Intent().putExtra("wifiName", "ESP_SYH_0001"));
        assertEquals("ESP_SYH_0001", wifiSelect.getText().toString());

        binding.findViewById(R.id.btn_binding).performClick();
        waitFor(binding::isFinishing);
        assertFalse(login.isFinishing());
    }
}
