package com.zendador.cloud.platform.strategy.core.kit.model;

import java.util.List;

/**
 * A named group of items, shown by ClassifyListAdapter as a header followed by its items.
 */
public class ClassifyItemEntity<T> {

    private String classifyName;
    private List<T> classifyItems;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<T> getClassifyItems() {
        return classifyItems;
    }

    public void setClassifyItems(List<T> classifyItems) {
        this.classifyItems = classifyItems;
    }
}
