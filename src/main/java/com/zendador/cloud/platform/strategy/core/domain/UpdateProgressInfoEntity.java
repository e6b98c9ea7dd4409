package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;

/**
 * One progress step of a rewrite, upgrade or test run: the box's status code, position of total
 * and the message to show. A code without a RewriteStatus (0 included) means no status.
 */
public class UpdateProgressInfoEntity {

    public int statusCode;
    public int position;
    public int total;
    public String message;

    public UpdateProgressInfoEntity() {
    }

    /**
     * A step that only carries a message, with no status.
     */
    public UpdateProgressInfoEntity(String message) {
        this.message = message;
    }

    /**
     * Null when the status code has no RewriteStatus.
     */
    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }

    /**
     * A null status sets code 0, "no status".
     */
    public void setRewriteStatus(RewriteStatus rewriteStatus) {
        this.statusCode = rewriteStatus == null ? 0 : rewriteStatus.getStatusCode();
    }
}
