package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A technician, logged in, picks the vehicle on the home page and opens the car box connection:
 * its Wi-Fi tab lists the box's network, and once the phone has joined it offers to connect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class HomePageConnectJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void homePageLeadsToTheBoxNetworkReadyToConnect() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity home = journey.logIn();
        journey.pickVehicle(home);
        AppJourney.phoneNearTheBox();
        Activity box = journey.openBoxConnect(home);
        journey.connectBoxByWifi(box);
        // Only the box's network fits the app's name rules; the neighbour's is left out.
        RecyclerView networks = box.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.wifi_list_recyclerView);
        assertEquals(1, networks.getAdapter().getItemCount());
        TextView joined = box.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.wifi_enable_tips);
        assertEquals("\"" + AppJourney.BOX_WIFI + "\"", joined.getText().toString());
        assertTrue(box.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.connectCarBoxButton).isShown());
        Activity menu = journey.connectBox(box);
        AppJourney.idle();
        AppStartTest.save(menu, "menu-later");
    }
}
