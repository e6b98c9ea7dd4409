package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher, the engine connected on the diagnosis page: its Basic info entry shows the
 * engine ECU's values of vehicle-profile.json, read from the simulated box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class BasicInfoJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void basicInfoShowsTheEngineValues() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity basic = journey.openEntry(journey.openEngineDiagnosis(), "Basic info", DefaultBasicInfoActivity.class, "basic-info");
        assertShows(basic.getWindow().getDecorView(), "Vehicle identification number\nLZZ1BXND7PW000123\n");
    }
}
