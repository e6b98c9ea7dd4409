package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import java.util.List;

/**
 * A call carried between remote-assistance clients: the bean (controller name) and method it
 * addresses, the operation it stands for and its arguments.
 */
public interface Protocol {

    /**
     * The controller name the call addresses, e.g. "dtcController".
     */
    String getBean();

    /**
     * The controller method the call invokes; empty for an answer.
     */
    String getMethod();

    /**
     * The operation the message stands for: the invoked method, or for an answer the method it
     * answers.
     */
    String getOperation();

    /**
     * The arguments, each as text: a String as it was given, any other value as its JSON.
     */
    List<Object> getArgs();

    /**
     * Whether the sender waits for an answer (or, for a recorded message, wants it played back).
     */
    boolean isNeedCallback();
}
