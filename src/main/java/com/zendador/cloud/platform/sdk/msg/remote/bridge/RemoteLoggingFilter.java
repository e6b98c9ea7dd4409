package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Chooses which remote messages RemoteManager writes to the log: those whose controller (bean)
 * was added to the builder, sent or received, answers included.
 */
public class RemoteLoggingFilter {

    private final Set<String> controllers;

    private RemoteLoggingFilter(Set<String> controllers) {
        this.controllers = controllers;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isLoggable(Protocol protocol) {
        return protocol != null && protocol.getBean() != null && controllers.contains(protocol.getBean());
    }

    public static class Builder {

        private final Set<String> controllers = new LinkedHashSet<>();

        public Builder addController(String controller) {
            if (controller != null) {
                controllers.add(controller);
            }
            return this;
        }

        public RemoteLoggingFilter build() {
            return new RemoteLoggingFilter(Collections.unmodifiableSet(new LinkedHashSet<>(controllers)));
        }
    }
}
