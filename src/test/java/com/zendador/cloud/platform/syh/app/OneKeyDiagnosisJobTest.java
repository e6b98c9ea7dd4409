package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher, H5-460 picked and the box connected: the vehicle menu's Diagnose counts the
 * fault codes of that model's three units, beside a cell for each of them. (The H5-520's two units
 * are HomePageConnectJobTest's: one walk from the launcher per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class OneKeyDiagnosisJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void diagnoseCountsTheCodesOfThePickedModelsUnits() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        View scan = journey.diagnose(journey.openVehicleMenu()).getWindow().getDecorView();
        JobSteps.assertShows(scan, "4 fault codes found");
        assertEquals("2\nEngine\n1\nAftertreatment\n1\nABS\n", JobSteps.text(JobSteps.find(scan, GridView.class, view -> true)));
    }
}
