package com.example.knowledgerepository.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of cyclopedia/list: the matching entries.
 */
public class KnowledgeData implements Serializable {

    private List<KnowledgeEntity> content;

    /**
     * Null when the answer carries no entries.
     */
    public List<KnowledgeEntity> getContent() {
        return content;
    }
}
