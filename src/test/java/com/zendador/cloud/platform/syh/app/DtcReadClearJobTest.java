package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privobex.core.app.ui.activities.SihDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientVehicleDtcItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A technician's fault code job on the simulated car box: from the launcher, connect the box and
 * the engine ECU of vehicle-profile.json to the diagnosis page, open a code found by the one-key
 * scan, then on the page's fault code screen read the codes, cancel a clear, clear them from the
 * title bar menu and read again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class DtcReadClearJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void oneKeyCodeOpensItsDetailsAndReadClearReadLeavesNoCodes() throws Exception {
        AppJourney journey = new AppJourney();
        Activity diagnosis = journey.openEngineDiagnosis();
        // The one-key scan counts the codes of each assembly; the engine's cell lists its codes,
        // and a code opens its details.
        View scan = Robolectric.buildActivity(DefaultOneKeyDiagnoseActivity.class).setup().get().getWindow().getDecorView();
        assertShows(scan, "4 fault codes found");
        GridView cells = find(scan, GridView.class, view -> true);
        assertTrue(text(cells.getChildAt(0)), text(cells.getChildAt(0)).startsWith("2\n"));
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        View list = Robolectric.buildActivity(DefaultVehicleDtcInfoActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
        assertShows(list, "P0087: Fuel rail pressure too low\nP0401: EGR flow insufficient\n");
        ListView codes = find(list, ListView.class, view -> true);
        codes.performItemClick(codes.getChildAt(1), 1, 1);
        View item = Robolectric.buildActivity(SihClientVehicleDtcItemActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
        assertShows(item, "P0401\nEGR flow insufficient\nEGR valve sticking\n");

        Activity screen = journey.openEntry(diagnosis, "Fault codes", SihDtcInfoActivity.class, "fault-codes");
        View root = screen.getWindow().getDecorView();
        assertShows(root, "Fuel rail pressure too low\nEGR flow insufficient");

        // The title bar menu offers reading the shown type and clearing it; clearing asks first,
        // and a cancelled question clears nothing.
        tapMenuRow(root, "Clear");
        Button cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancel.isShown() && "Cancel".contentEquals(cancel.getText()));
        cancel.performClick();
        idle(500);
        tapMenuRow(root, "Read");
        assertShows(root, "Fuel rail pressure too low\nEGR flow insufficient");
        tapMenuRow(root, "Clear");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(500);
        tapMenuRow(root, "Read");
        assertFalse(text(root), text(root).contains("P0"));
    }

    private static Intent nextStarted() throws InterruptedException {
        idle(500);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the title bar's menu and taps its row of the given text; the menu closes.
     */
    private static void tapMenuRow(View root, String row) throws InterruptedException {
        find(root, View.class, view -> view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getDrawable() != 0).performClick();
        idle(500);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = find(menu.getContentView(), ListView.class, view -> true);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View view = rows.getAdapter().getView(i, null, rows);
            if (text(view).trim().equals(row)) {
                rows.performItemClick(view, i, i);
            }
        }
        idle(500);
        assertFalse(menu.isShowing());
    }
}
