/*
 * Turns the first element of a reply list into a ResponseMsg: a String is parsed as JSON directly,
 * and anything else is first serialized to JSON with the shared Gson and then parsed.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;

import java.util.List;

public class ResponseMsgFactory {

    public static ResponseMsg parseResponse(List datas) {
        ResponseMsg responseMsg = new ResponseMsg();
        // Null or empty input, a failed parse, or a null parse result all yield a fresh empty
        // ResponseMsg, so the method never returns null.
        if (datas == null || datas.size() < 1) return responseMsg;
        try {
            Object data = datas.get(0);
            String jsonData;
            if (!(data instanceof String)) {
                jsonData = GsonConvertFactory.getInstance().gson().toJson(data);
            } else {
                jsonData = (String) data;
            }
            ResponseMsg parsed = GsonConvertFactory.getInstance().fromJson(jsonData, ResponseMsg.class);
            if (parsed != null) responseMsg = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMsg;
    }

}
