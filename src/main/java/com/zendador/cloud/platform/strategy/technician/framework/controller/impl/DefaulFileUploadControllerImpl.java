/*
 * Uploads one file through the service API and reports the outcome on the file upload data model.
 * Both the response and the error callback fill the model and then hand it to the caller's
 * consumer, printing rather than rethrowing any exception the consumer throws.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiFileUploadController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.FileActionImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;

/**
 * Registered under the name fileUploadController, with FileUploadDataModel as its model.
 */
@RequiresDataModel(FileUploadDataModel.class)
@Controller(name = "fileUploadController")
public class DefaulFileUploadControllerImpl extends DefaultController<FileUploadDataModel> implements RmiFileUploadController {


    @Override
    public void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> onConsumer) {

        // Returns without a value; the result arrives only through the consumer, from whichever
        // callback the service layer invokes.
        ServiceApiManager.getInstance().put(new FileActionImpl().uploadFile(file)).execute(new Callback<ResponseResult<FileUploadBean>>() {
            @Override
            public void onSuccess(ResponseResult<FileUploadBean> responseResult) {

                // Code 200 marks the model successful with the returned bean. Any other code marks it
                // unsuccessful and clears the bean, and the consumer is still called.
                if(responseResult.getCode() == 200){

                    getDataModel().execute().setSuccessful(true);
                    getDataModel().execute().setFileUploadBean(responseResult.getData());
                    // Both branches copy the server's message onto the model, success or not.
                    getDataModel().execute().setMessage(responseResult.getMsg());
                } else {
                    getDataModel().execute().setSuccessful(false);
                    getDataModel().execute().setFileUploadBean(null);
                    getDataModel().execute().setMessage(responseResult.getMsg());
                }
                // Errors thrown by the consumer are printed and swallowed so they do not escape
                // the callback.
                try {
                    onConsumer.accept(getDataModel().execute());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                // Unlike a non-200 response, this path does not clear the upload bean, so whatever
                // the model held before stays there; the message comes from the error's display
                // text.
                FileUploadDataModel uploadDataModel = getDataModel().execute();
                uploadDataModel .setSuccessful(false);
                uploadDataModel .setMessage(error.getDisplayMessage());
                try {
                    onConsumer.accept(uploadDataModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
