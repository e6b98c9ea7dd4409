package com.zendador.cloud.platform.strategy.core.kit.tools.compress;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zippedFilesAndFoldersComeBackThroughCompressWrapper() throws Exception {
        File data = temp.newFolder("data");
        write(new File(data, "a.csv"), "1,2,");
        write(new File(data, "sub/b.txt"), "bee");
        File single = temp.newFile("single.log");
        write(single, "log");
        File zip = new File(temp.getRoot(), "out/data.zip");

        ZipUtils.zipFiles(Arrays.asList(data, single, new File(temp.getRoot(), "missing")), zip);
        File target = new File(temp.getRoot(), "extracted");
        CompressWrapper.extract(zip.getAbsolutePath(), target.getAbsolutePath());

        assertEquals("1,2,", read(new File(target, "data/a.csv")));
        assertEquals("bee", read(new File(target, "data/sub/b.txt")));
        assertEquals("log", read(new File(target, "single.log")));
    }

    @Test
    public void gzipBecomesOneFileAndOtherFormatsAreRefused() throws Exception {
        File gz = temp.newFile("firmware.bin.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("bin".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(temp.getRoot(), "fw");
        CompressWrapper.extract(gz.getAbsolutePath(), target.getAbsolutePath());
        assertEquals("bin", read(new File(target, "firmware.bin")));

        File text = temp.newFile("plain.zip");
        write(text, "not an archive");
        try {
            CompressWrapper.extract(text.getAbsolutePath(), target.getAbsolutePath());
            fail("expected an IOException");
        } catch (IOException expected) {
            // unknown content is refused whatever the name
        }
    }

    @Test
    public void entriesLeavingTheTargetFolderAreRejected() throws Exception {
        File zip = temp.newFile("evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write(1);
            out.closeEntry();
        }
        File target = new File(temp.getRoot(), "safe");
        try {
            ZipUtils.unzipFile(zip.getAbsolutePath(), target.getAbsolutePath());
            fail("expected an IOException");
        } catch (IOException expected) {
            assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
        }
    }

    @Test
    public void deleteHelpersEmptyOrRemoveFolders() throws Exception {
        File folder = temp.newFolder("firmware");
        write(new File(folder, "x/y.bin"), "y");
        write(new File(folder, "z.bin"), "z");

        assertTrue(FileUtils.delAllFile(folder.getAbsolutePath()));
        assertTrue(folder.isDirectory());
        assertEquals(0, folder.list().length);

        write(new File(folder, "again.bin"), "a");
        assertFalse(FileUtils.delFile(folder.getAbsolutePath()));
        assertTrue(FileUtils.delFolder(folder.getAbsolutePath()));
        assertFalse(folder.exists());
        assertFalse(FileUtils.delAllFile(folder.getAbsolutePath()));
    }
}
