/*
 * Holds the repository module's shared state: the category list, the selected category, the loaded
 * knowledge data, the selected entity and its detail, an image path and a code string. Setting the
 * knowledge data recomputes each category's count, which the home page tabs display.
 * getListByCategory and getCurrentCategoryIndex both work from the selected category's id, and an
 * entity belongs to a category when its type id or its parent type's id equals that id. Two path
 * builders derive the local download path and the server URL for the selected entity's file.
 */
package com.example.knowledgerepository.modules.repository.model;

import android.text.TextUtils;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.config.EnvironmentConfigPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RepositoryDataModel extends DefaultDataModel {

    public String InitType = "normal";
    /**
     * Starts as an empty list, but setCategories can store null; the loops over it check for null
     * first.
     */
    List<Category> categories = new ArrayList<>();
    String imagePath;
    String dtCode;
    Category currentCategory;
    KnowledgeData currentKnowledgeData;
    KnowledgeDetailData currentDetail;
    KnowledgeEntity currentknowledgeEntity;


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }

    public KnowledgeDetailData getCurrentDetail() {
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
     * Never returns null.
     */
    public Category getCurrentCategory() {
        // The empty Category is stored, so later calls return the same instance and callers can
        // compare ids without a null check.
        if(currentCategory == null)
            currentCategory = new Category();
        return currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Counts are not recomputed here; they refresh only in setCurrentKnowledgeData, so set the
     * categories before the data.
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

    public void setCurrentKnowledgeData(KnowledgeData currentKnowledgeData) {//设置当前类型的知识详情集合
        this.currentKnowledgeData = currentKnowledgeData;
        setCategoryNum();
    }

    private void setCategoryNum(){
        if(categories == null) return;
        for(Category category : categories){
            // Every count is reset first so counts from earlier data don't carry over; with null
            // or empty data all counts stay 0.
            category.setNum(0);
        }
        if(currentKnowledgeData == null) return;
        if(Check.isEmpty(currentKnowledgeData.getContent())) return;
        for(KnowledgeEntity knowledgeEntity:currentKnowledgeData.getContent()){
            for(Category category:categories){
                // Each entity is counted once, under the first category in list order that matches
                // its own or its parent's id. With type id 7, parent 3 and categories [3, 7],
                // category 3 gets the count and 7 does not.
                if(knowledgeEntity.getCyclopediaType().getId() == category.getId()){
                    int num = category.getNum();
                    category.setNum(++num);
                    break;
                }
                // A type without a parent can only match by its own id, so the scan moves on to
                // the next category.
                if(knowledgeEntity.getCyclopediaType().getParent() == null) continue;
                if(knowledgeEntity.getCyclopediaType().getParent().getId() == category.getId()){
                    int num = category.getNum();
                    category.setNum(++num);
                    break;
                }
            }
        }
    }

    public List<KnowledgeEntity> getListByCategory(){
        // A new list is built on each call; with no data or empty content an empty list is
        // returned.
        List<KnowledgeEntity> res = new ArrayList<>();
        if(currentKnowledgeData == null) return new ArrayList<>();
        if(Check.isEmpty(currentKnowledgeData.getContent())) return new ArrayList<>();
        for(KnowledgeEntity knowledgeEntity:currentKnowledgeData.getContent()){
            if(knowledgeEntity.getCyclopediaType().getId() == getCurrentCategory().getId()){
                res.add(knowledgeEntity);
            }else if(knowledgeEntity.getCyclopediaType().getParent() == null){
                continue;
            }else if(knowledgeEntity.getCyclopediaType().getParent().getId() == getCurrentCategory().getId()){
                res.add(knowledgeEntity);
            }
        }
        return res;
    }

    /**
     * Returns 0 both when nothing matches and when the first category matches.
     */
    public int getCurrentCategoryIndex(){
        if(categories == null) return 0;

        for(int i=0;i<categories.size();i++){
            if(categories.get(i).getId() == getCurrentCategory().getId()){
                return i;
            }
        }

        return 0;
    }

    // 获取KnowledgeEntity的本地存储路径
    public String getLocalPdfPath(){
        String path = "";
        KnowledgeEntity entity = getCurrentknowledgeEntity();
        if(entity == null)
            return path;

        // The entity id is a folder in the path, so files with the same name under different
        // entities don't collide.
        int iD = entity.getId();
        String enCodeFileName = enCodeFileName(entity.getFileName());

        String save_file_path = EnvironmentConfigPreferencesFactory.get().getProjectRootPath()
                + "/Download/dataP/" + iD + "/" + enCodeFileName;

        return save_file_path;
    }

    /**
     * Each character becomes its decimal UTF-16 code, joined with no separator: "ab.pdf" gives
     * "979846112100102". The result is digits only, and null or empty input gives "".
     */
    private String enCodeFileName(String file_name){
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(file_name)) {
            char[] chars = file_name.toCharArray();
            for (char c : chars) {
                int i = c;
                stringBuilder.append("" + i);
            }
        }
        return stringBuilder.toString();
    }

    //获取KnowledgeEntity的网络存储路径
    public String getOnlinePdfPath(){
        String path = "";
        KnowledgeEntity entity = getCurrentknowledgeEntity();
        if(entity == null)
            return path;

        // Server settings are read from "data_api.properties" on each call.
        Properties properties = ServerPropertiesHelper.getProperties("data_api.properties");
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(properties);

        String url = "http://" + serverConfig.gainConfigInfo().getHostName()
                + ":" + serverConfig.gainConfigInfo().getHostPort()
                + serverConfig.gainConfigInfo().getWebContext()
                + "/" + entity.getSysFileName();

        return url;
    }
}
