package com.zendador.cloud.platform.strategy.core.ui.activities;

import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AppStartTest;
import com.zendador.cloud.platform.syh.app.StandInServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About: the installed versions, the car box firmware found newer on the platform stand-in,
 * downloaded and then shown as installed, and the app found up to date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class AboutUpdateJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void downloadsTheNewerFirmwareAndFindsTheAppUpToDate() throws Exception {
        Activity about = Robolectric.buildActivity(DefaultAboutActivity.class).setup().get();
        TextView versions = about.findViewById(R.id.about_versions_textView);
        waitFor(() -> versions.getText().length() > 0);
        assertTrue(versions.getText().toString(), versions.getText().toString().contains("Technician Android client: 2.0.8.1"));
        assertTrue(versions.getText().toString(), versions.getText().toString().contains("Car box firmware: unknown"));

        ListView items = about.findViewById(R.id.about_upgrade_listView);
        waitFor(() -> items.getAdapter().getCount() == 3);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1920);
        row(items, "Car box firmware").performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Car box firmware update", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
                && ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog);
        AlertDialog downloaded = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.app_info_upgrade_downloaded_box_and_connect_box),
                shadowOf(downloaded).getMessage().toString());
        downloaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> versions.getText().toString().contains("Car box firmware: 100001"));

        row(items, "Technician Android client").performClick();
        waitFor(() -> "This is the newest version".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View row(ListView items, String name) {
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.upgrade_menu_item_name_textView);
            if (name.equals(label.getText().toString())) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + name);
    }
}
