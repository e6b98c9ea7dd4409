/*
 * Loads knowledge-base data for the repository screen. Each public method builds a request from a
 * fresh KnowledgeApiProviderImpl's knowledge action and hands it to ServiceApiManager. In the
 * callback it writes the outcome into the RepositoryDataModel and then calls the caller's
 * ExecuteConsumer. Most callbacks treat result code 0 as success. Transport failures arrive in
 * onFailure and become a localized message through ServerCode and the context's resources.
 * initData depends on InitType and DtCode already being set on the model. Exceptions thrown by a
 * consumer are caught and printed inside the callback.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under the interface's ControllerName and bound to RepositoryDataModel, the model type
 * that the callbacks below write into.
 */
@RequiresDataModel(RepositoryDataModel.class)
@Controller(name = RmiRepositoryController.ControllerName)
public class RepositoryController extends AbstractController<RepositoryDataModel> implements RmiRepositoryController {

    /**
     * initDataModel() just returns the base-class observable, so construction runs
     * getDataModel().execute() once and ignores the returned model.
     */
    public RepositoryController() {
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<RepositoryDataModel> initDataModel() {
        return super.getDataModel();
    }

    /**
     * Fetches the category list and stores the server message whatever the result code is, since
     * this callback checks no code.
     */
    @Override
    public void getCategory(ExecuteConsumer consumer) {
        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getCategory()).execute(new Callback<ResponseResult<List<Category>>>() {
            @Override
            public void onSuccess(ResponseResult<List<Category>> result) {
                RepositoryDataModel mModel = getDataModel().execute();
                mModel.setMessage(result.getMsg());
                List<Category> data = result.getData();
                // Null data becomes an empty list and leaves the current category as it was. A
                // non-empty list also makes its first entry current: [A, B] gives categories [A,
                // B] and current A. An empty list is stored but keeps the old current category.
                if(data == null) {
                    mModel.setCategories(new ArrayList<Category>());
                }else {
                    mModel.setCategories(data);
                    if (data.size() > 0) {
                        mModel.setCurrentCategory(data.get(0));
                    }
                }

                try {
                    consumer.accept(mModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                RepositoryDataModel mModel = getDataModel().execute();
                // The error code is mapped to a ServerCode and its string resource is read, so
                // this needs a valid context. Categories are left unchanged on failure.
                mModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                try {
                    consumer.accept(mModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the list request from settings already on the model. InitType "withdtcode" sends
     * DtCode as otherParam, while "normal" or any other value sends the request with no fields set
     * here.
     */
    @Override
    public void initData(ExecuteConsumer consumer) {
        RepositoryDataModel mModel = getDataModel().execute();
        KnowledgeListRequestEntity requestEntity = new KnowledgeListRequestEntity();
        if(mModel.InitType.equals("normal")) {

        }else if(mModel.InitType.equals("withdtcode")) {
            requestEntity.setOtherParam(mModel.getDtCode());
        }

        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getList(requestEntity)).execute(new Callback<ResponseResult<KnowledgeData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeData> result) {
                // Code 0 fills the model. A non-zero code marks it failed with the server's message
                // and empties the knowledge data. The consumer is called either way.
                if(result.getCode() != 0) {
                    getDataModel().execute().setSuccessful(false);
                    getDataModel().execute().setMessage(result.getMsg());
                    getDataModel().execute().setCurrentKnowledgeData(new KnowledgeData());
                }else {
                    getDataModel().execute().setSuccessful(true);
                    KnowledgeData data = result.getData();
                    // With code 0 the data is stored even if it is null, whereas both failure
                    // paths store an empty KnowledgeData.
                    getDataModel().execute().setCurrentKnowledgeData(data);
                }
                try {
                    consumer.accept(getDataModel().execute());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                // On transport failure the list data is cleared, the localized code message is
                // used and the model is marked unsuccessful before it is handed over.
                RepositoryDataModel mModel = getDataModel().execute();
                mModel.setCurrentKnowledgeData(new KnowledgeData());
                mModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                mModel.setSuccessful(false);
                try {
                    consumer.accept(mModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the same list request and makes the same model updates as initData, but the filters
     * come from the arguments instead of the model.
     */
    @Override
    public void searchData(ExecuteConsumer consumer,String dtType, String otherParam) {
        KnowledgeListRequestEntity requestEntity = new KnowledgeListRequestEntity();

        // Empty strings are sent as null, so dtType "" becomes null. TextUtils.isEmpty is also
        // true for null, so null stays null.
        dtType = TextUtils.isEmpty(dtType) ? null : dtType;
        otherParam = TextUtils.isEmpty(otherParam) ? null : otherParam;

        requestEntity.setDtType(dtType);
        requestEntity.setOtherParam(otherParam);
        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getList(requestEntity)).execute(new Callback<ResponseResult<KnowledgeData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeData> result) {
                // Code 0 stores the data; any other code clears the data and successful and
                // stores the server message.
                if(result.getCode() != 0) {
                    getDataModel().execute().setSuccessful(false);
                    getDataModel().execute().setMessage(result.getMsg());
                    getDataModel().execute().setCurrentKnowledgeData(new KnowledgeData());
                }else {
                    getDataModel().execute().setSuccessful(true);
                    KnowledgeData data = result.getData();
                    getDataModel().execute().setCurrentKnowledgeData(data);
                }
                try {
                    consumer.accept(getDataModel().execute());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                // As in initData, a transport failure leaves an empty KnowledgeData, the localized
                // message and successful set to false.
                RepositoryDataModel mModel = getDataModel().execute();
                mModel.setCurrentKnowledgeData(new KnowledgeData());
                mModel.setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                mModel.setSuccessful(false);
                try {
                    consumer.accept(mModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one knowledge item's detail by id into currentDetail. Unlike the list methods, it does
     * not touch the successful flag.
     */
    @Override
    public void getDetailById(ExecuteConsumer consumer, int id) {
        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getGet(id)).execute(new Callback<ResponseResult<KnowledgeDetailData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeDetailData> result) {
                // A non-zero code stores the message and an empty detail, then calls the consumer.
                if(result.getCode() != 0) {
                    $model().setMessage(result.getMsg());
                    $model().setCurrentDetail(new KnowledgeDetailData());
                    try {
                        consumer.accept($model());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // On code 0 the server message is still stored, and the detail is stored as
                // returned, possibly null.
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
                    // The empty detail is set inside the try, so an exception from it is also
                    // caught and printed, and the consumer is then skipped.
                    $model().setCurrentDetail(new KnowledgeDetailData());
                    consumer.accept($model());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Counts knowledge entries for a DT code by sending it as otherParam, the same request
     * initData builds for "withdtcode". The consumer gets an int count rather than the model, and
     * this method does not modify the model.
     */
    @Override
    public void getNumByDtcode(ExecuteConsumer consumer, String dtCode) {
        KnowledgeListRequestEntity knowledgeListRequestEntity = new KnowledgeListRequestEntity();
        knowledgeListRequestEntity.setOtherParam(dtCode);
        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getList(knowledgeListRequestEntity)).execute(new Callback<ResponseResult<KnowledgeData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeData> result) {
                // The count is the size of the returned content list, and missing data or a null
                // list counts as 0.
                KnowledgeData data = result.getData();
                // The result code is not checked, so any response with content is counted: a
                // content list of 3 entries passes 3 to the consumer.
                List<KnowledgeEntity> content = data == null ? null : data.getContent();
                try {
                    if(content == null) {
                        consumer.accept(0);
                    } else {
                        consumer.accept(content.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                // A transport failure reports 0, the same as an empty result, so the count alone
                // cannot tell the two apart.
                try {
                    consumer.accept(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the list returned by getTop5DtType() through setCommonPhonemone. The consumer always
     * receives null, so callers must read the list from the model afterwards.
     */
    @Override
    public void getCommonPhonemon(ExecuteConsumer consumer) {
        ServiceApiManager.getInstance().put(new KnowledgeApiProviderImpl().IKnowledgeAction().getTop5DtType()).execute(new Callback<ResponseResult<List<String>>>() {
            @Override
            public void onSuccess(ResponseResult<List<String>> result) {
                // A non-zero code leaves the previously stored list as it was, and code 0 stores
                // the returned list even if it is null.
                if(result.getCode() == 0) {
                    List<String> data = result.getData();
                    $model().setCommonPhonemone(data);
                }
                try {
                    consumer.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                // A transport failure replaces the list with an empty one, unlike a non-zero code,
                // which keeps the old list.
                $model().setCommonPhonemone(new ArrayList<String>());
                try {
                    consumer.accept(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
