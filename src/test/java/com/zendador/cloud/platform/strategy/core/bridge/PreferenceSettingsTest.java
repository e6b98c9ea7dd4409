package com.zendador.cloud.platform.strategy.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate.WirelessHotspotConfig;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceSettingsTest {

    static class GsonParser implements PreferenceSettingsManager.IPreferenceParser {
        private final Gson gson = new Gson();

        @Override public String serialize(Object source) {
            return gson.toJson(source);
        }

        @Override public <T> T deserialize(Class<T> clazz, String text) {
            return gson.fromJson(text, clazz);
        }
    }

    @Test
    public void enumKeyedSettingsAreKeptPerConstant() {
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new GsonParser());
        PreferenceSettings settings = PreferenceSettings.getInstance();
        assertNull(settings.obtainTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, Long.class));
        settings.saveTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, 45L);
        assertEquals(Long.valueOf(45), settings.obtainTargetInfo(WirelessHotspotConfig.SCAN_CLIENT_TIMEOUT, Long.class));

        // Other constants and a plain key spelled like the constant are separate settings.
        assertNull(settings.obtainTargetInfo(WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Long.class));
        assertNull(settings.obtainTargetInfo("SCAN_CLIENT_TIMEOUT", Long.class));
    }
}
