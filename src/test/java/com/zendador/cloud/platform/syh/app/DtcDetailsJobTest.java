package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

/**
 * With box and engine ECU connected, the fault code list reads the codes, and tapping one opens
 * its details page showing that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DtcDetailsJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void tappingACodeOpensItsDetails() throws Exception {
        DtcReadClearJobTest.connectEngine();

        Activity list = Robolectric.buildActivity(SihDtcInfoActivity.class).setup().get();
        ListView codes = list.findViewById(R.id.dtc_info_list_view);
        for (int i = 0; i < 500 && codes.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, codes.getCount());
        codes.measure(0, 0);
        codes.layout(0, 0, 1080, 1920);
        codes.getChildAt(1).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SihClientDtcItemActivity.class.getName(), started.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(SihClientDtcItemActivity.class, started).setup().get();
        TextView code = details.findViewById(R.id.dtc_item_code_text_view);
        TextView content = details.findViewById(R.id.dtc_item_content_text_view);
        for (int i = 0; i < 500 && content.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("P0401", code.getText().toString());
        assertEquals("EGR flow insufficient", content.getText().toString());
        assertTrue(details.findViewById(R.id.dtc_item_reason_text_view).isShown());
    }
}
