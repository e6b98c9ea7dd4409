package com.zendador.cloud.platform.strategy.core.kit.tools.file;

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
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFileWriterImplTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static class LogWriter extends BaseFileWriterImpl {
        int count = 0;

        @Override
        public String getFileSuffix() {
            return ".log";
        }

        @Override
        public String getFileRegexp() {
            return "*" + getFileSuffix();
        }

        @Override
        public String generateFileName() {
            return "log" + (count++);
        }
    }

    private LogWriter writer(File folder, long singleMax, long totalMax, int days) {
        LogWriter writer = new LogWriter();
        writer.init(RuntimeEnvironment.getApplication(), WriterConfig.Builder.create()
                .setFolderKey("test-" + folder.getName())
                .setFolderPath(folder.getAbsolutePath())
                .setSingleMaxSize(singleMax)
                .setTotalMaxSize(totalMax)
                .setLargestSaveNumberOfDays(days)
                .build());
        return writer;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void linesGoToTheCurrentFileUntilItIsFull() throws Exception {
        File folder = temp.newFolder("logs");
        LogWriter writer = writer(folder, 6, 0, 0);

        writer.writeFile("abc");
        writer.writeFile(w -> {
            w.write("d");
            w.newLine();
        });
        File first = new File(folder, "log0.log");
        assertEquals("abc\nd\n", read(first));

        writer.writeFile("next");
        assertEquals("next\n", read(new File(folder, "log1.log")));
        assertEquals("abc\nd\n", read(first));
    }

    @Test
    public void newFilesRemoveOldAndOversizedFilesOfThisWriterOnly() throws Exception {
        File folder = temp.newFolder("clean");
        File old = new File(folder, "old.log");
        Files.write(old.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
        File foreign = new File(folder, "keep.txt");
        Files.write(foreign.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        foreign.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
        File big = new File(folder, "big.log");
        Files.write(big.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        big.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        File recent = new File(folder, "recent.log");
        Files.write(recent.toPath(), "01234".getBytes(StandardCharsets.UTF_8));

        File created = writer(folder, 0, 8, 30).createNewFile();

        assertFalse(old.exists());
        assertFalse(big.exists());
        assertTrue(recent.exists());
        assertTrue(foreign.exists());
        assertTrue(created.isFile());
    }

    @Test
    public void aNewWriterGoesOnWithTheRememberedFile() throws Exception {
        File folder = temp.newFolder("resume");
        LogWriter first = writer(folder, 100, 0, 0);
        first.writeFile("one");

        LogWriter second = writer(folder, 100, 0, 0);
        second.writeFile("two");
        assertEquals("one\ntwo\n", read(new File(folder, "log0.log")));
        assertNotEquals(0, folder.list().length);
    }
}
