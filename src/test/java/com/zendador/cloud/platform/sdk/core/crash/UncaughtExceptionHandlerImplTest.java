package com.zendador.cloud.platform.sdk.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UncaughtExceptionHandlerImplTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsReportedInTheFolderThenHandedToTheAppAndThePreviousHandler() throws Exception {
        List<String> calls = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> calls.add("previous:" + e.getMessage()));
        File crashFolder = new File(temp.getRoot(), "Data/crash");

        UncaughtExceptionHandlerImpl.getInstance().init(new UncaughtExceptionHandlerImpl.Builder()
                .setContext(RuntimeEnvironment.getApplication())
                .setRestartApp(false)
                .setCrashFolder(crashFolder)
                .setCrashApplicationHandler((t, e) -> calls.add("app:" + e.getMessage())));
        assertSame(UncaughtExceptionHandlerImpl.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        UncaughtExceptionHandlerImpl.getInstance()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] reports = crashFolder.listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("crash_\\d{8}_\\d{6}_\\d{3}\\.log"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
        assertTrue(report, report.contains("thread: " + Thread.currentThread().getName()));
        assertEquals("[app:boom, previous:boom]", calls.toString());
    }
}
