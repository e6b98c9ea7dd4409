package com.example.knowledgerepository.modules.repository.api.domain.konwledge;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of cyclopedia/get: the image addresses of one entry, shown as its gallery.
 */
public class KnowledgeDetailData implements Serializable {

    private List<String> images;

    /**
     * Null when the entry has no images, and for an empty detail.
     */
    public List<String> getImages() {
        return images;
    }
}
