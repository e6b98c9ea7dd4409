package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Status codes of box notifications during a rewrite or upgrade. 0 means "no notification" and
 * has no constant. The dialog codes are the ones the box also uses in dynamic tests: 3 asks with
 * confirm and cancel, 4 with confirm only. Failures are negative.
 */
public enum RewriteStatus {
    REWRITING(1),
    SUCCESS(2),
    SHOW_COMMON_DIALOG(3),
    SHOW_CONFIRM_DIALOG(4),
    SHOW_INTERCEPT_DIALOG(5),
    DISMISS_DIALOG(7),
    FAILURE(-1),
    ERROR(-2);

    private final int statusCode;

    RewriteStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns null for 0 and any other code without a constant.
     */
    public static RewriteStatus parseStatusCode(int statusCode) {
        for (RewriteStatus status : values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        return null;
    }
}
