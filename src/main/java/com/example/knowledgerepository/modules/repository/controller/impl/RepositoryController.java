/*
 * Implements the repository controller by sending knowledge API requests through ServiceApiManager
 * and handing the outcome to an ExecuteConsumer when the callback runs. Each of the first four
 * methods writes into the shared RepositoryDataModel and passes that model to the consumer. The
 * category list and current category come from getCategory, and the current knowledge data and
 * detail come from the other methods. initData needs a current category to be set first, which in
 * practice means a successful getCategory with a non-empty list. getNumByDtcode leaves the model
 * alone and passes a plain count instead.
 */
package com.example.knowledgerepository.modules.repository.controller.impl;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.example.knowledgerepository.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl;
import com.example.knowledgerepository.modules.repository.config.RepositoryInitType;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@Controller(name= RmiRepositoryController.ControllerName)
@RequiresDataModel(RepositoryDataModel.class)
public class RepositoryController extends AbstractController<RepositoryDataModel> implements RmiRepositoryController {

    public RepositoryController() {
        // The model returned here is not kept, because every method fetches it again through
        // getDataModel() or $model().
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<RepositoryDataModel> initDataModel() {
        // Delegates to the base class, so initDataModel and getDataModel return the same
        // observable.
        return super.getDataModel();
    }

    @Override
    public void getCategory(ExecuteConsumer consumer) {
        // Builds a new provider and action for this request, queues the category call and handles
        // the result asynchronously in the callback below.
        ServiceApiManager
                .getInstance()
                .put(new KnowledgeApiProviderImpl()
                        .IKnowledgeAction().getCategory())
                .execute(new Callback<ResponseResult<List<Category>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<Category>> result) {
                        // The server message is copied even on success, so a caller reading the
                        // message sees whatever text came back.
                        RepositoryDataModel dataModel = getDataModel().execute();
                        dataModel.setMessage(result.getMsg());
                        List<Category> list = result.getData();
                        // A null list becomes an empty list, so readers of the categories never
                        // see null, and the current category is left as it was.
                        if (list==null){
                            dataModel.setCategories(new ArrayList<>());
                        }else {
                            dataModel.setCategories(list);
                            // Only a non-empty list changes the current category, to its first
                            // entry. An empty list keeps the previous current category.
                            if (list.size()>0){
                                Category category = list.get(0);
                                dataModel.setCurrentCategory(category);
                            }
                        }
                        // Consumer exceptions are caught and printed here so they do not escape
                        // the callback. Every callback in this class follows the same pattern.
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        RepositoryDataModel dataModel = getDataModel().execute();
                        // The error code is mapped through ServerCode to a string resource id, and
                        // the resource text becomes the message. The categories are left
                        // unchanged.
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initData(ExecuteConsumer consumer) {
        RepositoryDataModel dataModel = getDataModel().execute();
        // This call is a precondition check: with no current category set, this line throws before
        // any request is sent.
        dataModel.getCurrentCategory().getId();
        String dtCode = null;
        // InitType must be non-null or this comparison throws. Any value other than WithDtCode
        // leaves dtCode null, the same as NORMAL.
        if (dataModel.InitType.equals(RepositoryInitType.NORMAL)) {
            // 正常模式不带 DtCode
        }else if (dataModel.InitType.equals(RepositoryInitType.WithDtCode)) {
            dtCode = dataModel.getDtCode();
        }
        // In normal mode getList receives null, and in WithDtCode mode it receives the model's
        // DtCode.
        ServiceApiManager
                .getInstance()
                .put(new KnowledgeApiProviderImpl()
                        .IKnowledgeAction().getList(dtCode))
                .execute(new Callback<ResponseResult<KnowledgeData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> result) {
                        int code = result.getCode();
                        // A nonzero code marks the load failed with the server's message and
                        // empties the current data; the consumer is notified either way.
                        if (code == 0){
                            // Each getDataModel().execute() call fetches the model again rather
                            // than holding one reference, unlike onFailure.
                            getDataModel().execute().setSuccessful(true);
                            KnowledgeData data = result.getData();
                            // The data is stored exactly as returned, so a zero code with no data
                            // leaves the current knowledge data null, not empty.
                            getDataModel().execute().setCurrentKnowledgeData(data);
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                            getDataModel().execute().setCurrentKnowledgeData(new KnowledgeData());
                        }
                        try {
                            consumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        RepositoryDataModel dataModel = getDataModel().execute();
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        // The flag and the data are cleared so a failed load is not reported as a
                        // success, with its list, left over from an earlier call.
                        dataModel.setSuccessful(false);
                        dataModel.setCurrentKnowledgeData(new KnowledgeData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void searchData(ExecuteConsumer consumer, String keywords) {
        // Keywords go through the same getList call that initData uses for the DtCode, so a search
        // replaces the current knowledge data in the same way.
        ServiceApiManager
                .getInstance()
                .put(new KnowledgeApiProviderImpl()
                        .IKnowledgeAction().getList(keywords))
                .execute(new Callback<ResponseResult<KnowledgeData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> result) {
                        int code = result.getCode();
                        // As in initData, a zero code replaces the current knowledge data, and a
                        // nonzero code marks the search failed and empties it.
                        if (code == 0){
                            getDataModel().execute().setSuccessful(true);
                            KnowledgeData data = result.getData();
                            getDataModel().execute().setCurrentKnowledgeData(data);
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                            getDataModel().execute().setCurrentKnowledgeData(new KnowledgeData());
                        }
                        try {
                            consumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        RepositoryDataModel dataModel = getDataModel().execute();
                        dataModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        dataModel.setSuccessful(false);
                        dataModel.setCurrentKnowledgeData(new KnowledgeData());
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getDetailById(ExecuteConsumer consumer, int id) {
        // Requests a single item by id through getGet. The outcome is written through $model() and
        // not through getDataModel(), and no successful flag is set.
        ServiceApiManager
                .getInstance()
                .put(new KnowledgeApiProviderImpl()
                        .IKnowledgeAction().getGet(id))
                .execute(new Callback<ResponseResult<KnowledgeDetailData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeDetailData> result) {
                        int code = result.getCode();
                        // For a nonzero code the detail is replaced by an empty object, so the
                        // view does not keep showing an earlier item. The method then returns
                        // early after notifying the consumer.
                        if (code!=0){
                            $model().setMessage(result.getMsg());
                            $model().setCurrentDetail(new KnowledgeDetailData());
                            try {
                                consumer.accept($model());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // For a zero code the message and the returned detail are both stored. A
                        // null data value is stored as null.
                        $model().setMessage(result.getMsg());
                        KnowledgeDetailData data = result.getData();
                        $model().setCurrentDetail(data);
                        try {
                            consumer.accept($model());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        try {
                            // Here the detail reset sits inside the try, so an exception from it
                            // is also caught and printed.
                            $model().setCurrentDetail(new KnowledgeDetailData());
                            consumer.accept($model());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getNumByDtcode(ExecuteConsumer consumer, String dtCode) {
        // Uses the same getList request as initData but only counts the results, and the consumer
        // receives an Integer, not the data model.
        ServiceApiManager
                .getInstance()
                .put(new KnowledgeApiProviderImpl()
                        .IKnowledgeAction().getList(dtCode))
                .execute(new Callback<ResponseResult<KnowledgeData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> result) {
                        KnowledgeData data = result.getData();
                        // The response code is not checked. Null data or null content count as 0,
                        // and a content list of three entities passes 3.
                        List<KnowledgeEntity> content = data == null ? null : data.getContent();
                        try {
                            if (content==null){
                                consumer.accept(0);
                            }else {
                                consumer.accept(content.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        try {
                            // A failed request also reports 0, so the consumer cannot tell a
                            // failure from a DtCode with no entries.
                            consumer.accept(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
