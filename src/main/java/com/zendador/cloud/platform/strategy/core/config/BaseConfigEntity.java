package com.zendador.cloud.platform.strategy.core.config;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;

/**
 * A row of a strategy config table: a key, its value as text, a description and a type.
 */
public class BaseConfigEntity {

    @PrimaryKey
    @Column("id_")
    private long id;

    @Column("key_")
    private String key;

    @Column("value_")
    protected String value;

    @Column("description_")
    private String description;

    @Column("type_")
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * "true" in any case and "1" give true; anything else, null included, gives false.
     */
    protected boolean parseBooleanValue(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        return "true".equalsIgnoreCase(trimmed) || "1".equals(trimmed);
    }
}
