/*
 * Declares the remote repository controller, registered under ControllerName and bound to
 * RepositoryDataModel. Each method takes an ExecuteConsumer that receives the result once the
 * request completes. getCategory is meant to run before initData, since initData reads the current
 * category that getCategory sets.
 */
package com.example.knowledgerepository.modules.repository.controller;

import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiRepositoryController extends RmiController<RepositoryDataModel> {

    String ControllerName = "repositoryController";

    /**获取知识库中可以展示的页签内容*/
    void getCategory(ExecuteConsumer consumer);
    /**初始化列表数据*/
    void initData(ExecuteConsumer consumer);

    /**
     * 搜索知识库
     * @param consumer
     * @param keywords 关键字
     */
    void searchData(ExecuteConsumer consumer, String keywords);

    /**根据知识库 id获取详情*/
    void getDetailById(ExecuteConsumer consumer, int id);

    /**根据知识库DTCode 获取内容条数*/
    void getNumByDtcode( ExecuteConsumer consumer,String dtCode);
}
