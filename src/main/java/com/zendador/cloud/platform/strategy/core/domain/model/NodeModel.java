package com.zendador.cloud.platform.strategy.core.domain.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the vehicle selection tree (series, model, assembly, config, protocol): child nodes by
 * name, in the order they were added, and an optional value such as the protocol entity.
 */
public class NodeModel {

    private final Map<String, NodeModel> nodes = new LinkedHashMap<>();
    private Object value;

    public NodeModel() {
    }

    public NodeModel(Object value) {
        this.value = value;
    }

    /**
     * The child with the given name, or null.
     */
    public NodeModel getNode(String key) {
        return key == null ? null : nodes.get(key);
    }

    /**
     * The child with the given name, or an empty node when there is none, so a walk down the
     * tree never meets null.
     */
    public NodeModel getDefaultNode(String key) {
        NodeModel node = getNode(key);
        return node != null ? node : new NodeModel();
    }

    /**
     * Adds (or replaces) a child and returns it.
     */
    public NodeModel putNode(String key, NodeModel node) {
        nodes.put(key, node);
        return node;
    }

    /**
     * The children's names in the order they were added.
     */
    public List<String> getKeys() {
        return new ArrayList<>(nodes.keySet());
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
