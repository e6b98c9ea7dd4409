package com.zendador.cloud.platform.sdk.core.database.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.PrimaryKey;

/**
 * Base of every stored entity: the row id in column entity_id_. It is 0 until the entity is first
 * saved or inserted, which sets it to the new row's id.
 */
public class BaseTableEntity {

    @PrimaryKey
    @Column("entity_id_")
    private long entityId;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }
}
