package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import org.junit.Test;

public class RemoteLoggingFilterTest {

    @Test
    public void logsOnlyTheAddedControllers() {
        RemoteLoggingFilter filter = RemoteLoggingFilter.newBuilder()
                .addController("lightController")
                .build();
        RemoteMessage light = new RemoteMessage("lightController", "read");

        assertTrue(filter.isLoggable(light));
        assertTrue(filter.isLoggable(light.createReply("on")));
        assertFalse(filter.isLoggable(new RemoteMessage("dtcController", "readDtc")));
        assertFalse(RemoteLoggingFilter.newBuilder().build().isLoggable(light));
    }
}
