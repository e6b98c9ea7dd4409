package com.example.knowledgerepository.modules.repository.model;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class RepositoryDataModelTest {

    private static final String CATEGORIES = "[{\"id\":3,\"name\":\"Engine\"},{\"id\":5,\"name\":\"Brake\"}]";

    /**
     * Entries parsed from a list answer count toward their own category or its parent's.
     */
    @Test
    public void answersAreCountedByCategoryAndParent() {
        KnowledgeData data = new Gson().fromJson("{\"content\":["
                + "{\"id\":1,\"title\":\"a\",\"sysFileName\":\"a.pdf\",\"cyclopediaType\":{\"id\":3}},"
                + "{\"id\":2,\"title\":\"b\",\"cyclopediaType\":{\"id\":7,\"parent\":{\"id\":3}}},"
                + "{\"id\":3,\"title\":\"c\",\"cyclopediaType\":{\"id\":5}},"
                + "{\"id\":4,\"title\":\"d\"}]}", KnowledgeData.class);
        List<Category> categories = new Gson().fromJson(CATEGORIES, new TypeToken<List<Category>>() {
        }.getType());
        RepositoryDataModel model = new RepositoryDataModel();
        model.setCategories(categories);
        model.setCurrentKnowledgeData(data);

        assertEquals(2, categories.get(0).getNum());
        assertEquals(1, categories.get(1).getNum());
        model.setCurrentCategory(categories.get(0));
        List<KnowledgeEntity> engine = model.getListByCategory();
        assertEquals(2, engine.size());
        assertEquals("a.pdf", engine.get(0).getSysFileName());
        assertEquals(0, model.getCurrentCategoryIndex());
    }
}
