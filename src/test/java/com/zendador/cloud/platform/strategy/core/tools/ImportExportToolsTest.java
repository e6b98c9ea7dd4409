package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ImportExportToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void iniInfoReadsBackWhatWasExported() throws Exception {
        ImportExportTools tools = new ImportExportTools(folder.getRoot());
        IniInfoEntity item = new IniInfoEntity();
        item.sid = 7;
        item.did = "F190";
        item.classify = "Basic";
        item.code = "VIN";
        item.name = "Vehicle\tid";
        item.value = "LSV123";
        item.unitName = null;

        File file = tools.exportIniInfo("EDC17/C81", Collections.singletonList(item));
        List<IniInfoEntity> read = tools.importIniInfo(null, file);

        assertEquals(1, read.size());
        assertEquals(7, read.get(0).sid);
        assertEquals("F190", read.get(0).did);
        assertEquals("Vehicle id", read.get(0).name);
        assertEquals("LSV123", read.get(0).value);
        assertEquals("", read.get(0).unitName);
    }

    @Test
    public void codeInfoKeepsMakerAndValues() throws Exception {
        ImportExportTools tools = new ImportExportTools(folder.getRoot());
        CodeInfoEntity first = new CodeInfoEntity();
        first.sid = 1;
        first.cylinder = "Cylinder 1";
        first.value = "ABC123";
        CodeInfoEntity second = new CodeInfoEntity();
        second.sid = 2;
        second.value = "DEF456";

        File file = tools.exportCodeInfo(EcuStyle.DENSO, "DCU15A", Arrays.asList(first, second));
        Map<Integer, Object> read = tools.importCodeInfo(null, file);

        assertEquals(EcuStyle.DENSO, read.get(1));
        assertEquals(ImportExportTools.CODE_GENERATION, read.get(2));
        assertEquals(Arrays.asList("ABC123", "DEF456"), read.get(3));
    }

    @Test
    public void badFilesAreRejectedWithTheirReason() throws Exception {
        ImportExportTools tools = new ImportExportTools(folder.getRoot());
        assertImportFails(tools, new File(folder.getRoot(), "missing.txt"), ImportExportTools.ImportException.Type.FILE_NOT_FOUND);

        File codeFile = tools.exportCodeInfo(EcuStyle.Bosch, "EDC17", Collections.<CodeInfoEntity>emptyList());
        assertImportFails(tools, codeFile, ImportExportTools.ImportException.Type.FORMAT_ERROR);

        File broken = folder.newFile("broken.txt");
        Files.write(broken.toPath(), "#INI\tm\nnot-a-number\ta\tb\tc\td\te\tf\n".getBytes(StandardCharsets.UTF_8));
        assertImportFails(tools, broken, ImportExportTools.ImportException.Type.FORMAT_ERROR);
    }

    private static void assertImportFails(ImportExportTools tools, File file, ImportExportTools.ImportException.Type type) {
        try {
            tools.importIniInfo(null, file);
            fail("imported " + file);
        } catch (ImportExportTools.ImportException e) {
            assertEquals(type, e.getType());
        }
    }
}
