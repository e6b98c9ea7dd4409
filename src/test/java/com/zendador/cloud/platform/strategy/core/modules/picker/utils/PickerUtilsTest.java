package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listingPutsFoldersFirstThenNamesIgnoringCase() throws Exception {
        folder.newFile("b.csv");
        folder.newFile("A.csv");
        folder.newFolder("zeta");
        List<File> files = FileUtils.getFileListByDirPath(folder.getRoot().getAbsolutePath(), null);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        assertEquals(Arrays.asList("zeta", "A.csv", "b.csv"), names);

        List<File> unsorted = new ArrayList<>(Arrays.asList(new File(folder.getRoot(), "b.csv"), new File(folder.getRoot(), "zeta")));
        Collections.sort(unsorted, new FileComparator());
        assertEquals("zeta", unsorted.get(0).getName());
    }

    @Test
    public void mimeTypeFromExtension() {
        assertEquals("text/csv", MimeTypes.getMimeType(new File("/x/REPORT.CSV")));
        assertEquals("application/zip", MimeTypes.getMimeType(new File("a.zip")));
        assertNull(MimeTypes.getMimeType(new File("noextension")));
        assertNull(MimeTypes.getMimeType(new File("dot.")));
        assertNull(MimeTypes.getMimeType(null));
    }

    @Test
    public void historicalPathIsKeptPerKey() {
        FilePickerPreferenceHelper helper = new FilePickerPreferenceHelper(org.robolectric.RuntimeEnvironment.application);
        helper.saveHistoricalPath("eol", "/sdcard/eol");
        helper.saveHistoricalPath(null, "/ignored");
        assertEquals("/sdcard/eol", helper.obtainHistoricalPath("eol"));
        assertNull(helper.obtainHistoricalPath("other"));
        assertNull(helper.obtainHistoricalPath(null));
        helper.saveHistoricalPath("eol", null);
        assertNull(helper.obtainHistoricalPath("eol"));
    }
}
