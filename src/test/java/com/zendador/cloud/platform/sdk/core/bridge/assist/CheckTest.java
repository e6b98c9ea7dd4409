package com.zendador.cloud.platform.sdk.core.bridge.assist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTest {

    @Test
    public void textIsEmptyOnlyWhenNullOrZeroLength() {
        assertTrue(Check.isEmpty((String) null));
        assertTrue(Check.isEmpty(""));
        assertFalse(Check.isEmpty(" "));
        assertFalse(Check.isEmpty(new StringBuilder("a")));
    }

    @Test
    public void containersAreEmptyWhenNullOrWithoutElements() {
        assertTrue(Check.isEmpty((List<String>) null));
        assertTrue(Check.isEmpty(new ArrayList<String>()));
        assertFalse(Check.isEmpty(Collections.singletonList(null)));

        Map<Integer, String> map = new HashMap<>();
        assertTrue(Check.isEmpty((Map<Integer, String>) null));
        assertTrue(Check.isEmpty(map));
        map.put(1, null);
        assertFalse(Check.isEmpty(map));

        assertTrue(Check.isEmpty((Object[]) null));
        assertTrue(Check.isEmpty(new String[0]));
        assertFalse(Check.isEmpty(new Object[]{null}));
    }

    @Test
    public void isNullOnlyForNull() {
        assertTrue(Check.isNull(null));
        assertFalse(Check.isNull(""));
    }
}
