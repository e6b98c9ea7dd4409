package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category;

import java.io.Serializable;

/**
 * A knowledge category (cyclopedia type). num is the count of entries of the current search in
 * this category, filled in on the client.
 */
public class Category implements Serializable {

    private int id;
    private String name;
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
