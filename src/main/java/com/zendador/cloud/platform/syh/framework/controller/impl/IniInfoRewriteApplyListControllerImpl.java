/*
 * Lists the logged-in user's rewrite applications from the server and hides selected ones,
 * publishing each outcome through the controller's data model inside a DataModelObservable.
 * getApplyList looks up the controller registered as "loginController", reads the technician's
 * user name and sends it with the request. deleteApply first removes the given rows from the local
 * input cache table, then asks the server to hide the given ids, passed as one comma-separated
 * string. Requests run on the IO scheduler with callbacks on the Android main thread. Every
 * callback sets successful, a toast message type and a message before emitting.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyListEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Controller(name = "iniInfoReWriteApplyListController")
@RequiresDataModel(IniInfoRewriteApplyListDataModel.class)
public class IniInfoRewriteApplyListControllerImpl extends AbstractDetectionController<IniInfoRewriteApplyListDataModel>
        implements RmiIniInfoRewriteApplyListController {

    @Override
    public DataModelObservable<IniInfoRewriteApplyListDataModel> getApplyList() {
        return DataModelObservable.put((ObservableEmitter<IniInfoRewriteApplyListDataModel> emitter) -> {

            ClientApiProvider apiClient = new ClientApiProvider();

            // The login controller is found by its registration name and cast to
            // RmiUserInfoController. Its data model is obtained synchronously with execute()
            // before the request is built.
            RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");

            UserInfoDataModel dataModel = controller.getDataModel().execute();

            // obtainCurrentUserInfo is asked for a TechnicianUserEntity. Its user name becomes the
            // first argument of stationList, followed by the fixed values 0 and 999.
            IUserInfoEntity userInfo = dataModel.obtainCurrentUserInfo(TechnicianUserEntity.class);

            ServiceApiManager.getInstance()
                    .put(apiClient.iniInfoAction().stationList(userInfo.getUserName(), 0, 999)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<IniInfoRewriteApplyListEntity>>() {

                        @Override
                        public void onSuccess(ResponseResult<IniInfoRewriteApplyListEntity> result) {
                            $model().setApplyListData(result.getData());
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            // On success the toast text is the server's own msg, not a local
                            // string resource.
                            $model().setMessage(result.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }

                    });
        });
    }

    @Override
    public DataModelObservable<IniInfoRewriteApplyListDataModel> deleteApply(List<Integer> applyIds, List<IniInfoApplyInputCacheEntity> cacheEntities) {
        return DataModelObservable.put(emitter -> {

            // Local cache rows are deleted one by one before the server call and are not restored
            // if that call fails. cacheEntities must be non-null; an empty list skips the DAO
            // entirely.
            if (cacheEntities.size() > 0) {
                IniInfoRewriteApplyInputCacheTableDao dao = new IniInfoRewriteApplyInputCacheTableDao();
                for (IniInfoApplyInputCacheEntity cacheEntity : cacheEntities) {
                    dao.delete(cacheEntity);
                }
            }

            ClientApiProvider apiClient = new ClientApiProvider();
            // List.toString gives "[3, 17, 20]". substring drops the first and last characters to
            // leave "3, 17, 20", and replaceAll strips the spaces, giving "3,17,20". An empty list
            // gives "[]" and so an empty string.
            String idsString = applyIds.toString()
                    .substring(1, applyIds.toString().length() - 1)
                    .replaceAll(" ", "");

            // The joined ids go to setListInvisible. As in getApplyList, the callbacks run on the
            // main thread.
            ServiceApiManager.getInstance()
                    .put(apiClient.iniInfoAction().setListInvisible(idsString)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<String>>() {

                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            // Success reports the server's msg as a toast; the model's list data
                            // is not changed here.
                            $model().setMessage(result.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }

                    });

        });
    }

}
