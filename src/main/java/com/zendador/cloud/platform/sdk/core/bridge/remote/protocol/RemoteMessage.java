package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One message exchanged through the remote-assistance server, sent as one JSON line. A message
 * with no receiver ("to") is addressed to the server itself; the server fills in "from" with the
 * sender's client id. An answer names the message it answers in "replyId".
 */
public class RemoteMessage implements Protocol {

    private String id;
    private String replyId;
    private String from;
    private String to;
    private String bean;
    private String method;
    private String operation;
    private List<Object> args;
    private String category;
    private boolean needCallback;

    /**
     * Used by Gson when a message is read.
     */
    private RemoteMessage() {
    }

    /**
     * A new message with its own id. Each argument is kept as text: a String as it is, null as
     * null, anything else as its JSON, so the receiver reads every argument the same way.
     */
    public RemoteMessage(String bean, String method, Object... args) {
        this.id = UUID.randomUUID().toString();
        this.bean = bean;
        this.method = method;
        this.operation = method;
        this.args = new ArrayList<>();
        if (args != null) {
            for (Object arg : args) {
                this.args.add(arg == null || arg instanceof String ? arg : GsonConvertFactory.getInstance().toJson(arg));
            }
        }
    }

    /**
     * The answer to this message, addressed back to its sender. It keeps the bean, has no method,
     * and its operation is the method it answers.
     */
    public RemoteMessage createReply(Object... args) {
        RemoteMessage reply = new RemoteMessage(bean, "", args);
        reply.operation = method;
        reply.to = from;
        reply.replyId = id;
        return reply;
    }

    public String getId() {
        return id;
    }

    /**
     * The id of the message this one answers, or null when it is not an answer.
     */
    public String getReplyId() {
        return replyId;
    }

    /**
     * The sender's client id, as the server filled it in.
     */
    public String getFrom() {
        return from;
    }

    /**
     * The receiver's client id; null or empty addresses the server.
     */
    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    /**
     * Never null; a message read without arguments has an empty list.
     */
    @Override
    public List<Object> getArgs() {
        return args == null ? Collections.emptyList() : args;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean isNeedCallback() {
        return needCallback;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }
}
