/*
 * Builds the EOL rewrite application list from two sources, the server and applications cached
 * locally for the current user, and deletes from both. getApplyList first aborts with a toast when
 * dual WiFi is detected. Otherwise it reads the current user from preferences, queries the local
 * cache table by that user's id, then asks the model for the server list and hands both lists to
 * the view. A failed server request still shows the local list, with null in place of server data.
 * deleteApply passes server ids and local entities to the model in one call and reports success or
 * failure to the view.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.EolRewriteApplyListModelImpl;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;

import java.util.ArrayList;
import java.util.List;

public class EolRewriteApplyListPresenterImpl extends DefaultPresenter<
        IEolRewriteApplyListFunction.View,
        IEolRewriteApplyListFunction.Model,
        EolRewriteApplyListDataModel>
        implements IEolRewriteApplyListFunction.Presenter {

    @Override
    protected EolRewriteApplyListModelImpl onCreateModel(Context context) {
        return new EolRewriteApplyListModelImpl(context);
    }

    @Override
    public void getApplyList() {
        Context context = getContext();
        // With dual WiFi nothing is requested and the view is not updated beyond the toast.
        if (WiFiConnectionUtil.isDualWiFi(context)) {
            getUiHelper().showToast(context.getResources().getString(R.string.dual_wifi_hint));
            return;
        }

        IUserInfoEntity user = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        List<EolRewriteApplyInputCacheEntity> localEolApplys = new ArrayList<>();
        // With no stored user the local list stays an empty list, never null, so the view always
        // gets a list for local data.
        if (user != null) {
            EolRewriteApplyInputCacheTableDao eolRewriteApplyInputCacheTableDao = new EolRewriteApplyInputCacheTableDao();
            localEolApplys = eolRewriteApplyInputCacheTableDao.queryByUserId(Long.valueOf(user.getUserId()));
        }
        // A separate final variable is needed because localEolApplys is reassigned above and so
        // cannot be captured by the lambda.
        List<EolRewriteApplyInputCacheEntity> finalLocalEolApplys = localEolApplys;
        $model().getApplyList(model -> {
            if (model.isSuccessful()) {
                getViewType().showData(model.getApplyListData().getContent(), finalLocalEolApplys);
            } else {
                // Null marks the missing server data while the cached local applications are still
                // shown.
                getViewType().showData(null, finalLocalEolApplys);
                getViewType().onUpdateDataModel(model);
            }
        });
    }

    @Override
    public void deleteApply(List<Integer> deleteNetApplyId, List<EolRewriteApplyInputCacheEntity> deleteLocalApplys) {
        // Server ids and local entities are handed over together, and the view receives a single
        // success or failure for both.
        $model().deleteApply(deleteNetApplyId, deleteLocalApplys, model -> {
            if (model.isSuccessful()) {
                getViewType().deleteSuccess();
            } else {
                getViewType().deleteFail(model);
            }
        });
    }
}
