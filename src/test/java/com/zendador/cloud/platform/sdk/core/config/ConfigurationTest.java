package com.zendador.cloud.platform.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationTest {

    @Test
    public void foldersLieUnderTheProjectRootAndAreCreated() {
        Application application = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(application);
        Configuration.init("Technician");

        File root = new File(application.getExternalFilesDir(null), "Technician");
        assertEquals(root.getAbsolutePath(), EnvironmentConfigPreferencesFactory.get().getProjectRootPath());

        Configuration configuration = new Configuration();
        File wifiLog = configuration.createRelateFileInData("wifi_log").getCurrent();
        assertEquals(new File(root, "Data/wifi_log"), wifiLog);
        assertTrue(wifiLog.isDirectory());
        assertEquals(new File(root, "Download"), configuration.gainProjectDownloadRelateFile().getCurrent());

        File history = configuration.gainProjectCarBoxRelateFile().createFolder("HistoryData").getCurrent();
        assertEquals(new File(root, "CarBox/HistoryData"), history);
        File eolInfo = configuration.gainProjectCarBoxRelateFile().createFile("eol_info.ini");
        assertTrue(eolInfo.isFile());
    }
}
