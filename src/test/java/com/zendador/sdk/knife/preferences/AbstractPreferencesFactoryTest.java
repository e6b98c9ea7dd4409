package com.zendador.sdk.knife.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPreferencesFactoryTest {

    static class GsonParser implements PreferenceSettingsManager.IPreferenceParser {
        private final Gson gson = new Gson();

        @Override public String serialize(Object source) {
            return gson.toJson(source);
        }

        @Override public <T> T deserialize(Class<T> clazz, String text) {
            return gson.fromJson(text, clazz);
        }
    }

    static class Vehicle {
        String vin;
    }

    static class Settings extends AbstractPreferencesFactory {
        Settings() {
            super("test_settings");
        }
    }

    @Test
    public void objectsGoThroughTheParserAndOnlyNonGlobalKeysAreScoped() {
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new GsonParser());
        Settings settings = new Settings();

        Vehicle vehicle = new Vehicle();
        vehicle.vin = "LSVAX60E0K2000001";
        settings.commitTargetInfo("vehicle", vehicle);
        assertEquals("LSVAX60E0K2000001", settings.obtainTargetInfo("vehicle", Vehicle.class).vin);

        assertEquals("vin@null", AbstractPreferencesFactory.getRealName("vin", false));
        assertEquals("vin", AbstractPreferencesFactory.getRealName("vin", true));
    }
}
