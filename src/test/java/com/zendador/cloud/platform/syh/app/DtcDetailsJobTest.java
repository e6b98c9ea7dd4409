package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.idleUntil;
import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privobex.core.app.ui.activities.SihDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientDtcItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher to the diagnosis page with box and engine connected, the page's fault code
 * entry reads the codes, and tapping one opens its details page showing that code and the
 * platform's maintenance help for it; a type D code shows its freeze frame and environment data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class DtcDetailsJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void tappingACodeOpensItsDetails() throws Exception {
        AppJourney journey = new AppJourney();
        Activity list = journey.openEntry(journey.openEngineDiagnosis(), "Fault codes", SihDtcInfoActivity.class, "fault-codes");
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

        // The tapped code's page adds the platform's maintenance help: the affected functions,
        // the code's phenomena and a phenomenon's parts.
        TextView functions = details.findViewById(R.id.dtc_item_function_text_view);
        ListView phenomena = details.findViewById(R.id.dtc_item_phenomena_list_view);
        TextView parts = details.findViewById(R.id.dtc_item_parts_text_view);
        idleUntil(5000, () -> functions.getText().length() > 0 && phenomena.getCount() > 0);
        assertEquals("Engine power\nExhaust emissions", functions.getText().toString());
        assertEquals("EGR warning lamp", phenomena.getItemAtPosition(0));
        phenomena.performItemClick(null, 0, 0);
        idleUntil(5000, () -> parts.getText().length() > 0);
        assertEquals("EGR valve (1)\nEGR cooler (2)", parts.getText().toString());

        // Picked under the title, type D lists P0087, whose page shows its freeze frame and its
        // environment data.
        ((View) list.findViewById(R.id.dtc_info_title_text_view).getParent()).performClick();
        ListView types = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, view -> true);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("DTC type D (freeze frame)".equals(types.getAdapter().getItem(i))) {
                types.performItemClick(null, i, i);
            }
        }
        idleUntil(5000, () -> codes.getCount() == 1);
        codes.layout(0, 0, 1080, 1920);
        assertShows(codes, "Fuel rail pressure too low");
        codes.getChildAt(0).performClick();
        View typeD = Robolectric.buildActivity(SihClientDtcItemActivity.class, started(SihClientDtcItemActivity.class, 0)).setup().get().getWindow().getDecorView();
        assertShows(typeD, "Fuel rail pressure too low\nEngine speed\n1450");
        assertShows(typeD, "Environment data (2)\nOccurrence counter\n3");
    }
}
