package com.zendador.cloud.platform.strategy.core.kit.common.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The saved language decides the texts: "Follow system" takes the system's locale, Chinese here,
 * and a picked language wins over it, on wrapped contexts and on the application's own resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh")
public class LanguageManagerTest {

    @Test
    public void followSystemTakesTheSystemLocaleAndAPickedLanguageWinsOverIt() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("语言", LanguageManager.attachBaseContext(app).getString(R.string.kit_language_settings_title));

        LanguageConfig.newInstance(app).setLanguageValue("en");
        assertEquals("Language", LanguageManager.attachBaseContext(app).getString(R.string.kit_language_settings_title));
        LanguageManager.updateResources(app);
        assertEquals("Language", app.getString(R.string.kit_language_settings_title));
    }
}
