/*
 * Declares the remote calls of the cyclopedia action: fetching all categories, listing knowledge
 * entries that match a keyword string, and fetching one entry's detail by id. Each call returns an
 * Observable wrapping a ResponseResult of its own type.
 */
package com.example.knowledgerepository.modules.repository.api.repository.action;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("cyclopedia")
public interface IKnowledgeAction 
{


    @RequestMethod("getCategory")
    Observable<ResponseResult<List<Category>>> getCategory();


    /**
     * The implementation sends the keywords string as a query parameter named keywords.
     */
    @RequestMethod("list")
    Observable<ResponseResult<KnowledgeData>> getList(String keywords);


    /**
     * The id is sent as a query parameter named id and yields a single detail object.
     */
    @RequestMethod("get")
    Observable<ResponseResult<KnowledgeDetailData>> getGet(int id);


}
