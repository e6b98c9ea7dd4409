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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFileWriterObtainFilesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    static class CsvWriter extends BaseFileWriterImpl {
        @Override
        public String getFileSuffix() {
            return ".csv";
        }

        @Override
        public String getFileRegexp() {
            return "*" + getFileSuffix();
        }

        @Override
        public String generateFileName() {
            return "data";
        }
    }

    private IFileWriter writer(File folder) {
        CsvWriter writer = new CsvWriter();
        writer.init(RuntimeEnvironment.getApplication(), WriterConfig.Builder.create()
                .setFolderKey("obtain-" + folder.getName())
                .setFolderPath(folder.getAbsolutePath())
                .build());
        return writer;
    }

    @Test
    public void obtainFilesListsOnlyThisWritersFilesOldestFirst() throws Exception {
        File folder = temp.newFolder("csv");
        File newer = new File(folder, "b.csv");
        File older = new File(folder, "a2.csv");
        File foreign = new File(folder, "c.txt");
        newer.createNewFile();
        older.createNewFile();
        foreign.createNewFile();
        newer.setLastModified(System.currentTimeMillis());
        older.setLastModified(System.currentTimeMillis() - 60_000);

        assertArrayEquals(new File[]{older, newer}, writer(folder).obtainFiles());
        assertEquals(0, writer(new File(folder, "missing")).obtainFiles().length);
    }
}
