/*
 * Holds the repository screen's state: the category list, the selected category, the current
 * knowledge data and detail, common phenomena, and an image path and code. Setting new knowledge
 * data recounts how many entries fall under each category and stores each count on its Category
 * object, where refreshTab reads it through getNum. getListByCategory and getCurrentCategoryIndex
 * both match categories against the selected category by id. The getters for the selected category
 * and the current detail create empty objects on first use.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.model;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典代码
 */
public class RepositoryDataModel extends DefaultDataModel {

    /**
     * Defaults to "normal". The field is public and also has its own getter and setter.
     */
    public String InitType = "normal";
    List<Category> categories = new ArrayList<>();
    Category currentCategory; //当前点击的分类
    KnowledgeEntity currentknowledgeEntity;
    List<String> commonPhonemone = new ArrayList<>();
    KnowledgeData currentKnowledgeData;

    /**
     * Any exception while reading the stored mode is printed and yields ClientFunctionMode.NONE.
     */
    public ClientFunctionMode getClientFunctionMode() {
        try {
            return PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ClientFunctionMode.NONE;
    }

    public List<String> getCommonPhonemone() {
        return commonPhonemone;
    }

    public void setCommonPhonemone(List<String> commonPhonemone) {
        this.commonPhonemone = commonPhonemone;
    }

    String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    String dtCode;

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }

    KnowledgeDetailData currentDetail;

    /**
     * Lazily creates an empty KnowledgeDetailData, so this getter does not hand back null.
     */
    public KnowledgeDetailData getCurrentDetail() {
        if (currentDetail == null) {
            currentDetail = new KnowledgeDetailData();
        }
        return currentDetail;
    }

    public void setCurrentDetail(KnowledgeDetailData currentDetail) {
        this.currentDetail = currentDetail;
    }

    public KnowledgeEntity getCurrentknowledgeEntity() {
        return currentknowledgeEntity;
    }

    public void setCurrentknowledgeEntity(KnowledgeEntity currentknowledgeEntity) {
        this.currentknowledgeEntity = currentknowledgeEntity;
    }

    /**
     * Lazily creates a blank Category when none is selected. The id lookups below then compare
     * against that blank category's id.
     */
    public Category getCurrentCategory() {
        if (currentCategory == null) {
            currentCategory = new Category();
        }
        return currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Replacing the list does not recount entries. Counts are only recomputed when
     * setCurrentKnowledgeData runs.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getInitType() {
        return InitType;
    }

    public void setInitType(String initType) {
        InitType = initType;
    }

    public KnowledgeData getCurrentKnowledgeData() {
        return currentKnowledgeData;
    }

    public void setCurrentKnowledgeData(KnowledgeData currentKnowledgeData) {
        this.currentKnowledgeData = currentKnowledgeData;
        // Recounts per-category entries each time the data changes, including when it is set to
        // null, which leaves every count at 0.
        setCategoryNum();
    }

    /**
     * Resets every count to 0 first so counts from earlier data do not linger. Then each entity
     * counts once toward the first category with an equal id. For example, three entries with type
     * id 5 and categories with ids 5 and 7 give counts of 3 and 0. Entities whose type matches no
     * category are not counted.
     */
    private void setCategoryNum() {
        //统计每个分类下的条目数
        if (categories == null) {
            return;
        }
        for (Category c : categories) {
            c.setNum(0);
        }

        if (currentKnowledgeData == null) {
            return;
        }
        if (Check.isEmpty(currentKnowledgeData.getContent())) {
            return;
        }

        for (KnowledgeEntity entity : currentKnowledgeData.getContent()) {
            for (Category tag : categories) {
                if (entity.getCyclopediaType().getId() == tag.getId()) {
                    tag.setNum(tag.getNum() + 1);
                    break;
                }
            }
        }
    }

    /**
     * Returns a new list of the entities whose type id equals the selected category's id. It is
     * empty when there is no data or nothing matches.
     */
    public List<KnowledgeEntity> getListByCategory() {
        ArrayList<KnowledgeEntity> list = new ArrayList<>();
        //筛选当前分类下的条目
        if (currentKnowledgeData == null) {
            return new ArrayList<>();
        }
        if (Check.isEmpty(currentKnowledgeData.getContent())) {
            return new ArrayList<>();
        }

        for (KnowledgeEntity entity : currentKnowledgeData.getContent()) {
            if (entity.getCyclopediaType().getId() == getCurrentCategory().getId()) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Returns the list position of the selected category. It also returns 0 when the list is null
     * or nothing matches, so callers cannot tell those cases from a match at the first position.
     */
    public int getCurrentCategoryIndex() {
        if (categories == null) {
            return 0;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == getCurrentCategory().getId()) {
                return i;
            }
        }
        return 0;
    }
}
