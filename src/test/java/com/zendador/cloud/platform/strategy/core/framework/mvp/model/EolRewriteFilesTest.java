package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EolRewriteFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rewriteLogHasOneLinePerEntryWithProgressWhenKnown() throws Exception {
        UpdateProgressInfoEntity step = new UpdateProgressInfoEntity();
        step.position = 3;
        step.total = 10;
        step.message = "Writing block";
        UpdateProgressInfoEntity start = new UpdateProgressInfoEntity("Check eol file...");
        start.setRewriteStatus(RewriteStatus.REWRITING);

        File file = DefaultEolRewriteModelImpl.writeRewriteLog(new File(folder.getRoot(), "eol/log"), new Date(0), Arrays.asList(start, step));

        assertTrue(file.getName().startsWith("eol_rewrite_") && file.getName().endsWith(".txt"));
        assertEquals(Arrays.asList("Check eol file...", "(3/10) Writing block"),
                Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void pickerListsCachedFilesNewestFirstWithTheirPath() throws Exception {
        File cache = folder.newFolder("cache");
        File older = new File(cache, "a.eol");
        File newer = new File(cache, "b.eol");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{1});
        older.setLastModified(1000L);
        newer.setLastModified(2000L);
        new File(cache, "unpacked").mkdir();

        ResponseResult<List<EolFileEntity>> result = DefaultEolFilePickerModelImpl.listItems(cache);

        assertTrue(result.isSuccessful());
        assertEquals(2, result.getData().size());
        assertEquals("b.eol", result.getData().get(0).getFileName());
        assertEquals(newer.getAbsolutePath(), result.getData().get(0).getSysFileName());
        assertEquals(0, DefaultEolFilePickerModelImpl.listItems(new File(cache, "missing")).getData().size());
    }
}
