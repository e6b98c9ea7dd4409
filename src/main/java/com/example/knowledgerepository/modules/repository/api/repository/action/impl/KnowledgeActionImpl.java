/*
 * Implements the cyclopedia calls by handing each one to the base class as a RequestBuilder. Each
 * builder's build method resolves the action path, assembles the query parameters and calls get on
 * the inherited service. getCategory goes through buildList with Category.class because its result
 * is a list, while getList and getGet go through build with a single result type. The path and
 * parameters are assembled inside the callback, so that work happens only when the base class
 * calls build.
 */
package com.example.knowledgerepository.modules.repository.api.repository.action.impl;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.example.knowledgerepository.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeActionImpl extends BaseClientApiAction implements IKnowledgeAction
{
    @Override
    public Observable<ResponseResult<List<Category>>> getCategory()
    {
        // buildList is used here because the declared result is a List of Category. The parameter
        // map it builds is empty.
        return this.buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // The string passed to getActionPath is the same as the @RequestMethod value
                // declared for this method on the interface.
                String actionPath = KnowledgeActionImpl.this.getActionPath("getCategory");
                Map<String, String> parameters = ParameterBuilder.create()
                        .build();
                return KnowledgeActionImpl.this.service.get(actionPath,parameters);
            }
        }, Category.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeData>> getList(String keywords)
    {
        // keywords is captured from the enclosing method and read only when build runs. Java
        // requires it to be effectively final for the anonymous class to use it.
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = KnowledgeActionImpl.this.getActionPath("list");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("keywords", keywords)
                        .build();
                return KnowledgeActionImpl.this.service.get(actionPath,parameters);
            }
        }, KnowledgeData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getGet(int id)
    {

        // build is used rather than buildList because one KnowledgeDetailData is expected for each
        // id.
        return this.build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String actionPath = KnowledgeActionImpl.this.getActionPath("get");
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();
                return KnowledgeActionImpl.this.service.get(actionPath,parameters);
            }
        }, KnowledgeDetailData.class);
    }
}
