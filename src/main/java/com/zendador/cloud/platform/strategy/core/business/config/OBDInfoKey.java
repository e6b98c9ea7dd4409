package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Keys of the OBD info page: how values are read and which classify of items is shown.
 */
public interface OBDInfoKey {

    /**
     * Read the values once, or keep reading them in a loop.
     */
    enum ReadMethod {
        SINGLE,
        LOOP
    }

    /**
     * Classify of the OBD items; the value is the classify text the box uses.
     */
    enum Classify {
        PARAMETER("Parameter"),
        TEST_RESULT("TestResult");

        private final String value;

        Classify(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
