package com.zendador.cloud.platform.sdk.logger.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileLoggerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private LogWriter writerFor(File folder) {
        WriterConfig config = WriterConfig.ConfigBuilder.newBuilder("test_log")
                .setLogFolderPath(folder.getAbsolutePath())
                .setAllowConsoleLog(true)
                .createConfig();
        return FileLogger.configLogWriter(RuntimeEnvironment.getApplication(), config);
    }

    @Test
    public void linesGoIntoTodaysFileWithTimeAndTag() throws Exception {
        File folder = new File(temp.getRoot(), "wifi_log");
        LogWriter writer = writerFor(folder);

        writer.writeLog("connect started");
        writer.writeLog("Wifi", "connected");

        File today = new File(folder, WriterConfig.mSimpleDateFormat.format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.matches("(?s)<\\d{4}-\\d{2}-\\d{2} [0-9:.]+> - \\[FileLogger\\]: connect started\n\r"
                + "<[^>]+> - \\[Wifi\\]: connected\n\r"));
        assertEquals(today.length(), writer.getTodayFileSize());
    }

    @Test
    public void onlyTheNewestDayFilesAreKept() throws Exception {
        File folder = temp.newFolder("remote_message_log");
        for (int day = 1; day <= 9; day++) {
            new File(folder, String.format("2024-01-%02d.log", day)).createNewFile();
        }
        File notALog = new File(folder, "notes.txt");
        notALog.createNewFile();

        LogWriter writer = writerFor(folder);

        assertEquals(7, writer.obtainLogFiles().length);
        assertFalse(new File(folder, "2024-01-02.log").exists());
        assertEquals("2024-01-03", writer.getLogsDate().get(0));
        assertTrue(notALog.exists());
    }
}
