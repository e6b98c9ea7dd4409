/*
 * Shows the login screen through a lazily created SihUserLoginFragment and, each time the activity
 * is created, uploads locally cached DTC records. The upload reads every stored entity from
 * DtcInfoCollectDao, turns the list into JSON with Gson, and sends it through the controller
 * registered as rmiDtcCollectController. Local records are deleted only when the reply reports
 * success, so records from a failed upload stay cached and are read again on the next creation.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.user.DefaultUserLoginActivity;
import com.zendador.cloud.platform.syh.app.dao.DtcInfoCollectDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiDtcCollectController;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihUserLoginFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

@RouterName(value = "user$login")
public class SihUserLoginActivity extends DefaultUserLoginActivity {

    private SihUserLoginFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new SihUserLoginFragment();
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 提交本地缓存的dtc数据
        MutableObservable.<Object>create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                final DtcInfoCollectDao dtcInfoCollectDao = new DtcInfoCollectDao();
                final ArrayList list = dtcInfoCollectDao.queryAllEntity();
                // With nothing cached the subscriber returns before any request is made, and no
                // value is emitted.
                if(Check.isEmpty(list)){
                    return;
                }
                String dtcList = new Gson().toJson(list);
                RmiDtcCollectController controller = (RmiDtcCollectController) ControllerSupportWrapper.getController("rmiDtcCollectController");
                controller.addDtc(dtcList, new ExecuteConsumer<DefaultDataModel>() {
                    @Override
                    public void accept(DefaultDataModel model) throws Exception {
                        // Deletes the same list object that was serialized, so only the records
                        // that were actually sent are removed.
                        if (model.isSuccessful()) {
                            //提交成功情况下
                            dtcInfoCollectDao.deleteItems(list);
                        }
                    }
                });
            }
        }).execute(new ResponseObserver<Object>() {
            // Both observer callbacks do nothing, and the subscriber never emits, so the upload's
            // outcome is handled only in the controller callback above.
            @Override
            protected void onError(HttpRequestException ex) {

            }

            @Override
            public void onNext(Object obj) {

            }
        });

    }


}
