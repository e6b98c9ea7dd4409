package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Queue state of an expert: how many requests wait for the expert.
 */
public class ExpertUserSeatingEntity implements Serializable {

    private Integer queueNum;

    public Integer getQueueNum() {
        return queueNum;
    }
}
