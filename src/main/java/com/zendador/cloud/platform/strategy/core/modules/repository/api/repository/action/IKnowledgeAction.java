/*
 * Declares the knowledge calls under the request action "cyclopedia". Each method returns an
 * Observable of ResponseResult. Each @RequestMethod name matches the key that KnowledgeActionImpl
 * passes to getActionPath for that call.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;

import io.reactivex.Observable;

import java.util.List;

@RequestAction("cyclopedia")
public interface IKnowledgeAction {

    /**
     * Filters come from the entity's getters, and null or zero values are left out.
     */
    @RequestMethod("list")
    Observable<ResponseResult<KnowledgeData>> getList(KnowledgeListRequestEntity entity);

    /**
     * Fetches the detail of one entry, sending the given id as the "id" parameter.
     */
    @RequestMethod("get")
    Observable<ResponseResult<KnowledgeDetailData>> getGet(int id);

    @RequestMethod("getCategory")
    Observable<ResponseResult<List<Category>>> getCategory();

    /**
     * The result is a plain list of strings, parsed element by element as String.
     */
    @RequestMethod("getTop5DtType")
    Observable<ResponseResult<List<String>>> getTop5DtType();
}
