package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import java.util.List;

/**
 * Arguments of the CAN bus remote calls, one class a call.
 */
public class CanBusMsg {

    /**
     * A request for the DBC file chosen on the other side.
     */
    public static class GetSelectedDbcFile {
    }

    /**
     * How often to send (sendTimes), the pause between rounds (timesInterval) and between frames
     * (frameInterval), and the frames.
     */
    public static class SendCanMessage {

        public int sendTimes;
        public int timesInterval;
        public int frameInterval;
        public List<CanMessageInfoEntity> messages;
    }

    /**
     * The id filter switched on (enabled) with its ids, or off.
     */
    public static class SetFilterActive {

        public Boolean enabled;
        public String filterIds;
    }

    /**
     * The index of the tab shown.
     */
    public static class ChangeTab {

        public Integer index;
    }

    /**
     * Whether the data display is paused.
     */
    public static class PauseDisplaying {

        public Boolean flag;
    }

    /**
     * The received lines joined by newlines, with the send count.
     */
    public static class Recording {

        public String data;
        public Integer sentTimes;
    }
}
