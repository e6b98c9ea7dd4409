package com.zendador.cloud.platform.strategy.core.sdk;

/**
 * The version of the strategy core SDK, sent with remote assistance requests so both sides know
 * the other's protocol level.
 */
public final class Build {

    private Build() {
    }

    public static final class VERSION {

        /**
         * The SDK's protocol level.
         */
        public static final int SDK = 1;

        private VERSION() {
        }
    }
}
