package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DtcOperationHelperTest {

    @Test
    public void readTypesFollowTheStyleAndFreezeFramesCannotBeCleared() {
        String style = " a,D,x,A,e";

        assertEquals(Arrays.asList(DtcType.A, DtcType.D, DtcType.E), DtcOperationHelper.getReadDtcTypes(style));
        assertEquals(Arrays.asList(DtcType.A, DtcType.E), DtcOperationHelper.getClearDtcTypes(style));

        Map<DtcType, java.util.List<DtcType>> actions = DtcOperationHelper.getCurrentDtcActionsMap(style);
        assertEquals(Collections.singletonList(DtcType.A), actions.get(DtcType.A));
        assertTrue(actions.get(DtcType.D).isEmpty());

        assertTrue(DtcOperationHelper.getReadDtcTypes(null).isEmpty());
    }
}
