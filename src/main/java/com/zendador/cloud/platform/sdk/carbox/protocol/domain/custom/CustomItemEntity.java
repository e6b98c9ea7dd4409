package com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom;

import java.io.Serializable;
import java.util.List;

/**
 * One table of a custom read, such as the engine history data: the table key (e.g. "load/rpm")
 * and its cell values in row order.
 */
public class CustomItemEntity implements Serializable {

    public String table;
    public List<String> items;
}
