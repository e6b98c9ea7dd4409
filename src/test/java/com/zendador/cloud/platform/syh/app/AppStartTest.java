package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.app.StrategyInitProvider;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.syh.R;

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
