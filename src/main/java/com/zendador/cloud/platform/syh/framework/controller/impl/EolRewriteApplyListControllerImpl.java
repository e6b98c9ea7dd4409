/*
 * Backs the list of EOL rewrite applications for the current technician. getApplyList loads them
 * from the server, filtered by the user name and the target ECU model. deleteApply removes local
 * input cache rows and sends the chosen ids to the eolOrderShield endpoint. Both methods report
 * through the shared $model() instance emitted by DataModelObservable, with server calls on the io
 * scheduler and callbacks on the main thread. Failures are shown as a toast whose text comes from
 * mapping the server error code through ServerCode.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Registered as eolFlashApplyListController and bound to EolRewriteApplyListDataModel, the
 * instance that $model() returns.
 */
@RequiresDataModel(EolRewriteApplyListDataModel.class)
@Controller(name = "eolFlashApplyListController")
public class EolRewriteApplyListControllerImpl extends AbstractDetectionController<EolRewriteApplyListDataModel> implements RmiEolRewriteApplyListController {

    /**
     * Before the request it reads the logged-in technician from the loginController controller and
     * the target ECU from PreferenceSettings, so both must be available when the observable runs.
     * The user name and ECU model are sent along with the fixed arguments 0 and 999. On success
     * the list entity is stored in the model and the server's own message is shown as a toast.
     */
    @Override
    public DataModelObservable<EolRewriteApplyListDataModel> getApplyList() {
        return DataModelObservable.put((emitter) -> {
            ClientApiProvider iClientApiProvider = new ClientApiProvider();
            RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            UserInfoDataModel mUserInfoDataModel = rmiUserInfoController
                    .getDataModel()
                    .execute();
            IUserInfoEntity iUserInfoEntity = mUserInfoDataModel
                    .obtainCurrentUserInfo(TechnicianUserEntity.class);
            DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings
                    .getInstance()
                    .obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            ServiceApiManager.getInstance()
                    .put(iClientApiProvider.eolOrderAction().stationList(iUserInfoEntity.getUserName(),0, 999, ecuInfo.getEcuModel())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<EolRewriteApplyListEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<EolRewriteApplyListEntity> result) {
                            $model().setApplyListData(result.getData());
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(result.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().
                                    getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    /**
     * Local rows are deleted first and unconditionally, so they stay deleted even if the server
     * call fails. applyIds and entityList are separate inputs, and nothing here checks that the
     * cache rows match the ids.
     */
    @Override
    public DataModelObservable<EolRewriteApplyListDataModel> deleteApply(List<Integer> applyIds, List<EolRewriteApplyInputCacheEntity> entityList) {
        return DataModelObservable.put((emitter) -> {
            // An empty entityList skips creating the DAO; otherwise each entity is deleted one at
            // a time.
            if (entityList.size() > 0) {
                EolRewriteApplyInputCacheTableDao dao = new EolRewriteApplyInputCacheTableDao();
                for (EolRewriteApplyInputCacheEntity entity : entityList) {
                    dao.delete(entity);
                }
            }
            ClientApiProvider iClientApiProvider = new ClientApiProvider();
            // "[1, 2, 3]" -> "1,2,3"
            String idsString = applyIds.toString().
                    substring(1, applyIds.toString().length() - 1).replaceAll(" ", "");
            // The ids go to the server as one comma-separated string with the spaces that
            // List.toString inserts removed. For an empty applyIds, "[]" trims to "" and the call
            // is still made.
            ServiceApiManager.getInstance()
                    .put(iClientApiProvider.eolOrderAction().eolOrderShield(idsString)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<String>>() {
                        // Only the status and the server's message change here; the list data
                        // stored by getApplyList is left as it was.
                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            $model().setSuccessful(true);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(result.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().
                                    getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }
                    });
        });
    }
}
