package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/**
 * The answer the message server (or another client) gives to a message that waits for one:
 * {code, message}, where code 0 means success.
 */
public class ResponseMsg {

    /**
     * An answer without a readable code counts as an unknown error, never as a success.
     */
    private int code = ConversationCode.ERROR_UNKNOWN.getCode();
    private String message;

    public ResponseMsg() {
    }

    public ResponseMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == ConversationCode.SUCCESS.getCode();
    }

    /**
     * The localized text of a known conversation code; for a code the client does not know, the
     * text the sender gave, or the unknown-error text when it gave none.
     */
    public String getMessage(Context context) {
        ConversationCode conversationCode = ConversationCode.parseCode(code);
        if (conversationCode == ConversationCode.ERROR_UNKNOWN
                && code != ConversationCode.ERROR_UNKNOWN.getCode()
                && message != null && !message.isEmpty()) {
            return message;
        }
        return context.getString(conversationCode.getMessageResId());
    }
}
