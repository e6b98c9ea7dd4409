package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privobex.core.app.ui.activities.diagnosis.DynamicTestActivity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DynamicAndParameterTestJobTest {

    static {
        // A spinner tells its listener of a changed selection only, after layout, as on a device;
        // Robolectric's default calls it on every setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void dynamicTestRuns() throws Exception {
        RmiCarBoxController carBox = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        await(carBox.configConnect("localhost", 8899));
        assertTrue(await(carBox.check()).isSuccessful());
        for (EcuInfoEntity ecu : await(carBox.getEcuInfos()).getSourceEcuInfos()) {
            if ("EDC17C81".equals(ecu.ecuModel)) {
                CarBoxDataModel connected = await(carBox.connectEcu(ecu.ecuModel, ecu.protocols.get(0).id));
                assertTrue(connected.getMessage(), connected.isSuccessful());
            }
        }
        Activity dynamic = Robolectric.buildActivity(DynamicTestActivity.class).setup().get();
        idle(1000);
        List<View> switches = new ArrayList<>();
        find(dynamic.getWindow().getDecorView(), com.zendador.cloud.platform.strategy.core.R.id.item_parameter_param_switchView, switches);
        System.out.println("SWITCHES " + switches.size());
        switches.get(0).performClick();
        idle(500);
        android.widget.Spinner terms = dynamic.findViewById(com.zendador.cloud.platform.strategy.core.R.id.test_term_spinner);
        terms.setSelection(3);
        idle(1000);
        System.out.println("TEXT:\n" + text(dynamic.getWindow().getDecorView()));
        ViewGroup content = dynamic.findViewById(com.zendador.cloud.platform.strategy.core.R.id.test_content_layout);
        dump(content, "");
        dynamic.findViewById(com.zendador.cloud.platform.strategy.core.R.id.setting_button).performClick();
        idle(2000);
        System.out.println("TEXT2:\n" + text(dynamic.getWindow().getDecorView()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " need " + com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings.getInstance().obtainTargetInfo("isNeedParameterTest", Boolean.class)+ " dialog " + text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()) + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Activity monitor = Robolectric.buildActivity(com.privobex.core.app.ui.activities.diagnosis.DynamicTestMonitorActivity.class, next).setup().get();
        idle(3000);
        System.out.println("TEXT3:\n" + text(monitor.getWindow().getDecorView()));
    }

    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getId() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static <M extends DataModel> M await(DataModelObservable<M> call) throws InterruptedException {
        AtomicReference<M> result = new AtomicReference<>();
        call.execute((ExecuteConsumer<M>) result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result.get());
        return result.get();
    }
}
