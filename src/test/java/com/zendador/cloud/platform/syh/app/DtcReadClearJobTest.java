package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privobex.core.app.ui.activities.SihDtcInfoActivity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientVehicleDtcItemActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * A technician's fault code job on the simulated car box: link the box, connect the engine ECU of
 * vehicle-profile.json through the controllers the ECU connect screen calls, open a code found by
 * the one-key scan, then on the fault code screen read the codes, clear them from the title bar
 * menu and read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DtcReadClearJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void oneKeyCodeOpensItsDetailsAndReadClearReadLeavesNoCodes() throws Exception {
        connectEngine();
        // The one-key scan counts the codes of each assembly; the engine's cell lists its codes,
        // and a code opens its details.
        View scan = Robolectric.buildActivity(DefaultOneKeyDiagnoseActivity.class).setup().get().getWindow().getDecorView();
        assertShows(scan, "4 fault codes found");
        GridView cells = (GridView) find(scan, view -> view instanceof GridView);
        assertTrue(text(cells.getChildAt(0)), text(cells.getChildAt(0)).startsWith("2\n"));
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        View list = Robolectric.buildActivity(DefaultVehicleDtcInfoActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
        assertShows(list, "P0087: Fuel rail pressure too low\nP0401: EGR flow insufficient\n");
        ListView codes = (ListView) find(list, view -> view instanceof ListView);
        codes.performItemClick(codes.getChildAt(1), 1, 1);
        View item = Robolectric.buildActivity(SihClientVehicleDtcItemActivity.class, nextStarted()).setup().get().getWindow().getDecorView();
        assertShows(item, "P0401\nEGR flow insufficient\nEGR valve sticking\n");

        Activity screen = Robolectric.buildActivity(SihDtcInfoActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertShows(root, "P0087:Fuel rail pressure too low\nP0401:EGR flow insufficient");

        // The title bar menu offers reading the shown type and clearing it; clearing asks first.
        tapMenuRow(root, "Clear");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tapMenuRow(root, "Read");
        assertFalse(text(root), text(root).contains("P0"));
    }

    private static Intent nextStarted() throws InterruptedException {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the title bar's menu and taps its row of the given text; the menu closes.
     */
    private static void tapMenuRow(View root, String row) throws InterruptedException {
        find(root, view -> view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getDrawable() != 0).performClick();
        idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) find(menu.getContentView(), view -> view instanceof ListView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View view = rows.getAdapter().getView(i, null, rows);
            if (text(view).trim().equals(row)) {
                rows.performItemClick(view, i, i);
            }
        }
        idle();
        assertFalse(menu.isShowing());
    }

    /**
     * The first view under the root, in layout order, that matches.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Links the simulated box and connects its engine ECU, as the box and ECU connect screens do.
     */
    static void connectEngine() throws InterruptedException {
        RmiCarBoxController carBox = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        await(carBox.configConnect("localhost", 8899));
        assertTrue(await(carBox.check()).isSuccessful());

        EcuInfoEntity engine = null;
        for (EcuInfoEntity ecu : await(carBox.getEcuInfos()).getSourceEcuInfos()) {
            if ("EDC17C81".equals(ecu.ecuModel)) {
                engine = ecu;
            }
        }
        CarBoxDataModel connected = await(carBox.connectEcu(engine.ecuModel, engine.protocols.get(0).id));
        assertTrue(connected.getMessage(), connected.isSuccessful());
    }

    /**
     * Runs a controller call as the screens do (work on io, result on the main thread) and waits
     * for its model, letting the main looper deliver the car box results meanwhile.
     */
    static <M extends DataModel> M await(DataModelObservable<M> call) throws InterruptedException {
        AtomicReference<M> result = new AtomicReference<>();
        call.execute((ExecuteConsumer<M>) result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Lets the box's background work and the main looper run for a moment.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Waits up to ten seconds for the screen to show the text, then asserts it does.
     */
    static void assertShows(View root, String expected) throws InterruptedException {
        for (int i = 0; i < 1000 && !text(root).contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String shown = text(root);
        assertTrue(shown, shown.contains(expected));
    }

    /**
     * The visible text under the view, one line a text view.
     */
    static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
