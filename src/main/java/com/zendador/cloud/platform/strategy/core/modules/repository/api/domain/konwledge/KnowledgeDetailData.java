package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a knowledge detail request: the text and the image addresses of one entry.
 */
public class KnowledgeDetailData implements Serializable {

    private String content;
    private List<String> images;

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
