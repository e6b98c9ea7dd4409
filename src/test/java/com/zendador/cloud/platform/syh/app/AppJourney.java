package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.SplashActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A technician's way through the app's screens, as a user goes: from the launcher to the login
 * screen, logged in to the home page. Each screen reached is handed to the listener with its name.
 */
public class AppJourney {

    /** Told of each screen reached, for example to save it. */
    public interface Screens {
        void shown(Activity screen, String name) throws Exception;
    }

    private final Screens screens;

    public AppJourney() {
        this((screen, name) -> { });
    }

    public AppJourney(Screens screens) {
        this.screens = screens;
    }

    /** The launcher, then the permissions allowed as a user does: the login screen. */
    public Activity openLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screens.shown(splash, "splash");
        // The splash waits two seconds, then asks for permissions; the user allows each request.
        Thread.sleep(2500);
        for (int i = 0; i < 5 && !splash.isFinishing(); i++) {
            idle();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return open(next(SihUserLoginActivity.class), "login");
    }

    /** From the launcher, logged in as the seeded technician tech01: the home page. */
    public Activity logIn() throws Exception {
        Activity login = openLogin();
        // The login screen connects to the relay on its own thread.
        for (int i = 0; i < 100 && !Conversation.isConnected(); i++) {
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.account_editText)).setText("tech01");
        ((EditText) login.findViewById(R.id.password_editText)).setText("tech01pass");
        login.findViewById(R.id.login_submit_button).performClick();
        return open(next(DefaultHomePageActivity.class), "home");
    }

    /** Lets the main looper run the posted work, as time passes on a device. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the screen that the app starts next, which must be of the given class; the
     * platform's own screens (the permission dialog) are passed over.
     */
    public static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && (next == null || next.getComponent() == null); i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no " + expected.getSimpleName() + " started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the started screen as the platform does and hands it to the listener. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        screens.shown(activity, name);
        return activity;
    }
}
