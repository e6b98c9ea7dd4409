package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.confirm;

import android.app.Activity;

import com.privobex.core.app.ui.activities.SihIniInfoActivity;
import com.privobex.core.app.widget.SihIniInfoFormView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher, the engine connected on the vehicle menu's diagnosis page: its INI info entry
 * refuses a speed limit above the item's maximum and writes one within it to the simulated ECU,
 * which the Read menu reads back; the aftertreatment unit, connected on the same page, takes its
 * urea dosing offset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class IniInfoJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void iniInfoWritesValuesWithinTheItemsBounds() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity diagnosis = journey.openEngineDiagnosis();
        Activity engine = journey.openEntry(diagnosis, "INI info", SihIniInfoActivity.class, "ini-info");
        write(engine, "Speed limit(km/h)", "200");
        confirm("Speed limit is greater than 120.");
        write(engine, "Speed limit(km/h)", "100");
        confirm("1 items written");
        RewriteScreens.menu(engine, "Read");
        assertShows(engine.getWindow().getDecorView(), "Speed limit(km/h)\n100\n");
        AppStartTest.save(engine, "ini-info-written");
        journey.back(engine);

        journey.connectEcu(diagnosis, "Aftertreatment", "6x4 tractor", "SAE J1939 CAN 250K");
        Activity aftertreatment = journey.openEntry(diagnosis, "INI info", SihIniInfoActivity.class, "dcu-ini-info");
        write(aftertreatment, "Urea dosing offset(%)", "-5");
        confirm("1 items written");
        RewriteScreens.menu(aftertreatment, "Read");
        assertShows(aftertreatment.getWindow().getDecorView(), "Urea dosing offset(%)\n-5\n");
    }

    /** Types the value into the INI item's field and picks Write from the title bar's menu. */
    private static void write(Activity ini, String item, String value) throws InterruptedException {
        assertShows(ini.getWindow().getDecorView(), item + "\n");
        JobSteps.find(ini.getWindow().getDecorView(), SihIniInfoFormView.class, view -> JobSteps.text(view).startsWith(item + "\n"))
                .getTextView().setText(value);
        RewriteScreens.menu(ini, "Write");
    }
}
