package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The steps that the job tests share on the booted app: waiting with the main looper running,
 * reading the visible text and finding views, running controller calls as the screens do, logging
 * tech01 in, linking the simulated box and connecting an ECU, reading the pages of web screens.
 */
public final class JobSteps {

    private JobSteps() {
    }

    /**
     * The stand-in servers, with the app's relay session closed before they stop.
     */
    public static StandInServers serversClosingTheSession() {
        return new StandInServers() {
            @Override
            protected void after() {
                RemoteManager.getInstance().closeConnect();
                super.after();
            }
        };
    }

    /**
     * Runs the main looper every 10 ms, for up to the time or until the condition holds.
     */
    public static void idleUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the box's background work and the main looper run for the time.
     */
    public static void idle(long millis) throws InterruptedException {
        idleUntil(millis, () -> false);
    }

    /**
     * Waits up to ten seconds for the condition, then asserts it, telling the dialog on top.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(10000, condition);
    }

    public static void waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        idleUntil(millis, condition);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null ? "" : text(dialog.getWindow().getDecorView()), condition.getAsBoolean());
    }

    /**
     * Waits up to ten seconds for the screen to show the text, then asserts it does.
     */
    public static void assertShows(View root, String expected) throws InterruptedException {
        idleUntil(10000, () -> text(root).contains(expected));
        String shown = text(root);
        assertTrue(shown, shown.contains(expected));
    }

    /**
     * The screen that the app starts next, waited for up to the time, checked to be of that class;
     * the platform's own screens (the permission dialog, without a component) are passed over.
     */
    public static Intent started(Class<? extends Activity> screen, long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(millis, () -> {
            for (Intent intent; next[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                next[0] = intent.getComponent() == null ? null : intent;
            }
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /**
     * The visible text under the view, one line a text view.
     */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * The first view under the root, in layout order, of the type that matches.
     */
    public static <V extends View> V find(View view, Class<V> type, Predicate<V> match) {
        if (type.isInstance(view) && match.test(type.cast(view))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs a controller call as the screens do (work on io, result on the main thread) and waits
     * up to ten seconds for its model, letting the main looper deliver the car box results meanwhile.
     */
    public static <M extends DataModel> M await(DataModelObservable<M> call) throws InterruptedException {
        AtomicReference<M> result = new AtomicReference<>();
        call.execute((ExecuteConsumer<M>) result::set);
        idleUntil(10000, () -> result.get() != null);
        assertNotNull("No answer from the controller", result.get());
        return result.get();
    }

    /**
     * Opens the login screen, waits up to ten seconds for its relay connection (made on the
     * fragment's own thread), types tech01 with the password and taps login.
     */
    public static Activity submitLogin(String password) throws InterruptedException {
        return submitLogin(Robolectric.buildActivity(SihUserLoginActivity.class).setup().get(), password);
    }

    /**
     * On the open login screen: waits up to ten seconds for its relay connection, types tech01
     * with the password and taps login.
     */
    public static Activity submitLogin(Activity login, String password) throws InterruptedException {
        waitFor(10000, Conversation::isConnected);
        ((EditText) login.findViewById(R.id.account_editText)).setText("tech01");
        ((EditText) login.findViewById(R.id.password_editText)).setText(password);
        login.findViewById(R.id.login_submit_button).performClick();
        return login;
    }

    /**
     * Logs tech01 in on the login screen, as a user types it; the home page opens within ten seconds.
     */
    public static Activity logInAsTechnician() throws InterruptedException {
        Activity login = submitLogin("tech01pass");
        started(DefaultHomePageActivity.class, 10000);
        return login;
    }

    /**
     * The URL that the screen's web view loaded, waited for up to ten seconds.
     */
    public static String loadedUrl(Activity screen) throws InterruptedException {
        String[] url = new String[1];
        waitFor(() -> {
            WebView webView = find(screen.getWindow().getDecorView(), WebView.class, view -> true);
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        });
        return url[0];
    }

    /**
     * The page, its URL's spaces escaped as a web view escapes them.
     */
    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Links the simulated box, as the box connect screen does.
     */
    public static RmiCarBoxController linkBox() throws InterruptedException {
        RmiCarBoxController carBox = ControllerSupportWrapper.getController("carBoxController");
        await(carBox.configConnect("localhost", 8899));
        assertTrue(await(carBox.check()).isSuccessful());
        return carBox;
    }

    /**
     * Connects the linked box's ECU of that key and protocol, as the ECU connect screen does.
     */
    public static void connectEcu(String ecuKey, int protocolId) throws InterruptedException {
        RmiCarBoxController carBox = ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel connected = await(carBox.connectEcu(ecuKey, protocolId));
        assertTrue(connected.getMessage(), connected.isSuccessful());
    }

    /**
     * The views with the id under the root, in layout order.
     */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
