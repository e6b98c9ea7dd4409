/*
 * Fetches auxiliary diagnosis data from a remote service and reports each outcome through one
 * shared data model. The four calls are tabs for a product model, a reason list for a dtcId, H5
 * content for a tab and language, and submitting H5 html. Each method builds its request with a
 * fresh DtcActionImpl and queues it on the ServiceApiManager singleton. Its callback then writes
 * the success flag, message and any payload into the model from getDataModel().execute() and hands
 * that model to the caller's ExecuteConsumer. getTab and getH5Content treat code 0 as success,
 * while getReasonList and submitH5Content expect 200.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "auxiliaryDiagnosisController")
@RequiresDataModel(AuxiliaryDiagnosisDataModel.class)
public class DefaultAuxiliaryDiagnosisControllerImpl extends DefaultController<AuxiliaryDiagnosisDataModel> implements RmiAuxiliaryDiagnosisController {

    @Override
    public void getTab(String productModelId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> executeConsumer) {
        // The action object is used only to build the request passed to put(), so a new one per
        // call holds no state between calls.
        DtcActionImpl dtcAction = new DtcActionImpl();
        // The request runs asynchronously, and the caller learns the outcome only through
        // executeConsumer, never through a return value.
        ServiceApiManager.getInstance().put(dtcAction.getTab(productModelId))
                .execute(new Callback<ResponseResult<List<ADTabBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<ADTabBean>> result) {
                        // This endpoint treats code 0 as success. For any other code the model is
                        // marked as failed with the server message, and the list is left as the
                        // model already held it.
                        if (result.getCode()==0){
                            getDataModel().execute().setSuccessful(true);
                            getDataModel().execute().setAdTabBeanList(result.getData());
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        // An exception thrown by the caller's consumer is caught and printed, so
                        // it does not escape from inside the network callback.
                        try {
                            executeConsumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // This path gets an ErrorResult with no server code or payload. Only the
                        // flag and the display message are written, so the model keeps whatever
                        // tab list it held before.
                        AuxiliaryDiagnosisDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(result.getDisplayMessage());
                        try {
                            executeConsumer.accept(dataModel);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    @Override
    public void getReasonList(String dtcId, ExecuteConsumer<AuxiliaryDiagnosisDataModel> executeConsumer) {
        // Same request and callback pattern as getTab, except for the success code and the field
        // that receives the payload.
        DtcActionImpl dtcAction = new DtcActionImpl();
        ServiceApiManager.getInstance().put(dtcAction.getReasonList(dtcId))
                .execute(new Callback<ResponseResult<List<ReasonBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<ReasonBean>> result) {
                        // Unlike getTab, this endpoint is checked against code 200. Other codes
                        // mark the model as failed and leave the reason list as it was before the call.
                        if (result.getCode()==200){
                            getDataModel().execute().setSuccessful(true);
                            // On code 200 the reason list is replaced with result.getData() as
                            // returned, so a null payload is passed into the model too.
                            getDataModel().execute().setReasonList(result.getData());
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        try {
                            executeConsumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // The failure handling matches getTab: the reason list is left untouched
                        // and only the flag and display message change.
                        AuxiliaryDiagnosisDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(result.getDisplayMessage());
                        try {
                            executeConsumer.accept(dataModel);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    @Override
    public void getH5Content(String adTabId, String lang, ExecuteConsumer<AuxiliaryDiagnosisDataModel> executeConsumer) {
        DtcActionImpl dtcAction = new DtcActionImpl();
        ServiceApiManager.getInstance().put(dtcAction.getH5Content(adTabId,lang))
                .execute(new Callback<ResponseResult<H5ContentBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<H5ContentBean> result) {
                        // Code 0 means success here, as in getTab. For example, a response with
                        // code 200 would be reported as a failure, with that response's message.
                        if (result.getCode()==0){
                            getDataModel().execute().setSuccessful(true);
                            // The H5 bean is replaced only on code 0. For any other code the model
                            // keeps the content from an earlier successful call.
                            getDataModel().execute().setH5ContentBean(result.getData());
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        try {
                            executeConsumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // For a request-level failure the message comes from getDisplayMessage()
                        // rather than getMsg(), and the H5 bean is not changed.
                        AuxiliaryDiagnosisDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(result.getDisplayMessage());
                        try {
                            executeConsumer.accept(dataModel);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

    @Override
    public void submitH5Content(String html, ExecuteConsumer<AuxiliaryDiagnosisDataModel> executeConsumer) {
        DtcActionImpl dtcAction = new DtcActionImpl();
        ServiceApiManager.getInstance().put(dtcAction.submitH5Content(html))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // A submit returns no payload the model keeps. Code 200 sets success, and
                        // any other code marks failure. Either way the server message is stored.
                        if (result.getCode()==200){
                            getDataModel().execute().setSuccessful(true);
                            getDataModel().execute().setMessage(result.getMsg());
                        } else {
                            getDataModel().execute().setSuccessful(false);
                            getDataModel().execute().setMessage(result.getMsg());
                        }
                        try {
                            executeConsumer.accept(getDataModel().execute());
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // As in the other methods, the consumer receives the same model, now
                        // flagged unsuccessful with the error's display message.
                        AuxiliaryDiagnosisDataModel dataModel = getDataModel().execute();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(result.getDisplayMessage());
                        try {
                            executeConsumer.accept(dataModel);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });
    }

}
