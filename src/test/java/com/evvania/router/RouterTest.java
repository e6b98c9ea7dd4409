package com.evvania.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evvania.router.annotation.RouterParam;
import com.evvania.router.strategyclient.DefaultClientDtcItemActivityHelper;
import com.evvania.router.strategyclient.DefaultMaintenanceScheduleActivityHelper;
import com.evvania.router.strategyclient.GuideHotSpotOpenActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    public static class DtcActivity extends Activity {
    }

    public static class ScheduleActivity extends Activity {
    }

    /** Parameter fields as the app's pages declare them, in a base class of the injected page. */
    public static class BasePageActivity extends Activity {
        @RouterParam("id") protected String id;
        @RouterParam("target") protected int target = -1;
        @RouterParam("isNeedReLogin") protected boolean isNeedReLogin;
        @RouterParam("selected") protected int selected = 9;
        @RouterParam("reportJson") protected String reportJson = "";
    }

    public static class PageActivity extends BasePageActivity {
    }

    private Activity activity;

    @Before
    public void setUp() {
        Router.init("evvania");
        Router.setHttpHost("www.example.com");
        Router.register(routers -> {
            routers.put("detection$diagnosis$dtc_item", DtcActivity.class);
            routers.put("hybrid$maintenance_schedule", ScheduleActivity.class);
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void helperStartsRegisteredActivityWithTypedExtras() {
        assertTrue(new DefaultClientDtcItemActivityHelper().withId("42").withIsShowLLO2(true).start(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DtcActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("id"));
        assertTrue(intent.getBooleanExtra("is_show_ll02", false));
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Application app = RuntimeEnvironment.getApplication();
        new DefaultMaintenanceScheduleActivityHelper().withTarget(3).withIsConnectedEcu(true).start(app);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("target", -1));
        assertTrue(intent.getBooleanExtra("is_connected_ecu", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void urlFormsResolveToTheRouteWithTheUrlAsDataAndQueryAsExtras() {
        assertTrue(Router.startActivity(activity, "detection$diagnosis$dtc_item"));
        assertEquals(DtcActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Router.startActivity(activity, "evvania://detection$diagnosis$dtc_item?id=a%20b&target=5"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DtcActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a b", intent.getStringExtra("id"));
        assertEquals("5", intent.getStringExtra("target"));
        assertEquals("a b", intent.getData().getQueryParameter("id"));

        assertTrue(Router.startActivity(activity, "https://www.example.com/hybrid$maintenance_schedule?x=1"));
        assertEquals(ScheduleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownRoutesStartNothing() {
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(Router.startActivity(activity, "app$no_such_page"));
        assertFalse(Router.startActivity(activity, "other://detection$diagnosis$dtc_item"));
        assertFalse(Router.startActivity(activity, "https://elsewhere.example.org/detection$diagnosis$dtc_item"));
        assertFalse(Router.startActivity(activity, ""));
        assertFalse(new GuideHotSpotOpenActivityHelper().start(activity));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void startForResultGoesThroughTheFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertTrue(Router.startActivityForResult(fragment, "detection$diagnosis$dtc_item", 7));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DtcActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode & 0xffff);

        assertFalse(Router.startActivityForResult(fragment, "wifiSelect", 8));
        assertFalse(Router.startActivityForResult(new Fragment(), "detection$diagnosis$dtc_item", 9));
    }

    @Test
    public void injectConvertsExtrasAndKeepsFieldsWithoutUsableValue() {
        Intent intent = new Intent()
                .putExtra("id", "7")
                .putExtra("target", "12")
                .putExtra("isNeedReLogin", true)
                .putExtra("selected", "not a number");
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).create().get();

        Router.inject(page);

        assertEquals("7", page.id);
        assertEquals(12, page.target);
        assertTrue(page.isNeedReLogin);
        assertEquals(9, page.selected);
        assertEquals("", page.reportJson);
    }
}
