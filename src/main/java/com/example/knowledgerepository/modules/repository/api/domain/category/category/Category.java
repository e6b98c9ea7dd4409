package com.example.knowledgerepository.modules.repository.api.domain.category.category;

import java.io.Serializable;

/**
 * A knowledge category (cyclopedia type), possibly below a parent category. num is the count of
 * entries of the current list in this category, filled in on the client.
 */
public class Category implements Serializable {

    private int id;
    private String name;
    private Category parent;
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for a top-level category.
     */
    public Category getParent() {
        return parent;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
