package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.app.StrategyInitProvider;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageSettingsActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start: the stand-in servers, then the application from the manifest and its launcher, which
 * leads to the login screen once the permissions are answered; the technician logs in there and
 * the home page opens. With -Dstart.out=DIR the screens are written there as PNG pictures and
 * visible text (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class AppStartTest {

    /**
     * The manifest's application. On a device the manifest's content providers are created before
     * Application.onCreate, and the app relies on it (StrategyInitProvider sets the SDK up);
     * Robolectric creates them later, so this runs that provider first, as the platform would.
     */
    public static class ProvidersFirstApplication extends AndroidApplication {
        @Override
        public void onCreate() {
            Robolectric.setupContentProvider(StrategyInitProvider.class, "com.zendador.cloud.platform.syh.strategy-init");
            super.onCreate();
        }
    }

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void launcherLeadsThroughTheLoginToTheHomePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);
        Activity home = new AppJourney(AppStartTest::save).logIn();
        assertEquals("tech01", LoginInfoEntityPreferencesFactory.get().getUserName());
        TextView connect = home.findViewById(R.id.connect_box_view);
        assertTrue(connect.isShown());
    }

    /**
     * From the launcher, the login screen's Language action opens the language settings, where the
     * user picks Chinese and confirms the restart: the car box then answers in Chinese, and the
     * settings keep the choice when they are opened again.
     */
    @Test
    public void languagePickedOnTheLoginScreenIsKeptAndTheBoxFollowsIt() throws Exception {
        Activity login = new AppJourney().openLogin();
        // The box follows the system's language, English here.
        assertEquals("The box is not connected", CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().message);
        ListView languages = openLanguages(login);
        assertEquals(0, languages.getCheckedItemPosition());
        languages.performItemClick(null, 1, 1);
        assertEquals("中文", languages.getAdapter().getItem(1));
        shadowOf(login).receiveResult(settings, shadowOf((Activity) languages.getContext()).getResultCode(), null);
        RewriteScreens.confirm("The language has changed");
        assertEquals("盒子未连接", CarBoxManager.getInstance().getBasicInfoAction().readBasicInfo().execute().message);
        // The login screen, opened again, offers the settings with the choice kept.
        assertEquals(1, openLanguages(Robolectric.buildActivity(SihUserLoginActivity.class).setup().get()).getCheckedItemPosition());
    }

    private Intent settings;

    /** Taps the login screen's Language action: the language settings' list. */
    private ListView openLanguages(Activity login) throws Exception {
        RewriteScreens.click(login, "Language");
        settings = JobSteps.started(LanguageSettingsActivity.class, 10000);
        return (ListView) ((ViewGroup) Robolectric.buildActivity(LanguageSettingsActivity.class, settings).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
    }

    static void save(Activity activity, String name) throws Exception {
        String out = System.getProperty("start.out");
        if (out == null) {
            return;
        }
        File folder = new File(out);
        folder.mkdirs();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(folder, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
