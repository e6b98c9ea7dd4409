package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a knowledge list request: the matching entries.
 */
public class KnowledgeData implements Serializable {

    private List<KnowledgeEntity> content;

    public List<KnowledgeEntity> getContent() {
        return content;
    }
}
