/*
 * Holds the two string values compared against the data model's InitType in initData.
 */
package com.example.knowledgerepository.modules.repository.config;

public class RepositoryInitType {
//    知识库初始化类型
    public static final String NORMAL = "normal"; //正常
    public static final String WithDtCode = "withdtcode"; //带入DtCode，用于匹配知识库
}
