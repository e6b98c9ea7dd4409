package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.idleUntil;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.views;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * From the launcher, the box connected by Wi-Fi, the vehicle menu's CAN bus entry opens the CAN
 * screen. On the simulated box it opens channel CAN1 at 250K and lists the bus's frames, a
 * stored CAN id filter set on the channel leaves only that id's frames, and two frames picked on
 * the Send page go onto the bus; their echo ends the send.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class CanBusJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void canScreenListsFiltersAndSendsFrames() throws Exception {
        AppJourney journey = new AppJourney();
        Activity menu = journey.openVehicleMenu();
        // A device binds the app's own service; Robolectric needs to be told its binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CanBusDataService.class),
                Robolectric.setupService(CanBusDataService.class).onBind(null));
        // Its entry, in the menu's last row, lies below the fold: the user scrolls down to it.
        JobSteps.assertShows(AppJourney.scrollEntriesDown(menu), "CAN bus");
        Activity screen = journey.openEntry(menu, "CAN bus", DefaultCanBusActivity.class, "can-bus");
        idle(500);
        ((Spinner) screen.findViewById(R.id.can_bus_baud_spinner)).setSelection(1);
        click(screen, "One row per id");
        click(screen, "Open");
        idle(1500);
        String raw = text(screen.findViewById(R.id.can_data_listView));
        assertTrue(raw, raw.contains("Rx  0CF00400  [8]  F0 7D 7D 40 1F 00 F0 7D") && raw.contains("Rx  18FEEE00"));
        click(screen, "All frames");

        click(screen, "Filter");
        idle(300);
        ((EditText) screen.findViewById(R.id.can_filter_id_edit_text)).setText("18FEEE00");
        screen.findViewById(R.id.can_filter_add_button).performClick();
        ListView filters = screen.findViewById(R.id.can_filter_list_view);
        idleUntil(5000, () -> filters.getCount() > 0);
        filters.performItemClick(filters.getChildAt(0), 0, 0);
        click(screen, "Set filter");
        idle(500);
        assertEquals("Stop filter", text(screen.findViewById(R.id.can_filter_active_button)).trim());
        click(screen, "Raw data");
        idle(2500);
        raw = text(screen.findViewById(R.id.can_data_listView));
        assertTrue(raw, raw.contains("18FEEE00") && !raw.contains("0CF00400"));

        click(screen, "Send");
        idle(300);
        List<String> frames = Arrays.asList("000007DF 02 01 0C 00 00 00 00 00", "000007E0 02 10 03 00 00 00 00 00");
        for (String frame : frames) {
            screen.findViewById(R.id.can_message_add_button).performClick();
            idle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.misc_can_message_id)).setText(frame.substring(0, frame.indexOf(' ')));
            ((EditText) dialog.findViewById(R.id.misc_can_message_data)).setText(frame.substring(frame.indexOf(' ') + 1));
            dialog.findViewById(R.id.misc_can_message_confirm).performClick();
            idle(500);
        }
        for (View box : views(screen.getWindow().getDecorView(), R.id.can_message_check_box)) {
            box.performClick();
        }
        screen.findViewById(R.id.can_message_send_button).performClick();
        idle(1000);
        assertEquals(frames, BoxService.getInstance(null).getSentCanFrames());
        assertTrue(screen.findViewById(R.id.can_message_send_button).isEnabled());
        assertFalse(screen.findViewById(R.id.can_message_stop_button).isEnabled());
    }
}
