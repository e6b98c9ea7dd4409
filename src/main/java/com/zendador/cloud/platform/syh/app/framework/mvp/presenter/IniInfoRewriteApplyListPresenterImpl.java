/*
 * Fetches the remote list of rewrite applications, pairs it with the locally cached inputs of the
 * stored user, and deletes applications. This presenter does not use tasks. It calls the model
 * directly with callbacks and looks up the view when each reply arrives, dropping the reply when
 * no view is attached. getApplyList returns early, with a toast, when the dual Wi-Fi check reports
 * true. That check comes before any cache lookup or network call.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteApplyListModelImpl;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;

import java.util.ArrayList;
import java.util.List;

public class IniInfoRewriteApplyListPresenterImpl
        extends DefaultPresenter<
                IIniInfoRewriteApplyListFunction.View,
                IIniInfoRewriteApplyListFunction.Model,
                IniInfoRewriteApplyListDataModel>
        implements IIniInfoRewriteApplyListFunction.Presenter {

    @Override
    protected IniInfoRewriteApplyListModelImpl onCreateModel(Context context) {
        return new IniInfoRewriteApplyListModelImpl(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getApplyList() {
        Context context = getContext();
        // With no context there is nothing to show a toast on or query, so the call does nothing.
        if (context == null) {
            return;
        }
        if (WiFiConnectionUtil.isDualWiFi(context)) {
            getUiHelper().showToast(context.getResources().getString(R.string.dual_wifi_hint));
            return;
        }

        IUserInfoEntity user = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        // The cache query runs before the request, so the view gets the same local list whether
        // the request succeeds or fails; with no stored user that list is empty.
        List<IniInfoApplyInputCacheEntity> cacheEntities = user == null
                ? new ArrayList<>()
                : new IniInfoRewriteApplyInputCacheTableDao().queryByUserId(Long.valueOf(user.getUserId()));

        $model().getApplyList(result -> {
            IIniInfoRewriteApplyListFunction.View viewType = getViewType();
            if (viewType == null) {
                return;
            }
            if (result.isSuccessful()) {
                viewType.showData(result.getApplyListData().getContent(), cacheEntities);
            } else {
                // On failure the view still gets the cached entries, with a null remote list, and
                // then the failed result.
                viewType.showData(null, cacheEntities);
                viewType.onUpdateDataModel(result);
            }
        });
    }

    @Override
    public void deleteApply(List<Integer> applyIds, List<IniInfoApplyInputCacheEntity> cacheEntities){
        // Server ids and local cache entries go to the model in one call, and the view learns the
        // outcome only through deleteSuccess or deleteFail.
        $model().deleteApply(applyIds, cacheEntities, result -> {
            IIniInfoRewriteApplyListFunction.View viewType = getViewType();
            if (viewType == null) {
                return;
            }
            if (result.isSuccessful()) {
                viewType.deleteSuccess();
            } else {
                viewType.deleteFail(result);
            }
        });
    }
}
