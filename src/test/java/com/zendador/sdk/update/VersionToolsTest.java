package com.zendador.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionToolsTest {

    @Test
    public void appNameResolvesThroughTheHandWrittenId() {
        assertEquals("SYH Diagnosis", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void firstDifferingPartDecidesAndEqualIsNotNewer() {
        assertTrue(VersionTools.compareVersion("v1.2.10", "1.2.9"));
        assertFalse(VersionTools.compareVersion("1.2", "1.2.0.0"));
        assertFalse(VersionTools.compareVersion("1.1.9", "1.2"));
    }

    @Test
    public void versionsParseToWeightedAndConcatenatedNumbers() {
        assertEquals(1020300, VersionTools.parseVersion("1.2.3"));
        assertEquals(5000000, VersionTools.parseVersion("5"));
        assertEquals(1230, VersionTools.parseOtherVersion("V 1.2.3"));
    }
}
