package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

/**
 * The box's current notification: a status code (0 for none), progress as position of total,
 * and the texts of the buttons a dialog status asks with.
 */
@JsonFile(JsonFileType.NotificationInfo)
public class NotificationInfoJsonResult extends JsonResult {

    public int statusCode;
    public int position;
    public int total;
    public String positiveText;
    public String negativeText;

    /**
     * Null for 0 and codes without a RewriteStatus.
     */
    public RewriteStatus getRewriteStatus() {
        return RewriteStatus.parseStatusCode(statusCode);
    }
}
