package com.zendador.cloud.platform.strategy.core.modules.components.collector.tools;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TaskCodeManagerTest {

    @Test
    public void workOrderCodeFollowsTheVinAndDropsTheOldTaskItem() {
        TaskCodeManager manager = TaskCodeManager.getInstance();
        manager.createTaskItemCode();
        assertNotNull(manager.obtainTaskItemCode());

        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String code = manager.createTaskCode(" LVX123 ");
        assertEquals("LVX123_" + today, code);
        assertEquals(code, manager.obtainTaskCode());
        assertNull(manager.obtainTaskItemCode());
        // same vehicle, same day: same work order
        assertEquals(code, manager.createTaskCode("LVX123"));

        String generated = manager.createTaskCode(null);
        assertFalse(generated.isEmpty());
        assertNotEquals(code, generated);
        assertTrue(generated.startsWith("WO"));
        assertTrue(manager.createTaskCode("   ").startsWith("WO"));
    }
}
