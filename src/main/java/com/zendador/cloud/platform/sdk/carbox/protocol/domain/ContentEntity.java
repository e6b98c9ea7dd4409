package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import java.io.Serializable;

/**
 * One option of a multi-state item: the raw value the box uses, its display text, and the
 * English text that marks on/off states (see SwitchValueConfig).
 */
public class ContentEntity implements Serializable {

    public String value;
    public String content;
    public String contentEn;
}
