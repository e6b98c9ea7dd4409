package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;

/**
 * Builds remote messages and the conversations they are sent in. The conversation of the running
 * session (its partner, order number and task code) is kept as the "remote" one, so any page
 * can send to the partner through {@code ConversationGenerator.obtainRemote().get()}.
 */
public class ConversationFactory {

    private static volatile Conversation sRemoteConversation = new Conversation(null, null, null);

    private ConversationFactory() {
    }

    /**
     * Messages sent through a conversation: addressed to its partner and, when the conversation
     * belongs to a task, categorised by the task code.
     */
    public static class Conversation {

        private final String receiver;
        private final String orderNumber;
        private final String taskCode;

        Conversation(String receiver, String orderNumber, String taskCode) {
            this.receiver = receiver;
            this.orderNumber = orderNumber;
            this.taskCode = taskCode;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getTaskCode() {
            return taskCode;
        }

        /**
         * Sends without waiting for an answer.
         *
         * @return false when the message server is not connected
         */
        public boolean send(RemoteMessage message) {
            return RemoteManager.getInstance().send(address(message));
        }

        /**
         * Sends and waits for the answer with the message server's default timeout.
         */
        public void send(RemoteMessage message, RemoteMessageCallback callback) {
            RemoteManager.getInstance().send(address(message), callback);
        }

        /**
         * Sends and waits up to timeoutMillis for the answer.
         */
        public void send(RemoteMessage message, RemoteMessageCallback callback, long timeoutMillis) {
            RemoteManager.getInstance().send(address(message), callback, timeoutMillis);
        }

        private RemoteMessage address(RemoteMessage message) {
            if (receiver != null) {
                message.setTo(receiver);
            }
            if (taskCode != null) {
                message.setCategory(taskCode);
            }
            return message;
        }
    }

    /**
     * Sets up a conversation.
     */
    public static class ConversationGenerator {

        private String receiver;
        private String orderNumber;
        private String taskCode;

        private ConversationGenerator() {
        }

        /**
         * A new conversation with nobody yet.
         */
        public static ConversationGenerator create() {
            return new ConversationGenerator();
        }

        /**
         * Starts from the running session's conversation.
         */
        public static ConversationGenerator obtainRemote() {
            Conversation current = sRemoteConversation;
            ConversationGenerator generator = new ConversationGenerator();
            generator.receiver = current.receiver;
            generator.orderNumber = current.orderNumber;
            generator.taskCode = current.taskCode;
            return generator;
        }

        /**
         * The partner's client id.
         */
        public ConversationGenerator withReceiver(String receiver) {
            this.receiver = receiver;
            return this;
        }

        public ConversationGenerator withOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        public ConversationGenerator withTaskCode(String taskCode) {
            this.taskCode = taskCode;
            return this;
        }

        /**
         * The conversation, without changing the session's one.
         */
        public Conversation get() {
            return new Conversation(receiver, orderNumber, taskCode);
        }

        /**
         * The conversation, kept as the running session's one.
         */
        public Conversation remote() {
            Conversation conversation = get();
            sRemoteConversation = conversation;
            return conversation;
        }
    }

    /**
     * Builds the message of a remote controller method call.
     */
    public static class RemoteMessageGenerator {

        private final RemoteMessage message;

        private RemoteMessageGenerator(RemoteMessage message) {
            this.message = message;
        }

        public static RemoteMessageGenerator create(BaseControllerMethod method) {
            return new RemoteMessageGenerator(RemoteMessageFactory.createRemoteMessage(method));
        }

        /**
         * Asks the receiver to answer the message.
         */
        public RemoteMessageGenerator withResponse() {
            message.setNeedCallback(true);
            return this;
        }

        /**
         * Addresses the message to the named controller instead of the method's own.
         */
        public RemoteMessageGenerator withController(String controller) {
            message.setBean(controller);
            return this;
        }

        public RemoteMessage get() {
            return message;
        }
    }
}
