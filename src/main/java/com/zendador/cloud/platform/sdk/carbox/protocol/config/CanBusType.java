package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The CAN channels of the car box and the baud rates a channel can be opened with.
 */
public final class CanBusType {

    private CanBusType() {
    }

    public enum Channel {
        CAN1(1),
        CAN2(2);

        private final int channelId;

        Channel(int channelId) {
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }
    }

    /**
     * Baud rates in kbit/s.
     */
    public enum Baud {
        B125K(125),
        B250K(250),
        B500K(500),
        B1000K(1000);

        private final int baud;

        Baud(int baud) {
            this.baud = baud;
        }

        public int getBaud() {
            return baud;
        }
    }
}
