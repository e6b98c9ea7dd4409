package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.idleUntil;
import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privobex.core.app.ui.activities.SihDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientDtcItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With box and engine ECU connected, the fault code list reads the codes, and tapping one opens
 * its details page showing that code; opened as the OBD fault list opens it, the page also shows
 * the platform's maintenance help for the code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DtcDetailsJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void tappingACodeOpensItsDetails() throws Exception {
        JobSteps.connectEngineEcu();

        Activity list = Robolectric.buildActivity(SihDtcInfoActivity.class).setup().get();
        ListView codes = list.findViewById(R.id.dtc_info_list_view);
        idleUntil(5000, () -> codes.getCount() >= 2);
        assertEquals(2, codes.getCount());
        codes.measure(0, 0);
        codes.layout(0, 0, 1080, 1920);
        codes.getChildAt(1).performClick();

        Intent started = started(SihClientDtcItemActivity.class, 0);
        Activity details = Robolectric.buildActivity(SihClientDtcItemActivity.class, started).setup().get();
        TextView code = details.findViewById(R.id.dtc_item_code_text_view);
        TextView content = details.findViewById(R.id.dtc_item_content_text_view);
        idleUntil(5000, () -> content.getText().length() > 0);
        assertEquals("P0401", code.getText().toString());
        assertEquals("EGR flow insufficient", content.getText().toString());
        assertTrue(details.findViewById(R.id.dtc_item_reason_text_view).isShown());

        // Opened with its id alone, as the OBD fault list opens it, the page adds the platform's
        // maintenance help: the affected functions, the code's phenomena and a phenomenon's parts.
        RouterWrapper.newBuilder(list).setRouterName("detection$diagnosis$dtc_item")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", started.getStringExtra("id")).build())
                .build().start();
        started = started(SihClientDtcItemActivity.class, 0);
        Activity help = Robolectric.buildActivity(SihClientDtcItemActivity.class, started).setup().get();
        TextView functions = help.findViewById(R.id.dtc_item_function_text_view);
        ListView phenomena = help.findViewById(R.id.dtc_item_phenomena_list_view);
        TextView parts = help.findViewById(R.id.dtc_item_parts_text_view);
        idleUntil(5000, () -> functions.getText().length() > 0 && phenomena.getCount() > 0);
        assertEquals("Engine power\nExhaust emissions", functions.getText().toString());
        assertEquals("EGR warning lamp", phenomena.getItemAtPosition(0));
        phenomena.performItemClick(null, 0, 0);
        idleUntil(5000, () -> parts.getText().length() > 0);
        assertEquals("EGR valve (1)\nEGR cooler (2)", parts.getText().toString());
    }
}
